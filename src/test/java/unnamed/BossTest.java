package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BossTest {
    @Test
    public void aFishKingHurtsTheBoatSurvivesKey7AndFallsToTheRod() {
        Game.toLevel(7);
        World world = Game.state.world;
        assertEquals(9, world.boss);
        assertEquals(9, Game.state.goals[0]);
        int hp = Game.state.player.stats.hp;
        Game.waitFor("a strike", () -> {
            Game.settle();
            return Game.state.player.stats.hp < hp;
        });
        Game.paused(() -> {
            Game.state.unlockedSkills[6] = 1;
            Game.state.skillCounters[0] = 9;
            world.fish[0][2] = Game.state.player.centerX;
        });
        for (int i = 0; i < 5; i++) {
            Game.press('7');
            Game.settle();
        }
        assertEquals("key 7 alone does not kill a king", 1, world.bossHp);
        Game.paused(() -> {
            world.fish[0][2] = Game.state.player.centerX + 30;
            world.fish[0][5] = 0;
            world.fish[0][3] = Game.state.map.groundY + 30;
        });
        Game.cast(8);
        Game.settle();
        assertEquals(2, Game.state.stage);
        assertTrue(world.bossHp <= 0);
    }
}
