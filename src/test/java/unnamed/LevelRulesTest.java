/*
 * Checks level rules by calling World, GameState and canvas methods directly inside Game.paused,
 * so no game-loop frame runs between a setup and its assertion. The @BeforeClass only brings the
 * game to the menu. Each test then calls world.start() itself or sets every state field it reads.
 * fishAtTheHook places a fish at the hook's current depth.
 */
package unnamed;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules a level rests on, run by hand while the game loop stands still. */
public class LevelRulesTest {
    @BeforeClass
    public static void startTheGame() {
        Game.toMenu();
    }

    /** A fish of kind `kind` just at the hook. */
    private static void fishAtTheHook(int kind) {
        World world = Game.state.world;
        // The y is read from hookDepth when this runs, so each test sets the hook's depth before
        // calling it.
        world.fish[1] = new int[]{1, kind, Game.state.player.centerX + 30, Game.state.map.groundY + world.hookDepth, 1, 0, 0};
    }

    @Test
    public void theHookTakesFishAndAFullLoadBreaksTheLine() {
        Game.paused(() -> {
            World world = Game.state.world;
            Stats stats = Game.state.player.stats;
            world.start();
            // In hookState 2, update reels the hook up by the rod's speed, as the next test
            // measures, and takes a fish found at the hook.
            world.hookState = 2;
            world.hookDepth = 50;
            fishAtTheHook(0);
            world.update();
            assertEquals(1, world.fish[1][6]);
            assertEquals(world.fishWeight[0], world.load);
            int hp = stats.hp;
            // One below the equipped rod's capacity (itemStats column 1), so the kind-2 fish added
            // next is expected to overfill it. The asserts then expect the load and the hooked
            // flag back at 0 and a quarter of maxHp lost.
            world.load = Game.state.itemStats[Game.state.equipIndex][1] - 1;
            fishAtTheHook(2);
            world.update();
            assertEquals(0, world.load);
            assertEquals(0, world.fish[1][6]);
            // Integer division: maxHp 100 loses 25, maxHp 30 loses 7.
            assertEquals(hp - stats.maxHp / 4, stats.hp);
        });
    }

    @Test
    public void theReelSlowsAtThreeQuartersOfTheLoad() {
        Game.paused(() -> {
            World world = Game.state.world;
            int speed = Game.state.itemStats[Game.state.equipIndex][3];
            world.start();
            world.hookState = 2;
            world.hookDepth = 100;
            world.update();
            assertEquals(100 - speed, world.hookDepth);
            // Three quarters of the capacity, rounded up: capacity 10 gives (30 + 3) / 4 = 8.
            world.load = (Game.state.itemStats[Game.state.equipIndex][1] * 3 + 3) / 4;
            world.update();
            // The second update moves the hook only half the speed, rounded down, so speed 5 gives
            // 5 + 2 in total from depth 100.
            assertEquals(100 - speed - speed / 2, world.hookDepth);
        });
    }

    @Test
    public void landedFishCountForTheirGoalTheCatalogueAndTheHold() {
        Game.paused(() -> {
            GameState state = Game.state;
            // Cargo and progress are replaced, so the expected cargo is just the two landed
            // weights added together.
            state.goals = new byte[]{2, 3, 4, 1};
            state.progress = new int[4];
            state.cargo = 0;
            // Read first rather than assumed zero, because Game.state is shared with the other
            // tests.
            int caught = state.caughtCounts[2];
            state.land((byte) 2);
            state.land((byte) 1);
            assertEquals(1, state.progress[1]);
            assertEquals(0, state.progress[3]);
            assertEquals(caught + 1, state.caughtCounts[2]);
            assertEquals(state.world.fishWeight[2] + state.world.fishWeight[1], state.cargo);
        });
    }

    @Test
    public void enoughExpRaisesTheLevelAndItsStats() {
        Game.paused(() -> {
            Stats stats = Game.state.player.stats;
            int level = stats.level;
            // One exp short of expNeeded, so landing a single fish crosses it. hp 1 makes the
            // refill to the new maxHp visible.
            stats.exp = stats.expNeeded - 1;
            stats.hp = 1;
            Game.state.land((byte) 0);
            assertEquals(level + 1, stats.level);
            assertEquals(GameState.expFor(level + 1), stats.expNeeded);
            assertEquals(Game.state.maxHpFor(level + 1), stats.maxHp);
            assertEquals(stats.maxHp, stats.hp);
            assertTrue(stats.exp < stats.expNeeded);
        });
    }

    @Test
    public void lossCostsNeverTakeGoldOrExpBelowZero() {
        Game.paused(() -> {
            GameState state = Game.state;
            // Island 20 at difficulty 2 gives costs the test expects to exceed 100 gold and 5 exp.
            // applyCosts must then stop both at 0. computeCosts has to run first, since applyCosts
            // applies what it found.
            state.selectedIsland = 20;
            state.difficulty = 2;
            state.gold = 100;
            state.player.stats.exp = 5;
            Game.canvas.computeCosts();
            Game.canvas.applyCosts();
            assertEquals(0, state.gold);
            assertEquals(0, state.player.stats.exp);
        });
    }
}
