/*
 * Starts a new game from the main menu and drives the prologue into the first level. Each pass
 * answers whatever is up: a dialog with 5, the tutorial popup with 7 (it must be at step 6), and
 * the guide screen 9 with right soft.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CutsceneTest {
    /** Starts the cutscene from the main menu's new game: the story text, then loading. */
    static void toCutscene() {
        Game.toMenu();
        Game.press('5');
        Game.reach(4);
        // The second 5 waits for skip state 1 and a paint, so that it answers the prompt.
        Game.waitFor("the skip prompt", () -> Game.state.skipState == 1);
        Game.paint();
        Game.press('5');
        Game.reach(16);
    }

    @Test
    public void newGameRunsTheStoryAndTheWholePrologueIntoTheFirstLevel() {
        toCutscene();
        boolean popup = false;
        boolean guide = false;
        // Passes stop at screen 3 or 11 or after 3000, and both the popup and the guide must have
        // shown by then.
        for (int i = 0; i < 3000 && Game.state.screenState != 3 && Game.state.screenState != 11; i++) {
            if (Game.canvas.dialogOpen) {
                assertEquals(1, Game.canvas.dialogKind);
                Game.paint();
                Game.press('5');
            } else if (Game.state.tutorialActive) {
                popup = true;
                Game.frames(1);
                assertEquals(6, Game.state.tutorialStep);
                Game.paint();
                Game.press('7');
            } else if (Game.state.screenState == 9) {
                guide = true;
                Game.paint();
                Game.press(Game.RIGHT_SOFT);
            } else {
                Game.frames(1);
            }
        }
        assertTrue(popup);
        assertTrue(guide);
        Game.reach(11);
        assertEquals("Tiểu Long Nữ comes first", 1, Game.state.stage);
        assertEquals(1, Game.state.levelStatus[0]);
        assertTrue("continue is offered from here on", Game.state.inProgress);
        Game.paint();
    }
}
