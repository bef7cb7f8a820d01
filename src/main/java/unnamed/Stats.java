package unnamed;

/**
 * The hero's figures.
 */
public final class Stats {
    public int hp;
    public int maxHp;
    public int exp;
    /** EXP that the next level needs. */
    public int expNeeded;
    public int level;
    /** Key 9's charge, full at GameState.maxEnergy(). */
    public int energy;
}
