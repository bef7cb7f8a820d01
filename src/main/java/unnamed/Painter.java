package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws images on the canvas's Graphics; the camera draws its sprite parts through it.
 */
public final class Painter {
    public Graphics graphics;
    public Camera camera;

    /**
     * The whole image, turned by a MIDP Sprite transform and placed by its anchor.
     */
    public final void drawTransformed(Image image, int x, int y, int transform, int anchor) {
        graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
    }

    /**
     * A region of the image, its top-left corner at x, y after the transform.
     */
    public final void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y) {
        graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
