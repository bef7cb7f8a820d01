package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The things in a level: the hero's boat, the hook and the fish.
 */
public final class World {
    private GameState game;
    public Player player;
    /** Per fish: name, description. */
    public String[][] fishNames = {
            {"Cá Chép", "Cá thường gặp, nhẹ."},
            {"Cá Rô", "Nhỏ, bơi nhanh."},
            {"Cá Trắm", "Nặng hơn cá chép."},
            {"Cá Hồng", "Sống ở tầng giữa."},
            {"Cá Kiếm", "Mũi nhọn, kéo rất khỏe."},
            {"Cá Mập", "Rất nặng, cần cần câu tốt."},
            {"Cá Ngân Long", "Cá quý, sống ở đáy sâu."},
            {"Cá Kim Long", "Cá hiếm, đáng nhiều vàng."},
            {"Kỳ Lân Vương", "Ngư vương."},
            {"La Sát Vương", "Ngư vương."},
            {"Sặc Sỡ Vương", "Ngư vương."},
            {"Cửu Chuyển Kim Lân", "Ngư vương."}};
    /** The hero's actions: [action][step][0] is a frame of /actors/player (22 frames). */
    public byte[][][] playerAnimations = {{{0}, {1}, {2}, {3}}, {{4}, {5}, {6}, {7}}, {{8}, {9}, {10}, {11}}, {{12}, {13}, {14}, {15}}, {{16}, {17}, {18}}, {{19}, {20}, {21}}};
    /** Tiểu Long Nữ: 0 arriving, 1 greeting, 2 standing, 3 taking the hold, 4 paying, 5 a coin (13 frames). */
    public byte[][][] longGirlAnimations = {{{0}}, {{1}, {2}, {3}, {4}}, {{5}}, {{6}, {7}, {8}, {9}}, {{10}}, {{11}, {12}}};
    /** The sword: 0 and 1 its cuts, 2 its arrival (13 frames). */
    public byte[][][] swordAnimations = {{{0}, {1}, {2}, {3}}, {{4}, {5}, {6}, {7}}, {{8}, {9}, {10}, {11}, {12}}};

    /** Per fish: the load it puts on the line, and its EXP. */
    public byte[] fishWeight = {2, 1, 3, 3, 5, 8, 6, 4, 0, 0, 0, 0};
    public short[] fishExp = {5, 4, 7, 8, 12, 20, 16, 30, 100, 120, 150, 200};
    private int[] fishColors = {0xFF8040, 0xA0A0A0, 0x609060, 0xFF4060, 0xC0C0FF, 0x506070, 0xE0E0FF, 0xFFD700, 0x40FFC0, 0xC02020, 0x303030, 0xFFB000};
    /** Fish swimming: {active, kind, x, y, direction, speed, hooked}. Row 0 is the fish king on its levels. */
    public int[][] fish = new int[8][7];
    private byte[] pool = {0};
    /** The fish king of this level, or -1. */
    public byte boss = -1;
    public int bossHp;
    private int bossMaxHp;
    private byte island;
    /** 0 the hook is up, 1 going down, 2 reeling in. */
    public byte hookState;
    public int hookDepth;
    /** The load of the fish on the hook. */
    public int load;
    private byte action;
    private byte step;

    public World(GameState game) {
        this.game = game;
        this.player = game.player;
    }

    public final void setup(byte[] pool, byte boss, byte island) {
        this.pool = pool;
        this.boss = boss;
        this.island = island;
    }

    public final void start() {
        for (byte i = 0; i < fish.length; i++) {
            fish[i][0] = 0;
        }
        player.centerX = game.map.width / 2;
        hookState = 0;
        hookDepth = 0;
        load = 0;
        if (boss >= 0) {
            bossMaxHp = 100 + island * 20;
            bossHp = bossMaxHp;
            fish[0] = new int[]{1, boss, 0, game.map.groundY + game.map.height / 2, 1, 2, 0};
        }
        place();
    }

    private int hookX() {
        return player.centerX + 30;
    }

    private int hookY() {
        return game.map.groundY + hookDepth;
    }

    /** The boat's box and the camera follow the boat. */
    private void place() {
        int groundY = game.map.groundY;
        player.left = player.centerX - 30;
        player.top = groundY - 50;
        player.centerY = groundY - 25;
        Camera camera = game.screen.camera;
        camera.viewX = player.centerX - 160;
        camera.scroll(0, 0);
    }

