/*
 * Plays level 0 to a win by casting whenever stage is 0 and stepping one frame otherwise. It then
 * checks the reward, rank, completion and level marker, and leaves through the win panel.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LevelTest {
    @Test
    public void aLevelIsWonByFishing() {
        Game.toLevel(0);
        // The prologue opens island 1 itself; a chest gift doubles the gold.
        Game.state.levelStatus[1] = 1;
        ((byte[]) Game.get(Game.state, "boost"))[1] = 2;
        int gold = Game.state.gold;
        // The cap of 300 rounds keeps a level that never ends from hanging the test. The loop
        // stops as soon as stage reaches 2.
        for (int i = 0; i < 300 && Game.state.stage != 2; i++) {
            Game.settle();
            if (Game.state.stage == 0) {
                Game.cast(12);
            } else {
                Game.frames(1);
            }
        }
        Game.frames(1);
        assertEquals(2, Game.state.stage);
        assertEquals("the panel shows the gold paid", 200, Game.state.rewardGold);
        assertTrue(Game.state.gold >= gold + 200);
        assertEquals(1, Game.state.unlockedRank);
        assertTrue(Game.state.isCompleted((byte) 0, (byte) 0));
        assertEquals("the new marker moves on", 1, Game.state.currentLevel);
        assertEquals(0, Game.state.clearedLevels[0]);
        // RIGHT_SOFT is pressed only after resultStep reaches 2, the same step LoseTest waits for
        // before leaving its panel.
        Game.waitFor("the win panel", () -> {
            Game.settle();
            return Game.state.resultStep == 2;
        });
        Game.paint();
        Game.press(Game.RIGHT_SOFT);
        Game.waitFor("leaving the level", () -> Game.state.screenState != 11);
    }
}
