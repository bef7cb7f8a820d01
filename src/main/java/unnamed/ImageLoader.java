/*
 * Loads images and big-endian short tables from class resources, and holds small shared helpers: a
 * bounded random number, a byte search and a box overlap test. The loaders catch read failures
 * rather than pass them on. A missing image becomes null. A missing or short table prints a
 * message and comes back partly filled, because open gives null for an absent resource and the
 * first read then fails.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Loads the art and the part and frame tables, plus the small helpers the game shares.
 */
public final class ImageLoader {
    private static Random random = new Random();

    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            System.out.println("Không tải được " + path);
            return null;
        }
    }

    /**
     * dir/0.png .. dir/(count - 1).png
     */
    public static Image[] loadImages(String dir, int count) {
        Image[] images = new Image[count];
        for (int i = 0; i < count; i++) {
            // A missing file leaves a null slot.
            images[i] = loadImage(dir + "/" + i + ".png");
        }
        return images;
    }

    /**
     * rows x cols big-endian shorts; a 5-column row is {image, srcX, srcY, w, h}.
     */
    public static short[][] loadParts(int rows, int cols, String path) {
        short[][] parts = new short[rows][cols];
        DataInputStream in = open(path);
        try {
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    parts[r][c] = in.readShort();
                }
            }
            in.close();
        } catch (Exception e) {
            System.out.println("Bảng hỏng " + path);
        }
        return parts;
    }

    /**
     * countsPath holds each frame's number of entries, entriesPath all entries, cols shorts each.
     */
    public static short[][][] loadFrames(int count, int cols, String countsPath, String entriesPath) {
        short[][][] frames = new short[count][][];
        DataInputStream counts = open(countsPath);
        DataInputStream entries = open(entriesPath);
        try {
            for (int f = 0; f < count; f++) {
                // Each short from the counts stream says how many rows of the entries stream this
                // frame takes: counts 3 then 2 with cols 4 read 12 then 8 shorts. Frames after a
                // failed read stay null.
                frames[f] = new short[counts.readShort()][cols];
                for (int e = 0; e < frames[f].length; e++) {
                    for (int c = 0; c < cols; c++) {
                        frames[f][e][c] = entries.readShort();
                    }
                }
            }
            counts.close();
            entries.close();
        } catch (Exception e) {
            System.out.println("Bảng hỏng " + entriesPath);
        }
        return frames;
    }

    private static DataInputStream open(String path) {
        InputStream in = ImageLoader.class.getResourceAsStream(path);
        return in == null ? null : new DataInputStream(in);
    }

    public static void releaseMemory() {
        System.gc();
    }

    /**
     * 0 .. n - 1
     */
    public static int random(int n) {
        // The shift clears the sign bit, so the remainder falls in 0 .. n - 1; an n of 0 throws
        // ArithmeticException.
        return (random.nextInt() >>> 1) % n;
    }

    public static int indexOf(int value, byte[] values) {
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                // The byte is widened with its sign, so a value above 127 never matches.
                if (values[i] == value) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Boxes that only touch do not overlap: x1 0 with w1 10 against x2 10 fails on 10 < 10.
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }
}
