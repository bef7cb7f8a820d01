/*
 * Kills island 7's king with the game loop paused, then waits for the win panel and checks that
 * the next island opened. It follows the legendary chest to screen 15, opens it with 5 for a
 * reward of type 1, and closes it back to screen 14.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChestTest {
    @Test
    public void aFishKingLeavesALegendaryChestThatOpens() {
        Game.toLevel(7);
        Game.paused(() -> Game.state.world.killBoss());
        Game.waitFor("the win panel", () -> {
            Game.settle();
            return Game.state.resultStep == 2;
        });
        assertEquals("the next island opens", 1, Game.state.levelStatus[8]);
        Game.press(Game.RIGHT_SOFT);
        Game.reach(15);
        assertTrue(Game.state.legendaryChest);
        Game.waitFor("the slide", () -> !Game.canvas.chestSliding);
        Game.paint();
        Game.press('5');
        assertEquals(1, Game.state.rewardType);
        assertTrue(Game.state.chestIndex >= 0 && Game.state.chestIndex < 4);
        Game.waitFor("the slide", () -> !Game.canvas.chestSliding);
        Game.paint();
        Game.press('5');
        Game.reach(14);
    }
}