    public final void update() {
        short[] rod = game.itemStats[game.equipIndex];
        // 4 and 6 move the boat while the hook is up; 8 held lets the hook down, let go reels it in.
        if (hookState == 0 && InputHandler.isKeyHeld(GameState.KEY_4 | GameState.LEFT) && player.centerX > 40) {
            player.centerX -= 5;
        } else if (hookState == 0 && InputHandler.isKeyHeld(GameState.KEY_6 | GameState.RIGHT) && player.centerX < game.map.width - 40) {
            player.centerX += 5;
        }
        if (InputHandler.isKeyHeld(GameState.KEY_8) && hookState != 2) {
            hookState = 1;
            if (hookDepth < game.map.height - 12) {
                hookDepth += 6;
            }
        } else if (hookState == 1) {
            hookState = 2;
        }
        if (hookState == 2) {
            // The reel slows at 3/4 of the rod's load.
            int speed = load * 4 >= rod[1] * 3 ? rod[3] / 2 : rod[3];
            hookDepth -= speed < 1 ? 1 : speed;
            if (hookDepth <= 0) {
                reelIn();
            }
        }
        action = (byte) (hookState == 0 ? 0 : hookState == 1 ? 2 : 3);
        step = (byte) ((step + 1) % playerAnimations[action].length);
        swim(rod);
        place();
    }

    private void reelIn() {
        hookDepth = 0;
        hookState = 0;
        int landed = 0;
        for (byte i = 0; i < fish.length; i++) {
            if (fish[i][0] != 0 && fish[i][6] != 0) {
                fish[i][0] = 0;
                game.land((byte) fish[i][1]);
                landed++;
            }
        }
        load = 0;
        game.reeled(landed);
    }

    private void swim(short[] rod) {
        for (byte i = 0; i < fish.length; i++) {
            int[] f = fish[i];
            if (f[0] == 0) {
                // New fish come in from either side now and then.
                if (game.tick % 10 == i) {
                    f[0] = 1;
                    f[1] = pool[ImageLoader.random(pool.length)];
                    f[4] = ImageLoader.random(2) == 0 ? 1 : -1;
                    f[2] = f[4] > 0 ? -20 : game.map.width + 20;
                    f[3] = game.map.groundY + 15 + ImageLoader.random(game.map.height - 25);
                    f[5] = 1 + ImageLoader.random(3);
                    f[6] = 0;
                }
                continue;
            }
            if (f[6] != 0) {
                f[2] = hookX();
                f[3] = hookY();
                continue;
            }
            f[2] += f[4] * f[5];
            if (f[1] == boss) {
                // The king turns when it heads out past an edge, and strikes the boat every few seconds.
                if (f[2] < 20 && f[4] < 0 || f[2] > game.map.width - 20 && f[4] > 0) {
                    f[4] = -f[4];
                }
                if (game.tick % 60 == 0) {
                    game.hurt(8 + island);
                    game.effects.spawn(player.centerX, player.centerY);
                }
            } else if (f[2] < -30 || f[2] > game.map.width + 30) {
                f[0] = 0;
                continue;
            }
            if (hookState != 0 && Math.abs(f[2] - hookX()) < 14 && Math.abs(f[3] - hookY()) < 10) {
                if (f[1] == boss) {
                    // The hook wounds the king and springs back.
                    hit(rod[4]);
                    hookState = 2;
                } else {
                    f[6] = 1;
                    load += fishWeight[f[1]];
                    if (load >= rod[1]) {
                        breakLine();
                    }
                }
            }
        }
    }

    /** A full load breaks the line: the fish get away and the boat is shaken. */
    private void breakLine() {
        for (byte i = 0; i < fish.length; i++) {
            fish[i][6] = 0;
        }
        load = 0;
        hookState = 2;
        game.hurt(player.stats.maxHp / 4);
        game.reeled(0);
        game.effects.spawn(hookX(), hookY());
    }

    private void hit(int damage) {
        bossHp -= damage;
        game.effects.spawn(fish[0][2], fish[0][3]);
        if (bossHp <= 0) {
            killBoss();
        }
    }

    public final void killBoss() {
        if (boss >= 0 && fish[0][0] != 0) {
            bossHp = 0;
            fish[0][0] = 0;
            game.land(boss);
        }
    }

    private boolean onScreen(int[] f) {
        Camera camera = game.screen.camera;
        return f[0] != 0 && f[6] == 0 && camera.toScreenX(f[2]) >= 0 && camera.toScreenX(f[2]) < camera.viewWidth;
    }

