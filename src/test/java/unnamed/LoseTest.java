/*
 * Lets level 7 run with the boat at 1 hp until stage 5 and the lose panel's resultStep 2. It then
 * answers the panel's two prompts and checks that gold was charged from 5000. Starting level 0
 * afterwards must refill hp, so a loss's damage does not carry over.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoseTest {
    @Test
    public void aLevelIsLostWhenTheBoatSinksAndItsCostsAreTaken() {
        Game.toLevel(7);
        Game.state.gold = 5000;
        Game.state.player.stats.hp = 1;
        // The fish king strikes the boat every few seconds.
        Game.waitFor("the loss", () -> {
            Game.settle();
            return Game.state.stage == 5;
        });
        Game.waitFor("the lose panel", () -> {
            Game.settle();
            return Game.state.resultStep == 2;
        });
        Game.paint();
        Game.press(Game.RIGHT_SOFT);
        assertEquals(3, Game.state.subState);
        Game.press(Game.LEFT_SOFT);
        assertTrue(Game.state.gold < 5000);
        Game.reach(14);
        Game.toLevel(0);
        assertEquals("the next level starts whole", Game.state.player.stats.maxHp, Game.state.player.stats.hp);
    }
}
