package unnamed;

import java.util.function.Predicate;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LevelDrawingTest {
    /** The yellow pixels (the names' colour, give or take the font's smoothing) in a box of the frame. */
    private static int yellow(Image image, int x, int y, int width, int height) {
        int found = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int rgb = Game.pixel(image, x + i, y + j);
                found += rgb >> 16 > 0xA0 && (rgb >> 8 & 0xFF) > 0xA0 && (rgb & 0xFF) < 0x60 ? 1 : 0;
            }
        }
        return found;
    }

    /** Paints until a frame shows what `shown` looks for: the emulator paints the same canvas and can spoil one. */
    private static boolean shows(Predicate<Image> shown) {
        for (int tries = 0; tries < 5; tries++) {
            if (shown.test(Game.paint())) {
                return true;
            }
            Game.frames(1);
        }
        return false;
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
        int y = camera.toScreenY(depth) - 30;
        assertTrue("Cá Rô is named", shows(frame -> yellow(frame, 20, y, 100, 25) > 0));
        assertTrue("Cá Trắm is named", shows(frame -> yellow(frame, 200, y, 100, 25) > 0));
        int x = camera.toScreenX(Game.state.player.left - 7) + 2;
        int bottom = camera.toScreenY(Game.state.player.centerY - 7) + 13;
        assertTrue("an empty gauge", Game.pixel(Game.paint(), x, bottom) != 0xFF0000);
        world.load = Game.state.itemStats[Game.state.equipIndex][1] - 1;
        assertTrue("a gauge near full is red", shows(frame -> Game.pixel(frame, x, bottom) == 0xFF0000));
    }
}
