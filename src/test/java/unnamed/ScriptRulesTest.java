package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The rules the prologue's script rests on, run by the cutscene player on short scripts. */
public class ScriptRulesTest {
    /** Hands the player a script of its own, from its first step, with no dialog up. */
    private static void play(int[][] script) {
        Game.paused(() -> {
            Game.canvas.clearDialog();
            Game.set(Game.state.overlay, "script", script);
            Game.set(Game.state.overlay, "scriptIndex", Short.valueOf((short) 0));
            Game.set(Game.state.overlay, "stepTicks", Integer.valueOf(0));
        });
    }

    private static int index() {
        return ((Short) Game.get(Game.state.overlay, "scriptIndex")).intValue();
    }

    @Test
    public void scriptRules() {
        CutsceneTest.toCutscene();
        ScriptPlayer player = Game.state.overlay;
        Camera camera = Game.canvas.camera;
        // A wait of 10 holds the script, a camera pan past the world's edge stops at the edge, and
        // condition 3 waits for the pan.
        play(new int[][]{{0, 1, 10}, {0, 13, 1000, 0, 4}, {1, 3}, {0, 1, 1000}});
        Game.frames(4);
        assertEquals(0, index());
        Game.waitFor("the pan", () -> camera.viewX == camera.minX + camera.worldWidth - camera.viewWidth);
        Game.waitFor("condition 3", () -> index() == 3);
        // A move to a target ends in state 0 at the target, which condition 1 waits for; condition 0
        // then compares the position, and condition 2 the two actors' body boxes.
        int ground = Game.state.map.groundY;
        play(new int[][]{{0, 23}, {0, 0, 0, 100, ground, 0, 0}, {0, 0, 1, 300, ground, 0, 0},
                {0, 10, 0, 1, 0, 200, ground, 5}, {1, 1, 0}, {1, 0, 0, 0, 200, 0, ground}, {0, 10, 1, 1, 0, 210, ground, 5}, {1, 2, 0, 0, 1, 0},
                {0, 1, 1000}});
        Game.waitFor("the moves and conditions", () -> index() == 8);
        Actor[] actors = (Actor[]) Game.get(player, "actors");
        assertEquals(200, actors[0].posX);
        assertEquals(0, actors[0].state);
    }
}
