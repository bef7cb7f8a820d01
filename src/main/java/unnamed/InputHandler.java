package unnamed;

/**
 * Key and pointer state. Bit n is key 'n' (0-9), 10 '*', 11 '#', 12 up, 13 down, 14 left,
 * 15 right, 16 left soft, 17 right soft, 18 fire.
 */
public final class InputHandler {
    private static int held;
    private static int latched;
    private static int pressed;
    private static boolean tapLatched;
    private static boolean tapped;
    private static boolean touching;
    private static int pointerX;
    private static int pointerY;

    private static int bitOf(int keyCode) {
        if (keyCode >= '0' && keyCode <= '9') {
            return 1 << keyCode - '0';
        }
        switch (keyCode) {
            case '*':
                return 1 << 10;
            case '#':
                return 1 << 11;
            case -1:
                return 1 << 12;
            case -2:
                return 1 << 13;
            case -3:
                return 1 << 14;
            case -4:
                return 1 << 15;
            case -6:
                return 1 << 16;
            case -7:
                return 1 << 17;
            case -5:
                return 1 << 18;
        }
        return 0;
    }

    public static void keyPressed(int keyCode) {
        held |= bitOf(keyCode);
        latched |= bitOf(keyCode);
    }

    public static void keyReleased(int keyCode) {
        held &= ~bitOf(keyCode);
    }

    public static void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        touching = true;
        tapLatched = true;
    }

    public static void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    public static void pointerReleased(int x, int y) {
        touching = false;
    }

    /**
     * Takes the presses and the tap that came in since the last frame as this frame's.
     */
    public static void beginFrame() {
        pressed = latched;
        latched = 0;
        tapped = tapLatched;
        tapLatched = false;
    }

    /**
     * A tap inside rect counts as a press of the keys in mask this frame.
     */
    public static void tapAs(int[] rect, int mask) {
        if (tapped && inside(rect)) {
            pressed |= mask;
        }
    }

    /**
     * Forgets this frame's presses and tap.
     */
    public static void endFrame() {
        pressed = 0;
        tapped = false;
    }

    /** Forgets the presses, the tap and the keys held, whose releases may have gone elsewhere. */
    public static void clearKeys() {
        held = 0;
        pressed = 0;
        latched = 0;
        tapped = false;
        tapLatched = false;
    }

    public static boolean isKeyPressed(int mask) {
        return (pressed & mask) != 0;
    }

    public static boolean isKeyHeld(int mask) {
        return (held & mask) != 0;
    }

    public static boolean isTouched() {
        return tapped;
    }

    public static boolean isTouchedIn(int[] rect) {
        return touching && inside(rect);
    }

    private static boolean inside(int[] rect) {
        return pointerX >= rect[0] && pointerX < rect[0] + rect[2] && pointerY >= rect[1] && pointerY < rect[1] + rect[3];
    }
}