    /** Key 7: every fish on screen is caught; a fish king loses a third of its life, but never the last of it. */
    public final void strikeAll() {
        for (byte i = 0; i < fish.length; i++) {
            if (onScreen(fish[i])) {
                game.effects.spawn(fish[i][2], fish[i][3]);
                if (fish[i][1] == boss) {
                    bossHp -= bossMaxHp / 3;
                    if (bossHp < 1) {
                        bossHp = 1;
                    }
                } else {
                    fish[i][0] = 0;
                    game.land((byte) fish[i][1]);
                }
            }
        }
    }

    /** The fish the sword cuts next: the king first, else the first on screen. */
    private int target() {
        for (byte i = 0; i < fish.length; i++) {
            if (onScreen(fish[i])) {
                return i;
            }
        }
        return -1;
    }

    /** One cut of the sword. */
    public final void cut() {
        int i = target();
        if (i >= 0) {
            if (fish[i][1] == boss) {
                hit(bossMaxHp / 5);
            } else {
                game.effects.spawn(fish[i][2], fish[i][3]);
                fish[i][0] = 0;
                game.land((byte) fish[i][1]);
            }
        }
    }

    /** The line and the hook. */
    public final void drawBehind() {
        Camera camera = game.screen.camera;
        Graphics g = game.screen.painter.graphics;
        g.setColor(0xFFFFFF);
        g.drawLine(camera.toScreenX(hookX()), camera.toScreenY(player.top + 10), camera.toScreenX(hookX()), camera.toScreenY(hookY()));
        Image hook = game.screen.equippedHook == null ? null : game.screen.equippedHook[0];
        if (hook != null) {
            g.drawImage(hook, camera.toScreenX(hookX()), camera.toScreenY(hookY()), Graphics.TOP | Graphics.HCENTER);
        }
    }

    /** The boat and the fish; goal fish show their names. */
    public final void drawBody() {
        ShopCanvas screen = game.screen;
        Camera camera = screen.camera;
        Graphics g = screen.painter.graphics;
        if (screen.playerFrames != null) {
            screen.drawSprite(screen.playerImages, screen.playerParts, screen.playerFrames, player.centerX, game.map.groundY, playerAnimations[action][step][0], true, true, false);
        }
        // The load gauge left of the boat fills with the load; red from 3/4 of the rod's, where the reel slows.
        short[] rod = game.itemStats[game.equipIndex];
        int gaugeX = camera.toScreenX(player.left - 7);
        int gaugeY = camera.toScreenY(player.centerY - 7);
        g.setColor(0xFFFFFF);
        g.drawRect(gaugeX, gaugeY, 4, 14);
        g.setColor(load * 4 >= rod[1] * 3 ? 0xFF0000 : 0x00FF00);
        g.fillRect(gaugeX + 1, gaugeY + 14 - load * 13 / rod[1], 3, load * 13 / rod[1]);
        for (byte i = 0; i < fish.length; i++) {
            int[] f = fish[i];
            if (f[0] != 0) {
                int w = f[1] == boss ? 60 : 14 + fishWeight[f[1]] * 3;
                int x = camera.toScreenX(f[2]);
                int y = camera.toScreenY(f[3]);
                g.setColor(fishColors[f[1]]);
                g.fillArc(x - w / 2, y - w / 4, w, w / 2, 0, 360);
                if (isGoal(f[1])) {
                    screen.drawText(fishNames[f[1]][0], x, y - w / 4, Graphics.BOTTOM | Graphics.HCENTER, 0xFFFF00);
                }
            }
        }
    }

    /** Goal fish are the even places of goals. */
    private boolean isGoal(int kind) {
        for (byte i = 0; i < game.goals.length; i += 2) {
            if (game.goals[i] == kind) {
                return true;
            }
        }
        return false;
    }

    public final void drawAbove() {
        game.effects.draw();
    }

    /** Time stands still under the sword: the sword hangs over the fish it cuts next. */
    public final void drawSword() {
        int i = target();
        if (i >= 0 && game.screen.swordFrames != null) {
            game.screen.drawSprite(game.screen.swordImages, game.screen.swordParts, game.screen.swordFrames, fish[i][2], fish[i][3], swordAnimations[0][game.stageFrame & 3][0], true, true, false);
        }
    }

    public final int targetX() {
        return hookX();
    }

    public final int targetY() {
        return hookY();
    }
}
