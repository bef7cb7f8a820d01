/*
 * Drives the game from launch through its opening states with simulated keys, checking that music
 * is switched on and that pressing right changes the selected menu word.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest {
    @Test
    public void logosMusicQuestionLoadingAndMenu() {
        Game.start();
        Game.reach(0);
        Game.waitFor("the orange logo", () -> Game.pixel(Game.paint(), 2, 2) == 0xFF9000);
        Game.reach(1);
        Game.reach(2);
        Game.press(Game.LEFT_SOFT);
        assertTrue(Game.state.musicOn);
        Game.reach(6);
        Game.press('5');
        Game.reach(7);
        // Captured before pressing right so the assertion can compare it with the word selected
        // afterwards.
        byte word = Game.state.menuWords[Game.state.menuList][Game.state.lineIndex];
        Game.press(Game.RIGHT);
        assertTrue(word != Game.state.menuWords[Game.state.menuList][Game.state.lineIndex]);
        Game.paint();
    }
}
