/*
 * Hides the canvas while key 4 is held and checks that a paused game runs no rules: a RIGHT press
 * leaves lineIndex at 0 and the frame at (2, 2) stays black. RIGHT_SOFT must then resume the game
 * with held keys forgotten, so RIGHT moves lineIndex and tick advances.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PauseTest {
    @Test
    public void hidingPausesAndRightSoftResumes() {
        Game.toMenu();
        // 4 is held when the game is hidden, and its release goes elsewhere.
        Game.canvas.keyPressee('4');
        Game.canvas.hideNotify();
        assertTrue(Game.canvas.paused);
        int tick = Game.state.tick;
        Game.press(Game.RIGHT);
        Game.frames(3);
        assertEquals("no rule runs while paused", 0, Game.state.lineIndex);
        assertEquals(0x000000, Game.pixel(Game.paint(), 2, 2));
        Game.press(Game.RIGHT_SOFT);
        Game.waitFor("resumed", () -> !Game.canvas.paused);
        Game.frames(1);
        assertTrue("held keys are forgotten", !InputHandler.isKeyHeld(GameState.KEY_4));
        Game.press(Game.RIGHT);
        assertEquals(1, Game.state.lineIndex);
        assertTrue(Game.state.tick > tick);
    }
}
