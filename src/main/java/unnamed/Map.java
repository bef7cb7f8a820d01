package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The level backdrop in its plainest form: flat bands of sky, water and sea bed drawn through the
 * camera. Loading a map sets the camera's world.
 */
public final class Map {
    private GameState game;
    public byte id = -1;
    /** The water line, in world pixels. */
    public int groundY = 80;
    /** The water's depth below the water line. */
    public int height = 120;
    public int width = 480;
    /** Sky, water and sea bed colours, one row per map. */
    private int[][] colors = {{0x9AD8FF, 0x2A7FC0, 0x8C7A4E}, {0xFFC98A, 0x1E5E8E, 0x6E5A3A}, {0x6A6F9E, 0x163E6A, 0x4A3F2A}};

    public Map(GameState game) {
        this.game = game;
    }

    public final void load(byte id) {
        this.id = id;
        Camera camera = game.screen.camera;
        camera.minX = 0;
        camera.minY = 0;
        camera.worldWidth = width;
        camera.worldHeight = 240;
        camera.viewX = 0;
        camera.viewY = 0;
        camera.scroll(0, 0);
    }

    public final void release() {
        id = -1;
    }

    private void band(int color, int top, int bottom) {
        Graphics g = game.screen.painter.graphics;
        Camera camera = game.screen.camera;
        g.setColor(color);
        g.fillRect(0, camera.toScreenY(top), 320, bottom - top);
    }

    public final void drawBackground() {
        int[] c = colors[(id < 0 ? 0 : id) % colors.length];
        band(c[0], -20, groundY);
        band(c[1], groundY, groundY + height);
    }

    public final void drawMiddle() {
        band(colors[(id < 0 ? 0 : id) % colors.length][2], groundY + height, 260);
    }

    /** The surface line over everything that swims. */
    public final void drawForeground() {
        band(0xFFFFFF, groundY, groundY + 1);
    }
}
