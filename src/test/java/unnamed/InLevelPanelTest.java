/*
 * Plays level 1 by key presses through its in-level tab panel and back into play. It then opens a
 * page whose entry asks before going to the main menu, and checks that saying yes costs gold and
 * offers continue.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InLevelPanelTest {
    @Test
    public void leftSoftOpensTheLevelsTabsAndTheMainMenuCostsAsked() {
        Game.toLevel(1);
        Game.press(Game.LEFT_SOFT);
        Game.reach(14);
        assertEquals(11, Game.state.screenId);
        assertEquals(4, Game.state.tabPages.length);
        Game.press(Game.RIGHT);
        Game.press('5');
        Game.paint();
        Game.press(Game.RIGHT_SOFT);
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        Game.press('5');
        Game.press('5');
        Game.reach(11);
        Game.press(Game.LEFT_SOFT);
        Game.reach(14);
        // The tab and gold are set directly, so the DOWN presses land on the asking entry and the
        // cost can come out of 5000.
        Game.state.tabIndex = 3;
        Game.state.gold = 5000;
        Game.press('5');
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.press('5');
        assertEquals(2, Game.state.dialogKind);
        Game.paint();
        Game.press(Game.LEFT_SOFT);
        assertTrue(Game.state.gold < 5000);
        Game.reach(6);
        assertEquals("continue is offered", 1, Game.state.menuList);
    }
}
