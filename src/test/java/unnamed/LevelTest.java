package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LevelTest {
    @Test
    public void aLevelIsWonByFishing() {
        Game.toLevel(0);
        int gold = Game.state.gold;
        for (int i = 0; i < 300 && Game.state.stage != 2; i++) {
            Game.settle();
            if (Game.state.stage == 0) {
                Game.cast(12);
            } else {
                Game.frames(1);
            }
        }
        assertEquals(2, Game.state.stage);
        assertTrue(Game.state.gold >= gold + Game.state.rewardGold);
        assertEquals(1, Game.state.unlockedRank);
        assertTrue(Game.state.isCompleted((byte) 0, (byte) 0));
        assertEquals("the next island opens", 1, Game.state.levelStatus[1]);
        assertEquals(0, Game.state.clearedLevels[0]);
        Game.waitFor("the win panel", () -> {
            Game.settle();
            return Game.state.resultStep == 2;
        });
        Game.paint();
        Game.press(Game.RIGHT_SOFT);
        Game.waitFor("leaving the level", () -> Game.state.screenState != 11);
    }
}
