/*
 * Opens each entry of the main menu bar from a fresh menu and checks that screen's own field: the
 * music flag, the help and about page indices, and the confirm mode. take() presses RIGHT until
 * the selected word matches, so each test needs its word in the current list.
 */
package unnamed;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MenuTest {
    @Before
    public void atTheMenu() {
        Game.toMenu();
        Game.reach(7);
    }

    /** Chooses the word of the menu bar, then takes it with 5. */
    private static void take(int word) {
        while (Game.state.menuWords[Game.state.menuList][Game.state.lineIndex] != word) {
            Game.press(Game.RIGHT);
        }
        Game.press('5');
    }

    @Test
    public void settingsFlipsTheMusic() {
        take(2);
        Game.reach(8);
        assertEquals(7, Game.state.screenId);
        boolean music = Game.state.musicOn;
        Game.press(Game.LEFT_SOFT);
        assertTrue(music != Game.state.musicOn);
        Game.paint();
        Game.press(Game.RIGHT_SOFT);
        Game.reach(7);
    }

    @Test
    public void helpTurnsItsSevenPages() {
        take(3);
        Game.reach(9);
        // Eight RIGHT presses over seven pages end at index 6. The index stops at the last page
        // instead of wrapping, and LEFT then gives 5.
        for (int i = 0; i < 8; i++) {
            Game.press(Game.RIGHT);
        }
        assertEquals(6, Game.canvas.helpIndex);
        Game.press(Game.LEFT);
        assertEquals(5, Game.canvas.helpIndex);
        Game.paint();
        Game.press(Game.RIGHT_SOFT);
        Game.reach(7);
    }

    @Test
    public void aboutTurnsItsTwoPages() {
        take(4);
        Game.reach(10);
        // LEFT on page 0 keeps 0, and two RIGHT presses stop at 1, so both ends hold.
        Game.press(Game.LEFT);
        assertEquals(0, Game.canvas.aboutPage);
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        assertEquals(1, Game.canvas.aboutPage);
        Game.paint();
        Game.press(Game.RIGHT_SOFT);
        Game.reach(7);
    }

    @Test
    public void noClosesTheConfirmDialogs() {
        take(5);
        assertEquals(2, Game.canvas.confirmMode);
        Game.paint();
        Game.press(Game.RIGHT_SOFT);
        assertEquals(0, Game.canvas.confirmMode);
        take(6);
        assertEquals(3, Game.canvas.confirmMode);
        // A tap on the dialog's cross says no.
        Game.canvas.pointerPressed(Game.canvas.nextButtonRect[0] + 5, Game.canvas.nextButtonRect[1] + 5);
        Game.canvas.pointerReleased(Game.canvas.nextButtonRect[0] + 5, Game.canvas.nextButtonRect[1] + 5);
        Game.frames(2);
        assertEquals(0, Game.canvas.confirmMode);
        assertEquals(7, Game.state.screenState);
    }
}
