/*
 * Exercises the map's tab pages by key presses, starting from a fresh map before each test. page()
 * moves the tab cursor right until it sits on the given page number and enters it with 5. The
 * tests then read the page's fields from Game.state and Game.canvas and leave with RIGHT_SOFT or a
 * confirm. The island test sets levelStatus and the player's level to force the two refusals it
 * checks.
 */
package unnamed;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MapTest {
    @Before
    public void onTheMap() {
        Game.toMap();
    }

    /** Moves along the tab row to page `page` and enters it. */
    private static void page(int page) {
        // The loop has no bound, so page must be a value in tabPages that RIGHT presses reach, or
        // it does not stop.
        while (Game.state.tabPages[Game.state.tabIndex] != page) {
            Game.press(Game.RIGHT);
        }
        Game.settle();
        Game.press('5');
        Game.paint();
    }

    @Test
    public void theIslandScreenChecksDifficultyAndLevelBeforeItsLevel() {
        // Island 3 is given status 1 before page 9 opens; the three RIGHT presses then select it.
        Game.state.levelStatus[3] = 1;
        page(9);
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        Game.press('5');
        Game.reach(12);
        assertEquals(3, Game.state.selectedIsland);
        assertArrayEquals("island 3's own goals", new byte[]{0, 2, 1, 2}, Game.state.goals);
        // RIGHT raises the difficulty, and every second goals entry rises with it, here from 2 to
        // 3.
        Game.press(Game.RIGHT);
        assertArrayEquals(new byte[]{0, 3, 1, 3}, Game.state.goals);
        Game.press(Game.LEFT_SOFT);
        assertEquals("difficulty 1 opens when 0 is won", 1, Game.canvas.messageCode);
        Game.paint();
        Game.press('1');
        // LEFT goes back to difficulty 0, and level 1 is set so that the next refusal comes from
        // the level check, code 2, rather than the difficulty.
        Game.press(Game.LEFT);
        Game.state.player.stats.level = 1;
        Game.press(Game.LEFT_SOFT);
        assertEquals("island 3 needs a higher level", 2, Game.canvas.messageCode);
        Game.press('1');
        Game.press(Game.RIGHT_SOFT);
        Game.reach(14);
    }

    @Test
    public void theProfileAnimatesAndTheEquipPageEquipsOwnedRods() {
        page(3);
        int step = Game.canvas.animIndex;
        Game.frames(2);
        // Two frames must move the animation on, unless the animation has a single frame and so
        // cannot move.
        assertTrue(step != Game.canvas.animIndex || Game.canvas.playerAnims[0].length == 1);
        Game.press(Game.RIGHT_SOFT);
        // Rod 1 is marked owned, so the equip page has a second owned rod to choose besides rod 0.
        Game.state.ownedFlags[1] = 1;
        page(10);
        Game.press('5');
        assertEquals(1, Game.state.dialogKind);
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        assertEquals(2, Game.state.selectedItem);
        Game.press(Game.LEFT_SOFT);
        // Rod 2 is refused, and equipIndex stays at 0.
        assertEquals("rod 2 is not owned", 0, Game.state.equipIndex);
        Game.press(Game.LEFT);
        Game.press(Game.LEFT_SOFT);
        assertEquals(1, Game.state.equipIndex);
        Game.paint();
        Game.press(Game.RIGHT_SOFT);
        assertEquals(0, Game.state.dialogKind);
    }

    @Test
    public void theCatalogueAndAchievementsShowWhatWasWon() {
        Game.state.caughtCounts[1] = 2;
        page(7);
        Game.press(Game.RIGHT);
        // Kind 1 was given a count of 2 above, so its name from fishNames[1][1] shows. Kind 2, one
        // step right, has no catch and shows null.
        assertEquals(Game.state.world.fishNames[1][1], Game.canvas.fishText);
        Game.press(Game.RIGHT);
        assertEquals("not caught yet", null, Game.canvas.fishText);
        Game.press(Game.UP);
        assertTrue(Game.state.locked);
        page(5);
        Game.press(Game.DOWN);
        assertEquals(Game.state.itemInfo[4][1], Game.canvas.detailText);
        Game.paint();
        Game.press(Game.RIGHT_SOFT);
    }

    @Test
    public void theMenuPageAsksBeforeTheMainMenu() {
        page(6);
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.press('5');
        assertEquals(1, Game.state.dialogKind);
        Game.paint();
        Game.press(Game.RIGHT_SOFT);
        assertEquals(0, Game.state.dialogKind);
        Game.press(Game.UP);
        Game.press('5');
        Game.reach(9);
        Game.press(Game.RIGHT_SOFT);
        Game.reach(14);
        assertNotNull(Game.state.tabPages);
    }
}
