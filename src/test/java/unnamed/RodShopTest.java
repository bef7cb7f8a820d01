/*
 * Buys rods in the shop opened with 0 from the map and checks each purchaseState. The first buy is
 * refused for lack of gold, then rod 1 is paid from 5000 at its price. A second try at it is
 * refused as owned, and rod 2 is bought and equipped with 5.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RodShopTest {
    @Test
    public void aRodIsBoughtOnceAndAnotherBoughtAndEquipped() {
        Game.toMap();
        // Both shop slots are unlocked, so RIGHT can select rod 1 and then rod 2.
        Game.state.shopUnlocked[1] = 1;
        Game.state.shopUnlocked[2] = 1;
        Game.press('0');
        Game.reach(13);
        Game.press(Game.RIGHT);
        Game.press(Game.LEFT_SOFT);
        assertEquals(1, Game.state.purchaseState);
        Game.state.gold = 0;
        Game.press(Game.LEFT_SOFT);
        assertEquals("short of gold", 3, Game.state.purchaseState);
        Game.paint();
        Game.press('1');
        Game.state.gold = 5000;
        Game.press(Game.LEFT_SOFT);
        Game.press(Game.LEFT_SOFT);
        assertEquals(2, Game.state.purchaseState);
        assertEquals(1, Game.state.ownedFlags[1]);
        // The price is column 2 of the rod's itemStats row.
        assertEquals(5000 - Game.state.itemStats[1][2], Game.state.gold);
        Game.press('1');
        Game.press(Game.LEFT_SOFT);
        assertEquals("owned already", 4, Game.state.purchaseState);
        Game.press('1');
        Game.press(Game.RIGHT);
        Game.press(Game.LEFT_SOFT);
        Game.press('5');
        assertEquals(5, Game.state.purchaseState);
        assertEquals(2, Game.state.equipIndex);
        Game.press('1');
        Game.press(Game.RIGHT_SOFT);
        Game.reach(14);
    }
}
