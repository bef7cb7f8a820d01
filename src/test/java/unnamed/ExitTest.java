package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ExitTest {
    @Test
    public void exitEndsTheGame() {
        Game.toMenu();
        Game.state.lineIndex = 5;
        Game.press('5');
        assertEquals(3, Game.canvas.confirmMode);
        Game.canvas.keyPressee(Game.LEFT_SOFT);
        Game.sleep(1000);
        // A running loop would advance tick during the next half second, so an unchanged tick
        // shows the loop has stopped.
        int tick = Game.state.tick;
        Game.sleep(500);
        assertEquals("the game loop has stopped", tick, Game.state.tick);
        assertEquals(-1, Game.state.map.id);
    }
}
