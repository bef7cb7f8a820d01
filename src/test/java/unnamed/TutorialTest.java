/*
 * Starts from the map with the first level's status set, opens it, checks that the first dialogue
 * appears, pages through it, then checks that the tutorial advances only on its expected keys.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TutorialTest {
    @Test
    public void theFirstLevelTellsItsStoryThenTeachesTheKeys() {
        Game.toMap();
        Game.state.levelStatus[0] = 1;
        Game.press('5');
        Game.press('5');
        Game.reach(12);
        Game.press(Game.LEFT_SOFT);
        Game.reach(11);
        Game.waitFor("the story", () -> Game.canvas.dialogOpen);
        assertEquals(0, Game.canvas.dialogKind);
        assertTrue(Game.canvas.dialogLines == Game.canvas.dialogues[0]);
        Game.paint();
        // The cap of 20 presses keeps the loop finite if the dialogue never closes.
        for (int line = 0; Game.canvas.dialogOpen && line < 20; line++) {
            Game.press('5');
        }
        Game.waitFor("the tutorial", () -> Game.state.tutorialActive);
        Game.frames(1);
        assertEquals(0, Game.state.tutorialStep);
        Game.paint();
        Game.press('6');
        assertEquals("step 0 waits for 4", 0, Game.state.tutorialStep);
        Game.press('4');
        assertEquals(1, Game.state.tutorialStep);
        Game.press('6');
        assertEquals(2, Game.state.tutorialStep);
        // Pressing 8 at step 2 ends the tutorial instead of advancing the step.
        Game.press('8');
        assertTrue(!Game.state.tutorialActive);
    }
}
