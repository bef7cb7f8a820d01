package unnamed;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LevelDrawingTest {
    /** The pixels of one colour in a box of the frame. */
    private static int count(Image image, int color, int x, int y, int width, int height) {
        int found = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                found += Game.pixel(image, x + i, y + j) == color ? 1 : 0;
            }
        }
        return found;
    }

    @Test
    public void bothGoalFishAreNamedAndTheLoadGaugeFills() {
        Game.toLevel(1);
        World world = Game.state.world;
        Camera camera = Game.canvas.camera;
        int depth = Game.state.map.groundY + 60;
        // Island 1's goals are Cá Rô (1) and Cá Trắm (2); each still fish is drawn with its name above.
        Game.paused(() -> {
            for (int[] fish : world.fish) {
                fish[0] = 0;
            }
            world.fish[1] = new int[]{1, 1, camera.viewX + 70, depth, 1, 0, 0};
            world.fish[2] = new int[]{1, 2, camera.viewX + 250, depth, 1, 0, 0};
        });
        Image frame = Game.paint();
        int y = camera.toScreenY(depth) - 30;
        assertTrue("Cá Rô is named", count(frame, 0xFFFF00, 20, y, 100, 25) > 0);
        assertTrue("Cá Trắm is named", count(frame, 0xFFFF00, 200, y, 100, 25) > 0);
        int x = camera.toScreenX(Game.state.player.left - 7) + 2;
        int bottom = camera.toScreenY(Game.state.player.centerY - 7) + 13;
        assertTrue("an empty gauge", Game.pixel(frame, x, bottom) != 0xFF0000);
        world.load = Game.state.itemStats[Game.state.equipIndex][1] - 1;
        assertEquals("a gauge near full is red", 0xFF0000, Game.pixel(Game.paint(), x, bottom));
    }
}
