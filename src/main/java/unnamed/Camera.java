package unnamed;

/**
 * The view over the world: a 320x240 window kept inside the world's bounds, plus a shake offset.
 */
public final class Camera {
    public Painter painter;
    public int viewX;
    public int viewY;
    public int viewWidth = 320;
    public int viewHeight = 240;
    public int minX;
    public int minY;
    public int worldWidth = 320;
    public int worldHeight = 240;
    public int shakeX;
    public int shakeY;

    /**
     * Moves the view and keeps it inside minX .. minX + worldWidth - viewWidth (and the same on y).
     */
    public final void scroll(int dx, int dy) {
        viewX += dx;
        viewY += dy;
        if (viewX > minX + worldWidth - viewWidth) {
            viewX = minX + worldWidth - viewWidth;
        }
        if (viewX < minX) {
            viewX = minX;
        }
        if (viewY > minY + worldHeight - viewHeight) {
            viewY = minY + worldHeight - viewHeight;
        }
        if (viewY < minY) {
            viewY = minY;
        }
    }

    public final int toScreenX(int x) {
        return x - viewX + shakeX;
    }

    public final int toScreenY(int y) {
        return y - viewY + shakeY;
    }

    /**
     * Transforms 4 to 7 turn the part by 90 degrees, so its width and height swap.
     */
    public final boolean isVisible(int x, int y, int width, int height, int transform) {
        if (transform >= 4) {
            int w = width;
            width = height;
            height = w;
        }
        return ImageLoader.intersects(toScreenX(x), toScreenY(y), width, height, 0, 0, viewWidth, viewHeight);
    }
}
