package unnamed;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the real MIDlet in-process under MicroEmulator, and plays it with keys.
 */
final class Game {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    static ShopCanvas canvas;
    static GameState state;

    static void start() {
        if (canvas != null) {
            return;
        }
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "--device", "device/device.xml", "main.GameMIDlet"});
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        waitFor("the canvas", () -> Display.getDisplay(midlet).getCurrent() instanceof ShopCanvas);
        canvas = (ShopCanvas) Display.getDisplay(midlet).getCurrent();
        state = canvas.gameState;
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what + (state == null ? "" : " (at screen " + state.screenState + ", stage " + state.stage + ", dialog " + canvas.dialogOpen + ")"),
                    System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets n frames pass. */
    static void frames(int n) {
        int end = state.tick + n;
        waitFor(n + " frames", () -> state.tick >= end);
    }

    /** One press, seen by the next frame. */
    static void press(int key) {
        canvas.keyPressee(key);
        canvas.keyReleasee(key);
        frames(2);
    }

    static void hold(int key, int frameCount) {
        canvas.keyPressee(key);
        frames(frameCount);
        canvas.keyReleasee(key);
    }

    static void reach(int screen) {
        waitFor("screen " + screen, () -> state.screenState == screen);
    }

    /** From the start to the main menu bar (screen 7), music off. */
    static void toMenu() {
        start();
        if (state.screenState == 7) {
            return;
        }
        reach(2);
        press(RIGHT_SOFT);
        reach(6);
        press('5');
        reach(7);
    }

    /** The key each tutorial step waits for. */
    static final int[] TUTORIAL_KEYS = {'4', '6', '8', '5', '5', '5', '7', '9', '5', '0', '5'};

    /** Reads every dialog and answers every tutorial step until the game goes on by itself. */
    static void settle() {
        for (int i = 0; i < 400 && (canvas.dialogOpen || state.tutorialActive || canvas.playing); i++) {
            if (canvas.dialogOpen) {
                press('5');
            } else if (state.tutorialActive) {
                press(state.tutorialFlag == 1 ? '5' : TUTORIAL_KEYS[state.tutorialStep]);
            } else {
                frames(1);
            }
        }
    }

    /** From the main menu, "continue" to the map (screen 14, the tab row). */
    static void toMap() {
        start();
        if (state.screenState == 14) {
            state.locked = true;
            return;
        }
        toMenu();
        state.inProgress = true;
        state.menuList = 1;
        state.lineIndex = 0;
        press('5');
        reach(14);
        frames(4);
        settle();
        state.locked = true;
    }

    /** From the map's level list, into island i at difficulty 0 (at its required level), up to play (stage 0). */
    static void toLevel(int island) {
        toMap();
        state.levelStatus[island] = 1;
        state.player.stats.level = Math.max(state.player.stats.level, state.requiredLevel((byte) island));
        state.tabIndex = 0;
        press('5');
        canvas.pageIndex = island / 8;
        canvas.selectedRow = island % 8 / 4;
        canvas.selectedCol = island % 4;
        press('5');
        reach(12);
        press(LEFT_SOFT);
        reach(11);
        waitFor("play", () -> {
            settle();
            return state.stage == 0;
        });
        settle();
    }

    /** Runs rules by hand while the game loop stands still. */
    static void paused(Runnable rules) {
        canvas.paused = true;
        frames(0);
        sleep(200);
        try {
            rules.run();
        } finally {
            canvas.paused = false;
        }
    }

    /** Casts (8 held) and waits for the reel to end. */
    static void cast(int frameCount) {
        hold('8', frameCount);
        waitFor("the reel", () -> state.world.hookState == 0 || state.stage != 0 || canvas.dialogOpen || state.tutorialActive || canvas.playing);
    }

    /**
     * Paints one frame off screen; returns it. The emulator paints the same canvas at the same time
     * from its own thread, which can upset one paint, so a frame counts once two in a row draw.
     */
    static Image paint() {
        Image image = Image.createImage(320, 240);
        for (int tries = 0; ; tries++) {
            try {
                canvas.paint(image.getGraphics());
                canvas.paint(image.getGraphics());
                return image;
            } catch (RuntimeException e) {
                if (tries == 3) {
                    throw e;
                }
            }
        }
    }

    /** A field the game keeps to itself. */
    static Object get(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
