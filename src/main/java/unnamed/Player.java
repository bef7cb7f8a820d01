package unnamed;

/**
 * The hero's boat in a level: its box in world pixels and its figures.
 */
public final class Player {
    public Stats stats = new Stats();
    public int left;
    public int top;
    public int centerX;
    public int centerY;
}
