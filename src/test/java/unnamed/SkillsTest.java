/*
 * Tests skills inside level 1, which the class enters once, so the tests share one level and set
 * every counter they read inside Game.paused. Key 7 is checked for its stock in skillCounters[0]
 * and for its charge in skillCounters[1], which must reach chargeLimit for the player's level. A
 * tap on its button spends the stock the same way. Key 9 spends full energy on a sword stage that
 * lands one fish for each 5 press. reeled with comboCount 4 awards itemCounts[1], with an effect
 * that stops playing.
 */
package unnamed;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SkillsTest {
    @BeforeClass
    public static void inALevel() {
        Game.toLevel(1);
    }

    /** A fish of kind 0 in front of the boat, on screen. */
    private static void fishOnScreen() {
        // Slot 2 holds a kind-0 fish at the player's x and 40 px below groundY, where key 7 and
        // the sword can reach it.
        Game.state.world.fish[2] = new int[]{1, 0, Game.state.player.centerX, Game.state.map.groundY + 40, 1, 0, 0};
    }

    @Test
    public void key7CatchesEveryFishOnScreenFromTheStockOrAFullCharge() {
        Game.paused(() -> {
            Game.state.unlockedSkills[6] = 1;
            Game.state.skillCounters[0] = 1;
            fishOnScreen();
        });
        int caught = Game.state.caughtCounts[0];
        Game.press('7');
        Game.settle();
        assertEquals(0, Game.state.skillCounters[0]);
        assertTrue(Game.state.caughtCounts[0] > caught);
        // The charge is one short, so the press must change nothing. After the increment it is
        // full, and the press spends it back to 0.
        Game.paused(() -> Game.state.skillCounters[1] = GameState.chargeLimit(Game.state.player.stats.level) - 1);
        Game.press('7');
        assertEquals("not yet charged", GameState.chargeLimit(Game.state.player.stats.level) - 1, Game.state.skillCounters[1]);
        Game.paused(() -> Game.state.skillCounters[1]++);
        Game.press('7');
        Game.settle();
        assertEquals(0, Game.state.skillCounters[1]);
    }

    @Test
    public void aTapOnTheKey7ButtonActsAsKey7AndOneOnTheSeaDoesNothing() {
        Game.paused(() -> {
            Game.state.unlockedSkills[6] = 1;
            Game.state.skillCounters[0] = 2;
        });
        int[] button = Game.canvas.buttonRects[0];
        Game.canvas.pointerPressed(button[0] + 5, button[1] + 5);
        Game.canvas.pointerReleased(button[0] + 5, button[1] + 5);
        Game.frames(2);
        Game.settle();
        // The tap spends one from the stock of 2.
        assertEquals(1, Game.state.skillCounters[0]);
        // A point on the sea where no button lies, so the screen state stays 11.
        Game.canvas.pointerPressed(295, 170);
        Game.canvas.pointerReleased(295, 170);
        Game.frames(2);
        assertEquals("no button is drawn there", 11, Game.state.screenState);
    }

    @Test
    public void key9BringsTheSwordAndItsFiveCuts() {
        Game.paused(() -> {
            Game.state.unlockedSkills[7] = 1;
            Game.state.player.stats.energy = GameState.maxEnergy();
        });
        Game.press('9');
        Game.settle();
        assertEquals(1, Game.state.stage);
        assertEquals(1, Game.state.stageType);
        assertEquals(0, Game.state.player.stats.energy);
        Game.waitFor("time to stop", () -> Game.state.stageStep == 1);
        // The sword waits on for as long as it takes, its frame count running past a byte's end.
        Game.paused(() -> {
            // 125 plus the six frames below reaches 131, beyond a byte's 127.
            Game.state.stageFrame = 125;
            fishOnScreen();
        });
        for (int frame = 0; frame < 6; frame++) {
            Game.paint();
            Game.frames(1);
        }
        for (int cut = 0; cut < 5; cut++) {
            // A fresh fish is placed before each cut, since each cut is expected to catch one more
            // kind-0 fish.
            Game.paused(SkillsTest::fishOnScreen);
            int caught = Game.state.caughtCounts[0];
            Game.press('5');
            Game.settle();
            assertEquals(caught + 1, Game.state.caughtCounts[0]);
        }
        assertTrue(Game.state.stage != 1);
    }

    @Test
    public void anAchievementWonInPlayShowsOnce() {
        Game.paused(() -> Game.state.itemCounts[1] = 0);
        Game.paused(() -> Game.state.comboCount = 4);
        Game.paused(() -> Game.state.reeled(1));
        assertEquals(1, Game.state.itemCounts[1]);
        assertTrue(Game.canvas.playing);
        Game.paint();
        Game.waitFor("the effect", () -> !Game.canvas.playing);
    }
}
