/*
 * Keeps a pool of eight short rings. spawn fills the first free slot, update ages each ring and
 * frees it after its seventh update, and draw strokes every live ring in white around its world
 * point through the camera.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Short hit effects: a ring that grows at a world point for a few frames and vanishes.
 */
public final class Effects {
    private GameState game;
    /** Per effect: {active, x, y, frame}. */
    private int[][] effects;

    public Effects(GameState game) {
        this.game = game;
    }

    public final void load() {
        if (effects == null) {
            effects = new int[8][4];
        }
    }

    public final void init() {
        load();
        for (byte i = 0; i < effects.length; i++) {
            effects[i][0] = 0;
        }
    }

    /**
     * When all eight slots are busy, the new effect is dropped.
     */
    public final void spawn(int x, int y) {
        load();
        for (byte i = 0; i < effects.length; i++) {
            if (effects[i][0] == 0) {
                effects[i][0] = 1;
                effects[i][1] = x;
                effects[i][2] = y;
                effects[i][3] = 0;
                return;
            }
        }
    }

    public final void update() {
        if (effects != null) {
            for (byte i = 0; i < effects.length; i++) {
                if (effects[i][0] != 0 && ++effects[i][3] > 6) {
                    effects[i][0] = 0;
                }
            }
        }
    }

    public final void draw() {
        if (effects != null) {
            Graphics g = game.screen.painter.graphics;
            Camera camera = game.screen.camera;
            g.setColor(0xFFFFFF);
            for (byte i = 0; i < effects.length; i++) {
                if (effects[i][0] != 0) {
                    // The radius grows 4 pixels a frame from 4: frame 0 gives 4 and frame 6 gives
                    // 28.
                    int r = 4 + effects[i][3] * 4;
                    g.drawArc(camera.toScreenX(effects[i][1]) - r, camera.toScreenY(effects[i][2]) - r, r * 2, r * 2, 0, 360);
                }
            }
        }
    }
}
