/*
 * Plays island 23 through to its king's death. With the story index set to the first row whose
 * first byte reaches 23, entering the level must tell that row and set warning bit 10. The king
 * then strikes the boat, key 7 wears it down, and a cast into its path kills it in stage 2 with
 * the next row told.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BossTest {
    @Test
    public void theLastKingsIslandTellsItsStoryWarnsAndItsKingSwimsIntoTheRodsReach() {
        Game.toMap();
        byte[][] story = (byte[][]) Game.get(Game.state, "story");
        byte row = 0;
        while (story[row][0] < 23) {
            row++;
        }
        Game.set(Game.state, "storyIndex", Byte.valueOf(row));
        Game.toLevel(23);
        assertEquals("its story was told", row + 1, ((Byte) Game.get(Game.state, "storyIndex")).intValue());
        assertTrue("the danger warning follows", ((Integer) Game.get(Game.state, "tutorialSeen") & 1 << 10) != 0);
        World world = Game.state.world;
        assertEquals(11, world.boss);
        assertEquals(11, Game.state.goals[0]);
        int hp = Game.state.player.stats.hp;
        Game.waitFor("a strike", () -> {
            Game.settle();
            return Game.state.player.stats.hp < hp;
        });
        Game.waitFor("the king in sight", () -> world.fish[0][2] > Game.canvas.camera.viewX + 20);
        Game.state.unlockedSkills[6] = 1;
        Game.state.skillCounters[0] = 9;
        // Each strike takes a third of the king's full life and is floored at 1, so five presses
        // are enough to leave exactly 1.
        for (int i = 0; i < 5; i++) {
            Game.press('7');
            Game.settle();
        }
        assertEquals("key 7 alone does not kill a king", 1, world.bossHp);
        // The hook is 10 frames from the king's depth; the king swims 2 a frame.
        int hookX = Game.state.player.centerX + 30;
        // The king's direction is ±1, so this waits until its place 20 pixels on lies within 6 of
        // the hook's x.
        Game.waitFor("the king near the hook", () -> Math.abs(world.fish[0][2] + 20 * world.fish[0][4] - hookX) < 6);
        Game.cast(12);
        Game.settle();
        Game.frames(1);
        assertEquals(2, Game.state.stage);
        assertTrue(world.bossHp <= 0);
        assertEquals("its fall is told", row + 2, ((Byte) Game.get(Game.state, "storyIndex")).intValue());
    }
}
