/*
 * Holds the whole game's progress and runs its rules by screen: updateState counts frames on the
 * current screen and dispatches on screenState to that screen's handler, which reads key bits from
 * InputHandler. beginFrame turns touches on the canvas's rectangles into those key bits, and
 * endFrame clears them unless a dialog still needs them. Screens change through setState; load
 * routes through loading screen 3, which runs one step a frame and then enters the target, and
 * openPanel and closePanel bring a panel up and return beneath it. Play on screen 11 is split
 * again by stage, and the world, map, effects, cutscene player and canvas all share this object,
 * while purchase messages go out on a separate thread through run.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.media.Manager;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * All of the game's state and rules: the screen in play (screenState) and what each screen's keys
 * do. The canvas reads the public fields to draw.
 */
public final class GameState implements Runnable {
    /** Key masks: bit n is key 'n', then *, #, up, down, left, right, left soft, right soft, fire. */
    static final int KEY_0 = 1, KEY_4 = 1 << 4, KEY_5 = 1 << 5, KEY_6 = 1 << 6, KEY_7 = 1 << 7, KEY_8 = 1 << 8, KEY_9 = 1 << 9;
    /**
     * UP to FIRE take bits 12 to 18, after the ten digits and two bits for * and #; handlers pass
     * or-ed masks such as LEFT_SOFT | OK to accept either key.
     */
    static final int UP = 1 << 12, DOWN = 1 << 13, LEFT = 1 << 14, RIGHT = 1 << 15, LEFT_SOFT = 1 << 16, RIGHT_SOFT = 1 << 17, FIRE = 1 << 18;
    /** 5 or fire: what the code calls the middle key. */
    static final int OK = KEY_5 | FIRE;
    /** Where the purchase messages go. */
    private static final String SMS_NUMBER = "10660000";

    public ShopCanvas screen;
    public ScriptPlayer overlay;
    public Map map;
    public Player player = new Player();
    public World world;
    public Effects effects;

    /**
     * updateState dispatches on this, 0 to 17; change it through setState so that stateTicks
     * restarts.
     */
    public byte screenState;
    /** The screen a panel (settings, help, about, shop, island) is drawn over. */
    public byte screenId;
    /**
     * Counts every frame in beginFrame; a menu petal may spawn when it is a multiple of 8.
     */
    public int tick;
    /** Frames spent on the current screen. */
    private int stateTicks;

    // Loading (screen 3): what to load (mode 0 menu, 1 level, 2 cutscene, 3 map), the next step, 0-40.
    public boolean waiting;
    /**
     * Chosen by load; updateLoading switches on it.
     */
    public byte mode;
    /**
     * Next loading step, one per frame.
     */
    public byte loadStep;
    /**
     * Derived from loadStep in updateLoading.
     */
    public int loadProgress;

    /** Screen 4: 1 once "press 5 to skip" shows. */
    public byte skipState;
    /** Menu petals: {active, kind 0-2, x, y, 0}. */
    public short[][] flowers = new short[12][5];
    /** Word ids of the menu bar; list 1 has "continue" while a game is in progress. */
    public byte[][] menuWords = {{0, 2, 3, 4, 5, 6}, {1, 0, 2, 3, 4, 5, 6}};
    public byte menuList;
    /**
     * Cursor into the current menuWords list; it wraps at both ends.
     */
    public byte lineIndex;
    public boolean musicOn;
    private javax.microedition.media.Player music;

    /** The player's gold. */
    public int gold;
    /** Hộ Thể Tiên Đan owned: each revives once in a lost level. */
    public int pills;
    /**
     * Đồng paid through SMS so far; give unlocks the last rod once it reaches 12.
     */
    public int paidAmount;
    /**
     * Ticks since the last free gold, held at freeGoldDelay by updateIdle.
     */
    public int freeGoldTicks;
    /** Once a game is in progress: "continue" shows on the menu. */
    public boolean inProgress;

    // Rods: per rod its name and description, and {level needed, load, price, speed, attack}.
    public String[][] itemNames = {
            {"Cần Trúc", "Cần câu bằng trúc, nhẹ."},
            {"Cần Tre Già", "Chịu được cá vừa."},
            {"Cần Sắt", "Tải khá, kéo chậm."},
            {"Cần Đồng", "Tải và tốc độ đều khá."},
            {"Cần Bạc", "Kéo nhanh."},
            {"Cần Ngọc", "Tải lớn."},
            {"Cần Vàng", "Cần câu quý."},
            {"Cần Long Cốt", "Làm từ xương rồng."},
            {"Cần Phượng Vũ", "Nhẹ như lông phượng."},
            {"Cần Thần Châm", "Tải rất lớn."},
            {"Hiên Viên Tiên Can", "Cần câu mạnh nhất."}};
    /**
     * Rows follow itemNames: for example, rod 4 enters the shop at level 8 and costs 3500 gold.
     */
    public short[][] itemStats = {{1, 10, 0, 4, 5}, {2, 14, 300, 4, 8}, {4, 20, 900, 4, 12}, {6, 26, 2000, 5, 16}, {8, 30, 3500, 7, 20}, {10, 40, 5000, 6, 26}, {12, 48, 8000, 7, 32}, {14, 58, 12000, 7, 40}, {16, 64, 16000, 9, 48}, {18, 80, 22000, 8, 58}, {20, 99, 30000, 10, 80}};
    /**
     * Five tiers spread over the eleven rods by rarityColor.
     */
    private int[] rarityColors = {0xFFFFFF, 0x00FF00, 0x3399FF, 0xCC66FF, 0xFF9900};
    /** Rods owned: 1 owned. */
    public byte[] ownedFlags = new byte[11];
    /** The rod in use. */
    public byte equipIndex;

    // The catalogue: fishIds[slot] is the fish shown in that slot, caughtCounts how many were caught.
    public byte[] fishIds = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    public int[] caughtCounts = new int[12];
    /** Per achievement: name, description. */
    public String[][] itemInfo = {
            {"Ngư phu", "Câu được con cá đầu tiên."},
            {"Liên hoàn", "Câu liền 5 lần."},
            {"Đầy khoang", "Chở đầy khoang thuyền."},
            {"Lưu Phong", "Dùng Lưu Phong Tuyết Vũ."},
            {"Thần Binh", "Dùng Thượng Cổ Thần Binh."},
            {"Đồ long", "Thắng một ngư vương."},
            {"Cao thủ", "Đạt cấp 10."},
            {"Phú hộ", "Có 1 vạn vàng."}};
    /** Achievements won: 1 won. */
    public byte[] itemCounts = new byte[8];

    // The islands (levels): 0 locked, 1 open, 2 open with a fish king; cleared ones; difficulties won.
    public byte[] levelStatus = new byte[24];
    /**
     * Grows by one island id the first time each island is won.
     */
    public byte[] clearedLevels = new byte[0];
    /**
     * Per island, one more than the highest difficulty won, so 0 means none yet; it decides which
     * difficulty tabs may start.
     */
    private byte[] wonRanks = new byte[24];
    /**
     * Highest island opened so far; openIsland never moves it back.
     */
    public byte currentLevel;
    /** Islands of the fish kings, and their king. */
    private byte[] bossIslands = {7, 11, 17, 23};
    /**
     * Parallel to bossIslands: island 7's king is fish 9, island 11's is 10, island 17's is 8 and
     * island 23's is 11.
     */
    private byte[] bossFish = {9, 10, 8, 11};
    public byte selectedIsland;
    /** The difficulty tab chosen on screen 12. */
    public byte selectedSlot;
    /** The difficulty being played, 0-2. */
    public byte difficulty;

    // The level in play.
    /** 0 play, 1 a scene (stageType 0 Tiểu Long Nữ, 1 the sword), 2 won, 3 countdown, 5 lost, 6 revive offer. */
    public byte stage;
    /**
     * The stage that Tiểu Long Nữ's scene hands back to: 3 restarts the countdown and 0 resumes
     * play.
     */
    private byte stageAfter;
    public byte stageType;
    /**
     * Step within the current scene; nextStep moves it on and resets stageFrame.
     */
    public byte stageStep;
    public byte stageFrame;
    /**
     * Frames left in the countdown (stage 3), or frames spent in a result banner phase.
     */
    public int counter;
    /**
     * Result phase: 0 a short wait, 1 the banner, 2 the panel taking keys.
     */
    public byte resultStep;
    /**
     * 3 while the lost-level panel asks whether to leave, 0 otherwise.
     */
    public byte subState;
    /** Pairs: fish id, count. progress[i + 1] counts pair i. */
    public byte[] goals = new byte[0];
    public int[] progress = new int[0];
    public int rewardGold;
    public int rewardExp;
    /**
     * The difficulty a win just opened, or -1 when it opened none.
     */
    public byte unlockedRank = -1;
    /**
     * Extra fish per difficulty, appended to the pool by setupLevel: row 0 adds none, and rows 1
     * and 2 add one kind each.
     */
    public byte[][] newFishByRank;
    /**
     * Reels in a row that landed something.
     */
    public int comboCount;
    /** The boat's hold. */
    public int cargo;
    /** Coins flying to the purse: {active, animation 5, x, y, step}. */
    public short[][] flyingCoins = new short[6][5];
    /** Key 7's stock, and its charge (full at chargeLimit). */
    public int[] skillCounters = new int[2];
    /** Skills learned: 6 is key 7, 7 is key 9. */
    public byte[] unlockedSkills = new byte[8];
    /** EXP, gold and chest chance multipliers for the next level (chest gifts, x3 EXP). */
    private byte[] boost = {1, 1, 1};
    /**
     * Cuts left in the sword scene.
     */
    private byte swordCuts;

    // Tutorial and story.
    public boolean tutorialActive;
    /**
     * Index into tutorialKeys and the tutorial texts.
     */
    public byte tutorialStep;
    public byte tutorialLine;
    public boolean tutorialTextVisible;
    /**
     * 1 lets the level run under step 7's text during the sword cuts.
     */
    public byte tutorialFlag;
    /**
     * Bit n is set once tutorial step n has shown, so each step shows at most once a game.
     */
    private int tutorialSeen;
    /** The key each tutorial step waits for. */
    private int[] tutorialKeys = {KEY_4, KEY_6, KEY_8, OK, OK, OK, KEY_7, KEY_9, OK, KEY_0, OK};
    /**
     * Set to 0 when a story dialog opens as play begins; firePendingEvent then picks the tutorial
     * that follows it.
     */
    public byte pendingEvent = -1;
    /**
     * Story: {island, dialogue, tutorial step after it or -1}, in the order the dialogues tell; one row
     * as a level begins on its island or a later one, or as a fish king falls, for the island it opens.
     */
    private byte[][] story = {{0, 0, 0}, {1, 9, -1}, {2, 10, 6}, {3, 11, 7}, {4, 12, -1}, {7, 13, -1}, {8, 14, -1}, {12, 15, -1}, {18, 16, -1}, {19, 17, -1}, {20, 18, -1}, {21, 22, -1}, {22, 23, -1}, {23, 19, -1}, {24, 20, -1}, {0, 21, -1}};
    /**
     * First story row not yet told; rows are told strictly in order and only once.
     */
    private byte storyIndex;
    public byte[] guideFlags = new byte[1];
    public byte[] mapIds = {0};

    // The tab panel (screen 14) and its pages.
    public byte[] tabPages = {9, 3, 10, 7, 5, 8, 6};
    /**
     * Which entry of tabPages is shown.
     */
    public byte tabIndex;
    /**
     * True while the cursor is on the tab bar, false once a page has the keys.
     */
    public boolean locked = true;
    /**
     * Depends on the page: on the menu page, 1 or 2 is the return-to-menu question (2 inside a
     * level, with costs); on the equip page, 1 is rod browsing.
     */
    public byte dialogKind;
    public byte selectedItem;
    /**
     * Reset to 0 whenever a page's text changes.
     */
    public int scrollOffset;
    /**
     * The screen a panel returns to when it closes.
     */
    private byte panelReturn;

    // The rod shop (screen 13).
    public byte[] shopItemIds = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    public byte[] shopUnlocked = new byte[11];
    /**
     * Index into shopItemIds, in rows of 4 and pages of 8.
     */
    public int shopCursor;
    /**
     * 0 browsing, 1 asking to buy, 2 bought, 3 too little gold, 4 already owned, 5 bought and
     * equipped.
     */
    public byte purchaseState;
    /** 1 while rods came into the shop that the player has not seen. */
    public byte newRods;

    // The paid shop (page 8), its SMS purchase (screen 17) and the chest (screen 15).
    public byte[] shopItems = {0, 1, 2, 3, 4, 5, 6, 7};
    /** SMS prices in đồng, two a message (items 0, 5, 6 and 7 are not sold by SMS). */
    public int[] itemPrices = {0, 2, 2, 4, 2, 0, 0, 0};
    /**
     * Paid-shop notice: 0 none, 6 the gold-price question for items 5 and 6; any other value is a
     * message that any key closes.
     */
    public byte messageId;
    public byte smsItem;
    /**
     * The screen the SMS screen returns to.
     */
    public byte smsScreen;
    /**
     * 0 showing, 1 asking, 2 sending, 3 sent, 4 failed.
     */
    public byte smsState;
    /**
     * Messages sent so far; smsTotal is how many the item needs.
     */
    public int smsSent;
    public int smsTotal;
    public byte rewardType;
    /**
     * The gift drawn: -1 none, 0 to 3 great gifts that need a level, 4 full hit points, 5 to 7 a
     * x2 boost.
     */
    public byte chestIndex;
    /**
     * Hero level each of gifts 0 to 3 needs; below it, the gift is not given.
     */
    public byte[] chestLevels = {15, 5, 3, 6};
    /**
     * Whether the hero's level allowed the drawn gift; always true for -1 and for gifts 4 to 7.
     */
    public boolean chestLevelReached;
    public boolean legendaryChest;

    /**
     * The parts are built before newGame, because its setupLevel calls world.setup; newGame also
     * sizes levelStatus from the canvas's island names, so the canvas must already hold them.
     */
    public GameState(ShopCanvas screen) {
        this.screen = screen;
        this.map = new Map(this);
        this.world = new World(this);
        this.effects = new Effects(this);
        this.overlay = new ScriptPlayer(this);
        newGame();
        screen.loadLogo();
        setState((byte) 0);
    }

    /** A fresh hero: level 1, the first rod, no island open. */
    private void newGame() {
        // musicOn, inProgress, freeGoldTicks, paidAmount and boost are left as they were. Island 0
        // at difficulty 0 is set up, so goals and the world are valid before any level loads.
        Stats stats = player.stats;
        stats.level = 1;
        stats.exp = 0;
        stats.expNeeded = expFor(1);
        stats.maxHp = maxHpFor(1);
        stats.hp = stats.maxHp;
        stats.energy = 0;
        gold = 0;
        pills = 0;
        ownedFlags = new byte[itemNames.length];
        ownedFlags[0] = 1;
        equipIndex = 0;
        caughtCounts = new int[fishIds.length];
        itemCounts = new byte[itemInfo.length];
        levelStatus = new byte[screen.islandNames.length];
        wonRanks = new byte[levelStatus.length];
        clearedLevels = new byte[0];
        currentLevel = 0;
        skillCounters = new int[2];
        unlockedSkills = new byte[8];
        tutorialSeen = 0;
        storyIndex = 0;
        guideFlags[0] = 0;
        shopUnlocked = new byte[shopItemIds.length];
        // At level 1 this puts rod 0 in the shop; newRods is cleared right after, so that rod is
        // not announced.
        updateShop();
        newRods = 0;
        setupLevel((byte) 0, (byte) 0);
    }

    /**
     * Level 1 needs 100, level 2 needs 250 and level 10 needs 5050.
     */
    public static int expFor(int level) {
        return 50 + level * level * 50;
    }

    /** Hit points at a level. */
    public final int maxHpFor(int level) {
        // Level 1 gives 100, level 20 gives 480.
        return 80 + level * 20;
    }

    /** Fish to land for a full charge of key 7. */
    public static int chargeLimit(int level) {
        // Level 5 needs 25 fish landed.
        return 20 + level;
    }

    public static int maxEnergy() {
        return 30;
    }

    /** The boat's hold. */
    public final int maxCargo() {
        // Level 1 holds 22, level 20 holds 60.
        return 20 + player.stats.level * 2;
    }

    public final byte hookOfRod(byte rod) {
        // Spreads the eleven rods over hooks 0 to 5: rod 10 gives 60 / 11 = 5, rod 1 gives 0.
        return (byte) (rod * 6 / itemNames.length);
    }

    public final int rarityColor(int rod) {
        // Rod 10 gives 50 / 11 = 4, the last color; rods 0 to 2 share the first.
        return rarityColors[rod * rarityColors.length / itemNames.length];
    }

    public final byte requiredLevel(byte island) {
        // Island 0 needs level 1, island 7 needs 21 / 4 + 1 = 6, island 23 needs 18.
        return (byte) (island * 3 / 4 + 1);
    }

    public final byte recommendedItem(byte island) {
        // Scales the island index onto the rods; an index below levelStatus.length always gives a
        // rod below 11.
        return (byte) (island * itemNames.length / levelStatus.length);
    }

    public final boolean isCompleted(byte island, byte slot) {
        // wonRanks 2 means slots 0 and 1 are done, and slot 2 is not.
        return wonRanks[island] > slot;
    }

    /** Ticks between two free gold gifts (600 ticks a minute). */
    public final int freeGoldDelay() {
        // At the stated rate, 3000 ticks is five minutes.
        return 3000;
    }

    public final int freeGoldAmount() {
        // Level 3 gives 800.
        return 500 + player.stats.level * 100;
    }

    public final void setState(byte state) {
        // Every screen change restarts stateTicks; entering loading (3) also draws a random tip
        // and empties the progress bar.
        screenState = state;
        stateTicks = 0;
        if (state == 3) {
            screen.message = screen.tipTexts[ImageLoader.random(screen.tipTexts.length)];
            waiting = true;
            loadProgress = 0;
        }
    }

    /** Opens a panel (settings, help, about, shop, island) over the screen in play. */
    private void openPanel(byte state) {
        // Screens 8 and up, other than 11 and 16, are panels themselves, so a panel opened from
        // one of them keeps the screen drawn beneath unchanged.
        panelReturn = screenState;
        if (screenState < 8 || screenState == 11 || screenState == 16) {
            screenId = screenState;
        }
        setState(state);
        screen.startSlide();
    }

    private void closePanel() {
        // Only right soft closes; callers test their own keys first and fall through to this.
        if (InputHandler.isKeyPressed(RIGHT_SOFT)) {
            setState(panelReturn);
        }
    }

    private void load(byte mode) {
        // mode picks the loader in updateLoading, and loadStep restarts at 0.
        this.mode = mode;
        loadStep = 0;
        setState((byte) 3);
    }

    public final void beginFrame() {
        // Touches on the canvas's rectangles become key bits before any rule reads input. Screen
        // 11 maps its three play buttons to 7, 9 and left soft, and other screens map the arrows,
        // soft keys, fire and key 0.
        InputHandler.beginFrame();
        if (screenState == 11) {
            InputHandler.tapAs(screen.buttonRects[0], KEY_7);
            InputHandler.tapAs(screen.buttonRects[1], KEY_9);
            InputHandler.tapAs(screen.buttonRects[2], LEFT_SOFT);
        } else {
            InputHandler.tapAs(screen.leftButtonBounds, LEFT_SOFT);
            InputHandler.tapAs(screen.exitButtonRect, RIGHT_SOFT);
            InputHandler.tapAs(screen.arrowBounds[0], LEFT);
            InputHandler.tapAs(screen.arrowBounds[1], RIGHT);
            InputHandler.tapAs(screen.tabArrowRects[0], LEFT);
            InputHandler.tapAs(screen.tabArrowRects[1], RIGHT);
            InputHandler.tapAs(screen.actionBounds, FIRE);
            InputHandler.tapAs(screen.hookRect, KEY_0);
        }
        if (screen.buttonsShown) {
            InputHandler.tapAs(screen.backButtonRect, LEFT_SOFT);
            InputHandler.tapAs(screen.nextButtonRect, RIGHT_SOFT);
        }
        tick++;
        // While paused, right soft resumes, and clearKeys stops the same press from also reaching
        // the screen's rules.
        if (screen.paused && InputHandler.isKeyPressed(RIGHT_SOFT)) {
            screen.paused = false;
            InputHandler.clearKeys();
        }
    }

    public final void endFrame() {
        // While a dialog is up the rules did not run, so its keys stay for updateDialog.
        if (!screen.dialogOpen) {
            InputHandler.endFrame();
        }
    }

    public final void updateIdle() {
        // The count stops at the delay, so a finished wait stays available until it is spent.
        if (freeGoldTicks < freeGoldDelay()) {
            freeGoldTicks++;
        }
        // A new petal now and then, from the top edge.
        if (tick % 8 == 0) {
            // At most one petal per call, in the first free slot, at x 40 plus a random offset and
            // y -10; with all 12 in flight, none is added.
            for (byte i = 0; i < flowers.length; i++) {
                if (flowers[i][0] == 0) {
                    flowers[i][0] = 1;
                    flowers[i][1] = (short) ImageLoader.random(3);
                    flowers[i][2] = (short) (40 + ImageLoader.random(320));
                    flowers[i][3] = -10;
                    break;
                }
            }
        }
    }

    /** Petals drift down and to the left, and go when they leave the screen. */
    public final void animateMenu() {
        for (byte i = 0; i < flowers.length; i++) {
            if (flowers[i][0] != 0) {
                // Kind 0 drifts 1 pixel left a frame and kind 2 drifts 3; all fall 2 pixels.
                flowers[i][2] -= 1 + flowers[i][1];
                flowers[i][3] += 2;
                if (flowers[i][3] > 250 || flowers[i][2] < -10) {
                    flowers[i][0] = 0;
                }
            }
        }
    }

    public final void updateActive() {
        // The dialog and chest slide advance every frame, while the canvas animation and loop are
        // held during the cutscene (16).
        screen.updateDialog();
        screen.updateChestSlide();
        if (screenState != 16) {
            screen.stepAnimation();
            screen.advanceLoop();
        }
    }

    public final void updateState() {
        stateTicks++;
        // Achievement 7 is checked every frame, on every screen.
        if (gold >= 10000) {
            achieve((byte) 7);
        }
        switch (screenState) {
            case 0:
                // stateTicks is 1 on the first frame after setState, so each logo stays 16 frames.
                if (stateTicks > 15) {
                    setState((byte) 1);
                }
                break;
            case 1:
                if (stateTicks > 15) {
                    screen.releaseLogo();
                    setState((byte) 2);
                }
                break;
            case 2:
                if (InputHandler.isKeyPressed(LEFT_SOFT | RIGHT_SOFT)) {
                    // Left soft turns music on and right soft turns it off; either one loads the
                    // menu.
                    musicOn = InputHandler.isKeyPressed(LEFT_SOFT);
                    load((byte) 0);
                }
                break;
            case 3:
                updateLoading();
                break;
            case 4:
                if (stateTicks > 20) {
                    // The skip hint appears after 20 frames; the intro ends by itself after 300,
                    // or on OK once the hint is up.
                    skipState = 1;
                }
                if (stateTicks > 300 || skipState == 1 && InputHandler.isKeyPressed(OK)) {
                    load((byte) 2);
                }
                break;
            case 5:
                // Screen 5 waits until the canvas's opening animation stops, then screen 6 waits
                // for OK.
                if (!screen.animating) {
                    setState((byte) 6);
                }
                break;
            case 6:
                if (InputHandler.isKeyPressed(OK)) {
                    setState((byte) 7);
                }
                break;
            case 7:
                updateMenu();
                break;
            case 8:
                if (InputHandler.isKeyPressed(LEFT_SOFT)) {
                    musicOn = !musicOn;
                    // Track 1 while the panel is over a level, 0 otherwise.
                    playMusic((byte) (screenId == 11 ? 1 : 0));
                }
                closePanel();
                break;
            case 9:
                screen.helpIndex = turnPage(screen.helpIndex, screen.helpTexts.length);
                closePanel();
                break;
            case 10:
                screen.aboutPage = turnPage(screen.aboutPage, screen.contactInfo.length);
                closePanel();
                break;
            case 11:
                updateLevel();
                break;
            case 12:
                updateIsland();
                break;
            case 13:
                updateShop13();
                break;
            case 14:
                updateTabs();
                break;
            case 15:
                updateChest();
                break;
            case 16:
                // While the cutscene's popup is up, only 7 closes it and the cutscene does not
                // advance.
                if (tutorialActive) {
                    if (InputHandler.isKeyPressed(KEY_7)) {
                        tutorialActive = false;
                    }
                } else {
                    overlay.tick();
                }
                break;
            case 17:
                updateSms();
                break;
        }
    }

    private static byte turnPage(byte page, int count) {
        // Stops at the first and last page instead of wrapping.
        if (InputHandler.isKeyPressed(LEFT) && page > 0) {
            page--;
        } else if (InputHandler.isKeyPressed(RIGHT) && page < count - 1) {
            page++;
        }
        return page;
    }

    // ---- Loading (screen 3): one step a frame.

    private void updateLoading() {
        // last is this mode's final step; once it has run, loadStep passes it and the target
        // screen is entered.
        byte last = 0;
        switch (mode) {
            case 0:
                last = loadMenu(loadStep);
                break;
            case 1:
                last = loadLevel(loadStep);
                break;
            case 2:
                // Step 0 frees the menu images, steps 1 to 9 run cutscene phases 0 to 8 one a
                // frame, and step 10 does nothing; phase 9 then starts with screen 16.
                last = 10;
                if (loadStep == 0) {
                    screen.releaseMenuImages();
                } else if (loadStep < last) {
                    overlay.setPhase((byte) 0, (byte) (loadStep - 1));
                }
                break;
            case 3:
                // The menu's steps, then the hero for the profile and equip pages.
                last = (byte) (loadMenu(loadStep) + 1);
                if (loadStep == last) {
                    screen.loadActor((byte) 0, false, equipIndex);
                    screen.loadActor((byte) 4, false, equipIndex);
                }
                break;
        }
        loadStep++;
        // For mode 0 (last 6), the bar reads 1 * 40 / 7 = 5 after step 0 and 40 after step 6.
        loadProgress = loadStep * 40 / (last + 1);
        if (loadStep > last) {
            waiting = false;
            switch (mode) {
                case 0:
                    setState((byte) 5);
                    screen.startAnimation2((byte) 2);
                    playMusic((byte) 0);
                    break;
                case 1:
                    enterLevel();
                    break;
                case 2:
                    setState((byte) 16);
                    overlay.setPhase((byte) 0, (byte) 9);
                    break;
                case 3:
                    openTabs(false);
                    playMusic((byte) 0);
                    break;
            }
        }
    }

    /** One step of loading the menu (and the map's panels); returns the last step. */
    private byte loadMenu(byte step) {
        switch (step) {
            case 0:
                // The fight, all images and the map are freed before any menu image loads.
                screen.unloadFight();
                screen.unloadAll();
                map.release();
                break;
            case 1:
                screen.loadArgbImages();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                screen.loadImages((byte) (step - 2));
                break;
            case 6:
                screen.loadMenuImages();
                break;
        }
        // Steps above 6 do nothing, which mode 3 relies on for its extra step.
        return 6;
    }

    private byte loadLevel(byte step) {
        // Sixteen steps: menu images out, base and fight images, actors 0 to 4, the effect, then
        // the map of selectedIsland, which setupLevel must already have set.
        switch (step) {
            case 0:
                screen.releaseMenuImages();
                break;
            case 1:
                screen.loadArgbImages();
                screen.loadImages((byte) 0);
                break;
            case 2:
            case 3:
            case 4:
                screen.loadImages((byte) (step - 1));
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                screen.loadFight((byte) (step - 5));
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                screen.loadActor((byte) (step - 9), false, equipIndex);
                break;
            case 14:
                screen.loadEffect();
                effects.init();
                break;
            case 15:
                map.load(selectedIsland);
                break;
        }
        return 15;
    }

    // ---- The main menu (screens 5-10).

    private void updateMenu() {
        byte[] words = menuWords[menuList];
        // While a confirm question is up, only its keys are read and the bar does not move.
        if (screen.confirmMode != 0) {
            if (InputHandler.isKeyPressed(LEFT_SOFT | OK)) {
                confirm(screen.confirmMode);
                screen.confirmMode = 0;
            } else if (InputHandler.isKeyPressed(RIGHT_SOFT)) {
                screen.confirmMode = 0;
            }
        } else if (InputHandler.isKeyPressed(LEFT)) {
            // Adding length - 1 wraps leftward: with 6 words, cursor 0 goes to 5.
            lineIndex = (byte) ((lineIndex + words.length - 1) % words.length);
        } else if (InputHandler.isKeyPressed(RIGHT)) {
            lineIndex = (byte) ((lineIndex + 1) % words.length);
        } else if (InputHandler.isKeyPressed(OK | LEFT_SOFT)) {
            switch (words[lineIndex]) {
                case 0:
                    // A new game over one in progress asks first (question 1); otherwise it starts
                    // at once.
                    if (inProgress) {
                        screen.confirmMode = 1;
                    } else {
                        confirm((byte) 1);
                    }
                    break;
                case 1:
                    // Continue loads the menu assets plus the hero, then opens the tab panel.
                    load((byte) 3);
                    break;
                case 2:
                    openPanel((byte) 8);
                    break;
                case 3:
                    screen.helpIndex = 0;
                    openPanel((byte) 9);
                    break;
                case 4:
                    screen.aboutPage = 0;
                    openPanel((byte) 10);
                    break;
                case 5:
                    screen.confirmMode = 2;
                    break;
                case 6:
                    screen.confirmMode = 3;
                    break;
            }
        }
    }

    /** Yes in a menu dialog: 1 new game, 2 more games, 3 exit. */
    private void confirm(byte what) {
        switch (what) {
            case 1:
                // newGame wipes the hero, gold and islands; the intro (screen 4) then plays with
                // its skip hint hidden.
                newGame();
                inProgress = false;
                menuList = 0;
                skipState = 0;
                setState((byte) 4);
                break;
            case 2:
                screen.exitToWebsite();
                break;
            case 3:
                screen.requestStop();
                break;
        }
    }

    /** Back to the main menu; "continue" shows while a game is in progress. */
    private void toMenu() {
        // The cursor returns to the first word.
        menuList = (byte) (inProgress ? 1 : 0);
        lineIndex = 0;
        load((byte) 0);
    }

    /** Plays /music/id.mid while music is on; a track that can't play is left silent. */
    public final void playMusic(byte id) {
        // The old player is closed first so that two tracks never overlap; with music off, this
        // only stops the current one.
        if (music != null) {
            try {
                music.close();
            } catch (Exception e) {
            }
            music = null;
        }
        if (musicOn) {
            try {
                InputStream in = getClass().getResourceAsStream("/music/" + id + ".mid");
                music = Manager.createPlayer(in, "audio/midi");
                // A loop count of -1 repeats the track until it is closed.
                music.setLoopCount(-1);
                music.start();
            } catch (Exception e) {
                music = null;
            }
        }
    }

    // ---- The cutscene's calls.

    /** The popup of the cutscene: the tutorial text of key 7, closed by 7. */
    public final void showPopup(byte popup, boolean text) {
        // Reuses the tutorial display: popup 0 shows step 6's text and popup 1 step 7's; screen 16
        // holds until key 7.
        tutorialActive = true;
        tutorialStep = (byte) (6 + popup);
        tutorialLine = 0;
        tutorialFlag = 0;
        tutorialTextVisible = text;
    }

    public final boolean isPopupClosed() {
        return !tutorialActive;
    }

    /** Opens the help pages over the cutscene, once. */
    public final void openPage(byte page, int first, int last) {
        // guideFlags[0] records that the guide was shown; the help panel opens at page and returns
        // to the cutscene on right soft.
        guideFlags[0] = 1;
        screen.helpIndex = page;
        openPanel((byte) 9);
    }

    public final void showGuide(byte page) {
        openPage(page, 0, 0);
    }

    // ---- Islands and levels.

    /** Goals, rewards and fish of island i at difficulty d. */
    private void setupLevel(byte island, byte rank) {
        selectedIsland = island;
        difficulty = rank;
        // The island's position in bossIslands, or -1 when it has no king.
        byte king = (byte) ImageLoader.indexOf(island, bossIslands);
        // Fish kinds in these waters: 3 at first, up to 8.
        byte kinds = (byte) (3 + island / 4);
        if (kinds > 8) {
            kinds = 8;
        }
        if (king >= 0) {
            // A king island's only goal is its king, once.
            goals = new byte[]{bossFish[king], 1};
        } else if (island % 2 == 0) {
            // Even islands ask for one kind: island 10 at difficulty 1 wants 5 of fish 0.
            goals = new byte[]{(byte) (island % kinds), (byte) (3 + rank * 2)};
        } else {
            // Odd islands ask for two kinds: island 5 (4 kinds) at difficulty 0 wants 2 of fish 1
            // and 2 of fish 2.
            goals = new byte[]{(byte) (island % kinds), (byte) (2 + rank), (byte) ((island + 1) % kinds), (byte) (2 + rank)};
        }
        progress = new int[goals.length];
        // With 8 kinds, both extra rows are fish 7, already in the pool, so the pool holds it more
        // than once.
        newFishByRank = new byte[][]{{}, {(byte) (kinds > 7 ? 7 : kinds)}, {(byte) (kinds > 6 ? 7 : kinds + 1)}};
        // The pool has the kinds plus one extra per difficulty: island 10 at difficulty 2 gives
        // fish 0 to 4, then 5 and 6.
        byte[] pool = new byte[kinds + rank];
        for (byte i = 0; i < pool.length; i++) {
            pool[i] = i < kinds ? i : newFishByRank[i - kinds + 1][0];
        }
        // Island 10 at difficulty 1 gives 11 * 100 * 2 = 2200 gold and 880 EXP, before boosts.
        rewardGold = (island + 1) * 100 * (rank + 1);
        rewardExp = (island + 1) * 40 * (rank + 1);
        world.setup(pool, king >= 0 ? bossFish[king] : -1, island);
    }

    private void startLevel() {
        // Set up again at the chosen tab, so the goals match the difficulty; stage 3 makes
        // enterLevel start the countdown.
        setupLevel(selectedIsland, selectedSlot);
        stage = 3;
        load((byte) 1);
    }

    private void enterLevel() {
        setState((byte) 11);
        inProgress = true;
        // Each level starts with full hit points, an empty hold and no combo.
        player.stats.hp = player.stats.maxHp;
        resultStep = 0;
        subState = 0;
        comboCount = 0;
        cargo = 0;
        world.start();
        // If stage is still 1 here, Tiểu Long Nữ's scene runs first and hands over to the
        // countdown.
        if (stage == 1) {
            startLongGirl((byte) 3);
        } else {
            stage = 3;
            // 30 frames of countdown, then startPlay.
            counter = 30;
        }
        playMusic((byte) 1);
    }

    /** Play begins: the story of this island, the first level's tutorial, the danger warning. */
    private void startPlay() {
        stage = 0;
        // A due story row shows its dialog and sets pendingEvent; without one, the warning
        // tutorial shows if it applies.
        if (tellStory(selectedIsland)) {
            pendingEvent = 0;
        } else {
            showTutorial(warning());
        }
    }

    /** Shows the next story row if it is due by island `island`. */
    private boolean tellStory(int island) {
        // At most one row per call: the first untold row is told once its island is at or below
        // the one given. Starting on island 3 with rows for islands 0 to 3 pending tells only the
        // island-0 row.
        if (storyIndex < story.length && story[storyIndex][0] <= island) {
            screen.showDialog((byte) 0, screen.dialogues[story[storyIndex][1]]);
            storyIndex++;
            return true;
        }
        return false;
    }

    /** Tutorial step 10 warns of a fish king or a harder difficulty. */
    private byte warning() {
        // -1 when neither applies; showTutorial ignores negative steps.
        return (byte) (world.boss >= 0 || difficulty > 0 ? 10 : -1);
    }

    /** What follows a story dialog: the tutorial step its story row names, else the warning. */
    public final void firePendingEvent() {
        // Reads the row just told, so it must follow a tellStory that returned true; island 2's
        // row, for example, leads to tutorial step 6.
        showTutorial(story[storyIndex - 1][2] >= 0 ? story[storyIndex - 1][2] : warning());
    }

    private void updateLevel() {
        // A tutorial pauses the level, except step 7 with tutorialFlag 1, where the sword cuts
        // must run under its text.
        if (tutorialActive && !(tutorialStep == 7 && tutorialFlag == 1)) {
            updateTutorial();
            return;
        }
        switch (stage) {
            case 0:
                // In play, left soft opens the tab panel and right soft opens the rod shop;
                // otherwise a skill fires before the world moves, and the level is checked after.
                if (InputHandler.isKeyPressed(LEFT_SOFT)) {
                    openTabs(true);
                } else if (InputHandler.isKeyPressed(RIGHT_SOFT)) {
                    openShop();
                } else {
                    if (InputHandler.isKeyPressed(KEY_7)) {
                        useSkill7();
                    } else if (InputHandler.isKeyPressed(KEY_9)) {
                        useSkill9();
                    }
                    world.update();
                    checkLevel();
                }
                break;
            case 1:
                if (stageType == 0) {
                    updateLongGirl();
                } else {
                    updateSword();
                }
                break;
            case 2:
            case 5:
                updateResult();
                break;
            case 3:
                if (--counter <= 0) {
                    startPlay();
                }
                break;
            case 6:
                if (InputHandler.isKeyPressed(LEFT_SOFT | OK)) {
                    // Reviving costs one pill, refills hit points and removes the king through
                    // world.killBoss, then play resumes.
                    pills--;
                    player.stats.hp = player.stats.maxHp;
                    world.killBoss();
                    stage = 0;
                } else if (InputHandler.isKeyPressed(RIGHT_SOFT)) {
                    lose();
                }
                break;
        }
    }

    /** After each frame of play: lost, won, or the hold full for Tiểu Long Nữ. */
    private void checkLevel() {
        // Death is tested before the goals, so a frame with both loses or offers a revival; a full
        // hold starts the scene only while world.hookState is 0.
        if (player.stats.hp <= 0) {
            player.stats.hp = 0;
            // Costs are computed here for the lost panel; applyCosts runs only when the player
            // confirms leaving.
            screen.computeCosts();
            if (pills > 0) {
                stage = 6;
            } else {
                lose();
            }
        } else if (goalsMet()) {
            win();
        } else if (cargo >= maxCargo() && world.hookState == 0) {
            achieve((byte) 2);
            startLongGirl((byte) 0);
        }
    }

    private boolean goalsMet() {
        // Steps over the pairs; an empty goals array counts as met.
        for (byte i = 0; i < goals.length; i += 2) {
            if (progress[i + 1] < goals[i + 1]) {
                return false;
            }
        }
        return true;
    }

    /** A fish reeled in, cut or struck: it counts for goals, the catalogue, EXP and the hold. */
    public final void land(byte fish) {
        // One fish fills every pair that names it. EXP is scaled by boost[0], the hold is capped
        // at maxCargo, and key 7's charge and the energy each rise by one up to their limits;
        // tutorial step 3 shows on the first catch.
        caughtCounts[ImageLoader.indexOf(fish, fishIds)]++;
        for (byte i = 0; i < goals.length; i += 2) {
            if (goals[i] == fish) {
                progress[i + 1]++;
            }
        }
        addExp(world.fishExp[fish] * boost[0]);
        cargo += world.fishWeight[fish];
        if (cargo > maxCargo()) {
            cargo = maxCargo();
        }
        if (skillCounters[1] < chargeLimit(player.stats.level)) {
            skillCounters[1]++;
        }
        if (player.stats.energy < maxEnergy()) {
            player.stats.energy++;
        }
        achieve((byte) 0);
        showTutorial((byte) 3);
    }

    /** A reel ended: with a catch the combo goes on, empty it ends. */
    public final void reeled(int landed) {
        // Five catching reels in a row give achievement 1; one empty reel sets the combo back to
        // 0.
        comboCount = landed > 0 ? comboCount + 1 : 0;
        if (comboCount >= 5) {
            achieve((byte) 1);
        }
    }

    /** The boat is hit: the line broke, or a fish king struck. */
    public final void hurt(int damage) {
        // Hit points may drop below 0 here; checkLevel sets them to 0.
        player.stats.hp -= damage;
    }

    private void addExp(int exp) {
        Stats stats = player.stats;
        // Several levels can come at once: at level 1 with 90 EXP, 200 more gives 290, and taking
        // 100 for level 2 leaves 190, short of 250. Each level-up refills hit points and may bring
        // rods into the shop.
        stats.exp += exp;
        while (stats.exp >= stats.expNeeded) {
            stats.exp -= stats.expNeeded;
            stats.level++;
            stats.expNeeded = expFor(stats.level);
            stats.maxHp = maxHpFor(stats.level);
            stats.hp = stats.maxHp;
            updateShop();
        }
        if (stats.level >= 10) {
            achieve((byte) 6);
        }
    }

    private void achieve(byte id) {
        // Only the first award of each id starts its banner.
        if (itemCounts[id] == 0) {
            itemCounts[id] = 1;
            screen.loadEffect();
            screen.startAnimation(id);
        }
    }

    /** Key 7: from the stock, or from a full charge. */
    private void useSkill7() {
        if (unlockedSkills[6] == 0) {
            return;
        }
        // The stock is spent before the charge; with neither available, nothing happens.
        if (skillCounters[0] > 0) {
            skillCounters[0]--;
        } else if (skillCounters[1] >= chargeLimit(player.stats.level)) {
            skillCounters[1] = 0;
        } else {
            return;
        }
        world.strikeAll();
        achieve((byte) 3);
    }

    /** Key 9 with full energy: the sword comes, time stops and 5 cuts follow. */
    private void useSkill9() {
        // Needs the skill learned and energy at 30; the whole bar is spent.
        if (unlockedSkills[7] == 0 || player.stats.energy < maxEnergy()) {
            return;
        }
        player.stats.energy = 0;
        stage = 1;
        stageType = 1;
        stageStep = 0;
        stageFrame = 0;
        swordCuts = 5;
        achieve((byte) 4);
    }

    private void updateSword() {
        stageFrame++;
        // Step 0 lasts as many frames as the sword's third animation; in step 1, each OK makes one
        // cut.
        if (stageStep == 0) {
            if (stageFrame >= world.swordAnimations[2].length) {
                stageStep = 1;
                stageFrame = 0;
            }
        } else if (InputHandler.isKeyPressed(OK)) {
            world.cut();
            // The first cut also closes tutorial step 7's text, which updateTutorial left up.
            tutorialActive = false;
            if (--swordCuts <= 0) {
                // After the fifth cut, play resumes and the level is checked at once.
                stage = 0;
                checkLevel();
            }
        }
    }

    /** Tiểu Long Nữ comes for the hold; after her the level goes on in stage `after`. */
    private void startLongGirl(byte after) {
        stage = 1;
        stageType = 0;
        stageStep = 0;
        stageFrame = 0;
        // 3 when the scene opens a level (enterLevel), 0 when the hold filled during play
        // (checkLevel).
        stageAfter = after;
        // Tutorial step 8 explains the scene the first time and waits for OK.
        showTutorial((byte) 8);
    }

    private void updateLongGirl() {
        stageFrame++;
        switch (stageStep) {
            case 0:
                // stageFrame rises before each test, so steps 0 and 3 last 6 frames, and steps 1
                // and 2 last as many frames as their animation.
                if (stageFrame > 5) {
                    nextStep();
                }
                break;
            case 1:
                if (stageFrame >= world.longGirlAnimations[1].length) {
                    nextStep();
                }
                break;
            case 2:
                if (stageFrame >= world.longGirlAnimations[3].length) {
                    nextStep();
                }
                break;
            case 3:
                if (stageFrame > 5) {
                    nextStep();
                    // One coin for every 5 in the hold, at least one.
                    for (byte i = 0; i < flyingCoins.length && i <= cargo / 5; i++) {
                        flyingCoins[i][0] = 1;
                        flyingCoins[i][1] = 5;
                        flyingCoins[i][2] = (short) (226 + i * 6);
                        flyingCoins[i][3] = (short) (200 + i * 8);
                    }
                }
                break;
            case 4:
                boolean flying = false;
                for (byte i = 0; i < flyingCoins.length; i++) {
                    if (flyingCoins[i][0] != 0) {
                        // A coin starting at y 200 rises 12 a frame and is gone after 14 frames
                        // (200 - 14 * 12 = 32, below 40).
                        flyingCoins[i][3] -= 12;
                        flyingCoins[i][4] = (short) (stageFrame % 2);
                        if (flyingCoins[i][3] < 40) {
                            flyingCoins[i][0] = 0;
                        }
                        flying = true;
                    }
                }
                if (!flying) {
                    // Paid once no coin is left: a cargo of 30 with a x2 gold boost gives 600
                    // gold.
                    gold += cargo * 10 * boost[1];
                    cargo = 0;
                    stage = stageAfter;
                    // counter is reloaded for the countdown when stageAfter is 3.
                    counter = 30;
                }
                break;
        }
    }

    private void nextStep() {
        stageStep++;
        stageFrame = 0;
    }

    private void win() {
        stage = 2;
        counter = 0;
        resultStep = 0;
        // Boosts scale the rewards in place, so the panel shows the boosted amounts.
        rewardGold *= boost[1];
        rewardExp *= boost[0];
        gold += rewardGold;
        addExp(rewardExp);
        unlockedRank = -1;
        // Holds one more than the highest difficulty won: winning difficulty 0 on a fresh island
        // sets 1 and offers difficulty 1, and winning 0 again changes nothing.
        if (wonRanks[selectedIsland] <= difficulty) {
            wonRanks[selectedIsland] = (byte) (difficulty + 1);
            if (difficulty < 2) {
                unlockedRank = (byte) (difficulty + 1);
            }
        }
        // Each island enters clearedLevels once; the array is copied one longer.
        if (ImageLoader.indexOf(selectedIsland, clearedLevels) < 0) {
            byte[] cleared = new byte[clearedLevels.length + 1];
            System.arraycopy(clearedLevels, 0, cleared, 0, clearedLevels.length);
            cleared[clearedLevels.length] = selectedIsland;
            clearedLevels = cleared;
        }
        // The next island opens; past the last island, nothing opens.
        openIsland(selectedIsland + 1);
        if (world.boss >= 0) {
            achieve((byte) 5);
            // A king's defeat tells the story row of the island after it, when that row is due.
            tellStory(selectedIsland + 1);
        }
    }

    private void openIsland(int island) {
        // Only moves forward: an island at or below currentLevel is left as it is. King islands
        // open with status 2.
        if (island < levelStatus.length && island > currentLevel) {
            levelStatus[island] = (byte) (ImageLoader.indexOf(island, bossIslands) >= 0 ? 2 : 1);
            currentLevel = (byte) island;
        }
    }

    private void lose() {
        screen.computeCosts();
        stage = 5;
        counter = 0;
        resultStep = 0;
        subState = 0;
    }

    /** The win or lose banner slides in, then its panel. */
    private void updateResult() {
        if (resultStep == 0) {
            // Phase 0 lasts 4 frames and phase 1 lasts 11 before the panel slides in.
            if (++counter > 3) {
                resultStep = 1;
                counter = 0;
            }
        } else if (resultStep == 1) {
            if (++counter > 10) {
                resultStep = 2;
                screen.startSlide();
            }
        } else if (stage == 2) {
            if (InputHandler.isKeyPressed(RIGHT_SOFT | OK)) {
                boolean king = world.boss >= 0;
                // The gold and EXP boosts end with the level; the chest chance is kept for the
                // draw just below and reset to 1 after it.
                boost = new byte[]{1, 1, boost[2]};
                // A king always gives a chest; otherwise random(6) is compared with twice the
                // chest chance, so 2 normally and 4 after a chest-chance gift.
                if (king || ImageLoader.random(6) < boost[2] * 2) {
                    openChest(king);
                } else {
                    load((byte) 3);
                }
                boost[2] = 1;
            }
        } else if (subState == 3) {
            if (InputHandler.isKeyPressed(LEFT_SOFT | OK)) {
                // Leaving a lost level applies the computed costs, drops every boost and returns
                // to the map.
                screen.applyCosts();
                boost = new byte[]{1, 1, 1};
                load((byte) 3);
            } else if (InputHandler.isKeyPressed(RIGHT_SOFT)) {
                subState = 0;
            }
        } else if (InputHandler.isKeyPressed(RIGHT_SOFT)) {
            subState = 3;
        }
    }

    // ---- Tutorial.

    private void showTutorial(byte step) {
        // Negative steps are ignored; clearKeys drops the press that triggered the step so that it
        // does not answer the step at once.
        if (step >= 0 && (tutorialSeen & 1 << step) == 0) {
            tutorialSeen |= 1 << step;
            tutorialActive = true;
            tutorialStep = step;
            tutorialLine = 0;
            tutorialFlag = 0;
            tutorialTextVisible = true;
            InputHandler.clearKeys();
        }
    }

    /** Each step waits for the key its text asks for. */
    private void updateTutorial() {
        // Only the key in tutorialKeys for this step closes it. Steps 0, 1, 3 and 4 chain to the
        // next step, 6 and 7 teach and fire their skill, and 9 opens the shop.
        if (!InputHandler.isKeyPressed(tutorialKeys[tutorialStep])) {
            return;
        }
        tutorialActive = false;
        switch (tutorialStep) {
            case 0:
            case 1:
            case 3:
            case 4:
                showTutorial((byte) (tutorialStep + 1));
                break;
            case 6:
                unlockedSkills[6] = 1;
                // Gives at least one use, so the demonstration cast below goes through.
                if (skillCounters[0] <= 0) {
                    skillCounters[0] = 1;
                }
                useSkill7();
                break;
            case 7:
                unlockedSkills[7] = 1;
                player.stats.energy = maxEnergy();
                useSkill9();
                tutorialActive = true;
                tutorialFlag = 1;
                tutorialLine = 1;
                break;
            case 9:
                openShop();
                break;
        }
    }

    // ---- The tab panel (screen 14).

    /** From the map: levels, profile, equip, fish, achievements, paid shop, menu; in a level: profile, quest, achievements, menu. */
    private void openTabs(boolean inLevel) {
        tabPages = inLevel ? new byte[]{3, 4, 5, 6} : new byte[]{9, 3, 10, 7, 5, 8, 6};
        tabIndex = 0;
        locked = true;
        dialogKind = 0;
        // 11 marks a panel opened from a level, 5 one opened from the map.
        screenId = (byte) (inLevel ? 11 : 5);
        setState((byte) 14);
        screen.startSlide();
        // The rod tutorial (9) shows the first time the map's panel opens with new rods in the
        // shop.
        if (!inLevel && newRods != 0) {
            showTutorial((byte) 9);
        }
    }

    private void updateTabs() {
        byte page = tabPages[tabIndex];
        if (tutorialActive) {
            updateTutorial();
        } else if (locked) {
            if (InputHandler.isKeyPressed(LEFT | RIGHT)) {
                // Tabs wrap: with seven pages, left from 0 gives (0 + 6) % 7 = 6. Changing tab
                // resets the page's cursor and dialog.
                tabIndex = (byte) ((tabIndex + (InputHandler.isKeyPressed(LEFT) ? tabPages.length - 1 : 1)) % tabPages.length);
                screen.pageIndex = 0;
                screen.selectedCol = 0;
                screen.selectedRow = 0;
                selectedItem = 0;
                dialogKind = 0;
                if (tabPages[tabIndex] == 9 && newRods != 0) {
                    showTutorial((byte) 9);
                }
            } else if (InputHandler.isKeyPressed(OK | DOWN)) {
                // OK or down hands the keys to the page and fills its text for the current cursor.
                locked = false;
                pageText(page);
            } else if (InputHandler.isKeyPressed(RIGHT_SOFT) && screenId == 11) {
                // On the tab bar, right soft returns to play only inside a level; from the map, it
                // does nothing here.
                setState((byte) 11);
            } else if (InputHandler.isKeyPressed(KEY_0) && page == 9) {
                openShop();
            }
        } else {
            switch (page) {
                case 5:
                    moveGrid(4, 2, itemCounts.length, page);
                    break;
                case 6:
                    // Pages 6, 8 and 10 handle right soft themselves and return early, skipping
                    // the shared check below and the hero animation step.
                    updateMenuPage();
                    return;
                case 7:
                    moveGrid(4, 2, caughtCounts.length, page);
                    break;
                case 8:
                    updatePaidShop();
                    return;
                case 9:
                    moveGrid(4, 2, levelStatus.length, page);
                    if (InputHandler.isKeyPressed(OK)) {
                        // The island under the cursor, at 8 a sheet and 4 a row; a locked island
                        // (status 0) does nothing.
                        byte level = (byte) (screen.pageIndex * 8 + screen.selectedRow * 4 + screen.selectedCol);
                        if (levelStatus[level] != 0) {
                            selectedSlot = 0;
                            // Difficulty 0 is preselected and the level is set up, so screen 12
                            // shows its goals.
                            setupLevel(level, selectedSlot);
                            screen.messageCode = 0;
                            openPanel((byte) 12);
                        }
                    } else if (InputHandler.isKeyPressed(KEY_0)) {
                        openShop();
                    }
                    break;
                case 10:
                    updateEquip();
                    return;
                default:
                    if (InputHandler.isKeyPressed(UP)) {
                        locked = true;
                    }
            }
            if (InputHandler.isKeyPressed(RIGHT_SOFT)) {
                locked = true;
            }
        }
        if (page == 3 || page == 10) {
            screen.advanceAnim();
        }
    }

    /** The cursor of a grid page, cols x rows a page; up from the top row goes back to the tabs. */
    private void moveGrid(int cols, int rows, int count, byte page) {
        // Left past column 0 and right past the last column turn sheets; the new cell is taken
        // only if its index is below count. With count 10 on a 4x2 grid, sheet 1 row 0 allows only
        // columns 0 and 1 (indices 8 and 9).
        int col = screen.selectedCol;
        int row = screen.selectedRow;
        int sheet = screen.pageIndex;
        if (InputHandler.isKeyPressed(UP)) {
            if (row == 0) {
                locked = true;
                return;
            }
            row--;
        } else if (InputHandler.isKeyPressed(DOWN) && row < rows - 1) {
            row++;
        } else if (InputHandler.isKeyPressed(LEFT)) {
            if (col > 0) {
                col--;
            } else if (sheet > 0) {
                sheet--;
                col = cols - 1;
            }
        } else if (InputHandler.isKeyPressed(RIGHT)) {
            if (col < cols - 1) {
                col++;
            } else if ((sheet + 1) * cols * rows < count) {
                sheet++;
                col = 0;
            }
        } else {
            // With no arrow pressed, the cursor and text stay as they are.
            return;
        }
        if (sheet * cols * rows + row * cols + col < count) {
            screen.selectedCol = col;
            screen.selectedRow = row;
            screen.pageIndex = sheet;
            pageText(page);
        }
    }

    /** The scrolling text of the selected entry of a page. */
    private void pageText(byte page) {
        // This index assumes 4 columns and 8 cells a sheet, as on pages 5, 7 and 9; page 8
        // recomputes it with 2 columns.
        int index = screen.pageIndex * 8 + screen.selectedRow * 4 + screen.selectedCol;
        scrollOffset = 0;
        switch (page) {
            case 5:
                screen.detailText = itemInfo[index][1];
                break;
            case 7:
                // A fish never caught shows no text.
                screen.fishText = caughtCounts[index] > 0 ? world.fishNames[fishIds[index]][1] : null;
                break;
            case 8:
                screen.paidText = screen.getItemDesc(shopItems[screen.pageIndex * 8 + screen.selectedRow * 2 + screen.selectedCol]);
                break;
            case 9:
                // Island 7, for example, reads its name and then "Cấp yêu cầu: 6 cấp".
                screen.levelInfo = screen.islandNames[index] + "|Cấp yêu cầu: " + requiredLevel((byte) index) + " cấp";
                break;
        }
    }

    /** Page 6: continue, settings, help, main menu (asked first; inside a level it costs). */
    private void updateMenuPage() {
        if (dialogKind != 0) {
            if (InputHandler.isKeyPressed(LEFT_SOFT | OK)) {
                // Inside a level (kind 2), the costs computed when the question opened are applied
                // before leaving.
                if (dialogKind == 2) {
                    screen.applyCosts();
                }
                dialogKind = 0;
                toMenu();
            } else if (InputHandler.isKeyPressed(RIGHT_SOFT)) {
                dialogKind = 0;
            }
        } else if (InputHandler.isKeyPressed(UP)) {
            if (selectedItem == 0) {
                locked = true;
            } else {
                selectedItem--;
            }
        } else if (InputHandler.isKeyPressed(DOWN) && selectedItem < screen.menuIndices.length - 1) {
            selectedItem++;
        } else if (InputHandler.isKeyPressed(LEFT_SOFT | OK)) {
            switch (selectedItem) {
                case 0:
                    locked = true;
                    // Continue leaves the panel only inside a level; on the map it just returns to
                    // the tab bar.
                    if (screenId == 11) {
                        setState((byte) 11);
                    }
                    break;
                case 1:
                    openPanel((byte) 8);
                    break;
                case 2:
                    screen.helpIndex = 0;
                    openPanel((byte) 9);
                    break;
                case 3:
                    // The main-menu entry asks first; 2 marks a level in progress.
                    dialogKind = (byte) (screenId == 11 ? 2 : 1);
                    screen.computeCosts();
                    break;
            }
        } else if (InputHandler.isKeyPressed(RIGHT_SOFT)) {
            locked = true;
        }
    }

    /** Page 10: dialogKind 0 the rod in use, 1 browsing the rods, three at a time. */
    private void updateEquip() {
        if (dialogKind == 0) {
            if (InputHandler.isKeyPressed(OK)) {
                dialogKind = 1;
                selectedItem = equipIndex;
                // inputMode is the cursor's place among the three rods shown: equipIndex 5 gives
                // 2, with rods 3 to 5 on view; it moves within 0 to 2 as the selection moves.
                screen.inputMode = (byte) (equipIndex > 2 ? 2 : equipIndex);
            } else if (InputHandler.isKeyPressed(UP | RIGHT_SOFT)) {
                locked = true;
            }
        } else if (InputHandler.isKeyPressed(LEFT) && selectedItem > 0) {
            selectedItem--;
            if (screen.inputMode > 0) {
                screen.inputMode--;
            }
        } else if (InputHandler.isKeyPressed(RIGHT) && selectedItem < ownedFlags.length - 1) {
            selectedItem++;
            if (screen.inputMode < 2) {
                screen.inputMode++;
            }
        } else if (InputHandler.isKeyPressed(LEFT_SOFT) && ownedFlags[selectedItem] != 0) {
            // Only an owned rod can be equipped.
            equip(selectedItem);
        } else if (InputHandler.isKeyPressed(RIGHT_SOFT)) {
            dialogKind = 0;
        }
    }

    private void equip(byte rod) {
        equipIndex = rod;
        // Reloads the hero's actor 0 and its images for the new rod.
        screen.loadActor((byte) 0, false, rod);
        screen.bindImages(rod);
    }

    // ---- Screen 12: an island before its level.

    private void updateIsland() {
        if (screen.messageCode != 0) {
            // -1 has every key bit set, so any key dismisses the message.
            if (InputHandler.isKeyPressed(-1)) {
                screen.messageCode = 0;
            }
        } else if (InputHandler.isKeyPressed(LEFT) && selectedSlot > 0) {
            // Changing the tab sets the level up again, so its goals and rewards follow the
            // difficulty.
            setupLevel(selectedIsland, --selectedSlot);
        } else if (InputHandler.isKeyPressed(RIGHT) && selectedSlot < 2) {
            setupLevel(selectedIsland, ++selectedSlot);
        } else if (InputHandler.isKeyPressed(LEFT_SOFT | OK)) {
            // A difficulty starts only once the one below it is won (slot 0 always can), and then
            // only if the hero has reached requiredLevel.
            if (selectedSlot > wonRanks[selectedIsland]) {
                screen.messageCode = 1;
            } else if (player.stats.level < requiredLevel(selectedIsland)) {
                screen.messageCode = 2;
            } else {
                startLevel();
            }
        } else {
            closePanel();
        }
    }

    // ---- Screen 13: the rod shop.

    /** Rods come into the shop as the hero's level reaches theirs. */
    private void updateShop() {
        boolean arrived = false;
        for (byte i = 0; i < shopItemIds.length; i++) {
            // At level 2, rod 1 (which needs 2) comes in; a multi-level gain can bring several at
            // once.
            if (shopUnlocked[i] == 0 && player.stats.level >= itemStats[shopItemIds[i]][0]) {
                shopUnlocked[i] = 1;
                arrived = true;
            }
        }
        if (arrived) {
            newRods = 1;
            if (screenState == 11) {
                // The shop notice shows at once only during a level; otherwise newRods waits for
                // the map's tutorial.
                screen.showDialog((byte) 0, screen.shopTexts);
            }
        }
    }

    private void openShop() {
        // Opening the shop clears the new-rod flag and puts the cursor on the first rod.
        newRods = 0;
        purchaseState = 0;
        shopCursor = 0;
        shopInfo();
        openPanel((byte) 13);
    }

    private void shopInfo() {
        // Pages hold 8 rods.
        screen.shopPage = (byte) (shopCursor / 8);
        screen.shopScroll = 0;
        short[] stats = itemStats[shopItemIds[shopCursor]];
        // A rod not yet in the shop shows only its level; Cần Bạc, once in, reads "Kéo nhanh.|Tải
        // 30, Tốc độ 7, Công 20|3500 vàng".
        screen.infoText = shopUnlocked[shopCursor] == 0 ? "Cấp yêu cầu: " + stats[0] + " cấp"
                : itemNames[shopItemIds[shopCursor]][1] + "|Tải " + stats[1] + ", Tốc độ " + stats[3] + ", Công " + stats[4] + "|" + stats[2] + " vàng";
    }

    private void updateShop13() {
        if (purchaseState == 1) {
            if (InputHandler.isKeyPressed(LEFT_SOFT | OK)) {
                // OK buys and equips; left soft only buys.
                buyRod(InputHandler.isKeyPressed(OK));
            } else if (InputHandler.isKeyPressed(RIGHT_SOFT)) {
                purchaseState = 0;
            }
        } else if (purchaseState != 0) {
            if (InputHandler.isKeyPressed(-1)) {
                purchaseState = 0;
            }
        } else if (InputHandler.isKeyPressed(LEFT | RIGHT | UP | DOWN)) {
            // Left and right move 1, up and down a row of 4; a move that would leave 0 to 10 is
            // dropped, so down from 9 does nothing.
            int step = InputHandler.isKeyPressed(LEFT) ? -1 : InputHandler.isKeyPressed(RIGHT) ? 1 : InputHandler.isKeyPressed(UP) ? -4 : 4;
            if (shopCursor + step >= 0 && shopCursor + step < shopItemIds.length) {
                shopCursor += step;
                shopInfo();
            }
        } else if (InputHandler.isKeyPressed(LEFT_SOFT) && shopUnlocked[shopCursor] != 0) {
            // An owned rod shows the already-owned notice (4) instead of the question.
            purchaseState = (byte) (ownedFlags[shopItemIds[shopCursor]] != 0 ? 4 : 1);
        } else {
            closePanel();
        }
    }

    /** Left soft buys (2); 5 buys and equips at once (5); 3 when gold is short. */
    private void buyRod(boolean equipNow) {
        byte rod = shopItemIds[shopCursor];
        // With 1000 gold, buying Cần Sắt (900) leaves 100; with 800, the state becomes 3 and
        // nothing changes.
        if (gold < itemStats[rod][2]) {
            purchaseState = 3;
            return;
        }
        gold -= itemStats[rod][2];
        ownedFlags[rod] = 1;
        purchaseState = 2;
        if (equipNow) {
            equip(rod);
            purchaseState = 5;
        }
    }

    // ---- Page 8: the paid shop, and screen 17: its SMS purchase.

    private void updatePaidShop() {
        // The paid-shop grid is 2 columns by 4 rows.
        byte item = shopItems[screen.pageIndex * 8 + screen.selectedRow * 2 + screen.selectedCol];
        if (messageId == 6) {
            // Levelling up and x3 EXP are paid in gold: 1 and 10 vạn.
            if (InputHandler.isKeyPressed(LEFT_SOFT | OK)) {
                int price = item == 5 ? 10000 : 100000;
                messageId = 0;
                if (gold < price) {
                    screen.paidMessage = " vàng không đủ!";
                    messageId = 7;
                } else if (item == 5) {
                    gold -= price;
                    // Adds exactly the EXP left to the next level, so exactly one level is gained.
                    addExp(player.stats.expNeeded - player.stats.exp);
                } else {
                    gold -= price;
                    // x3 EXP for the next level; updateResult resets boost after it.
                    boost[0] = 3;
                }
            } else if (InputHandler.isKeyPressed(RIGHT_SOFT)) {
                messageId = 0;
            }
            return;
        }
        if (messageId != 0) {
            if (InputHandler.isKeyPressed(-1)) {
                messageId = 0;
            }
            return;
        }
        // The cursor moves first, then the item under it is read again for the key.
        moveGrid(2, 4, shopItems.length, (byte) 8);
        item = shopItems[screen.pageIndex * 8 + screen.selectedRow * 2 + screen.selectedCol];
        if (InputHandler.isKeyPressed(LEFT_SOFT)) {
            if (item == 0) {
                if (freeGoldTicks >= freeGoldDelay()) {
                    // remainingMinutes carries the gold amount here and the minutes to wait below,
                    // for the two messages.
                    screen.remainingMinutes = freeGoldAmount();
                    gold += freeGoldAmount();
                    freeGoldTicks = 0;
                    messageId = 5;
                } else {
                    // Minutes left, at least 1: 1000 ticks left gives 1, and 500 gives 0, raised
                    // to 1.
                    screen.remainingMinutes = (freeGoldDelay() - freeGoldTicks) / 600 > 0 ? (freeGoldDelay() - freeGoldTicks) / 600 : 1;
                    messageId = 4;
                }
            } else if (item == 7) {
                screen.paidMessage = screen.getUnlockHint();
                // The last rod: message 2 if it is owned, otherwise the unlock hint with message
                // 7.
                messageId = (byte) (ownedFlags[10] != 0 ? 2 : 7);
            } else if (item == 2 && unlockedSkills[6] == 0) {
                // Uses of Lưu Phong Tuyết Vũ open once it is learned.
                messageId = 1;
            } else if (item == 5 && player.stats.level >= 20) {
                messageId = 3;
            } else if (item == 6 && boost[0] == 3) {
                messageId = 2;
            } else if (item == 5 || item == 6) {
                screen.paidMessage = screen.getItemDesc(item);
                messageId = 6;
            } else {
                smsItem = item;
                smsScreen = 14;
                smsState = 0;
                smsSent = 0;
                // One message per 2 đồng: item 3 (4 đồng) takes 2 messages, items 1, 2 and 4 one
                // each.
                smsTotal = itemPrices[item] / 2;
                // The SMS screen returns to the tab panel (14).
                setState((byte) 17);
                screen.startSlide();
            }
        } else if (InputHandler.isKeyPressed(RIGHT_SOFT)) {
            locked = true;
        }
    }

    private void updateSms() {
        // Nothing is read while sending. Left soft goes from showing (0) to asking (1), then
        // starts sending on a new thread; after a send (3), it sends again only while more
        // messages are needed, and after a failure (4), it tries again.
        if (smsState == 2) {
            return;
        }
        if (InputHandler.isKeyPressed(RIGHT_SOFT)) {
            setState(smsScreen);
        } else if (InputHandler.isKeyPressed(LEFT_SOFT) && (smsState != 3 || smsSent < smsTotal)) {
            smsState = (byte) (smsState == 0 ? 1 : 2);
            if (smsState == 2) {
                new Thread(this).start();
            }
        }
    }

    /** Sends one purchase message; every message sent gives the item. */
    public final void run() {
        try {
            // Runs on its own thread from updateSms; the payload names the item, and the
            // connection is closed even when sending throws.
            MessageConnection connection = (MessageConnection) Connector.open("sms://" + SMS_NUMBER);
            TextMessage text = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            text.setPayloadText("NT2 " + smsItem);
            try {
                connection.send(text);
            } finally {
                connection.close();
            }
            // The item is given once the sent count reaches smsTotal; any exception sets smsState
            // 4 without counting.
            smsSent++;
            if (smsSent >= smsTotal) {
                give(smsItem);
            }
            smsState = 3;
        } catch (Exception e) {
            smsState = 4;
        }
    }

    private void give(byte item) {
        // paidAmount sums the prices paid; at 12 or more (three of item 3, for example), the last
        // rod is owned.
        paidAmount += itemPrices[item];
        switch (item) {
            case 1:
                gold += 50000;
                break;
            case 2:
            case 3:
                unlockedSkills[6] = 1;
                // Item 2 adds 10 uses of key 7, and item 3 adds 6 along with 2 pills and 60000
                // gold; both also teach the skill.
                skillCounters[0] += item == 2 ? 10 : 6;
                if (item == 3) {
                    pills += 2;
                    gold += 60000;
                }
                break;
            case 4:
                pills += 5;
                break;
        }
        if (paidAmount >= 12) {
            ownedFlags[10] = 1;
        }
    }

    // ---- Screen 15: the chest after a won level.

    private void openChest(boolean legendary) {
        legendaryChest = legendary;
        rewardType = 0;
        chestIndex = -1;
        setState((byte) 15);
        screen.startChestSlide();
    }

    private void updateChest() {
        // Keys wait for the slide: the first press draws and opens the gift, and the next returns
        // to the map.
        if (screen.chestSliding || !InputHandler.isKeyPressed(LEFT_SOFT | OK | RIGHT_SOFT)) {
            return;
        }
        if (rewardType == 0) {
            rewardType = 1;
            // A legendary chest holds one of the four great gifts; another may hold only the reminder.
            chestIndex = (byte) (legendaryChest ? ImageLoader.random(4) : ImageLoader.random(9) - 1);
            // Only gifts 0 to 3 have a level in chestLevels: gift 0 needs 15, gift 1 needs 5, gift
            // 2 needs 3 and gift 3 needs 6; an unmet level gives nothing.
            chestLevelReached = chestIndex < 0 || chestIndex >= chestLevels.length || player.stats.level >= chestLevels[chestIndex];
            if (chestIndex >= 0 && chestLevelReached) {
                openGift(chestIndex);
            }
            screen.startChestSlide();
        } else {
            load((byte) 3);
        }
    }

    private void openGift(byte gift) {
        switch (gift) {
            case 0:
                ownedFlags[10] = 1;
                break;
            case 1:
                pills++;
                break;
            case 2:
                unlockedSkills[6] = 1;
                skillCounters[0] += 3;
                break;
            case 3:
                unlockedSkills[7] = 1;
                player.stats.energy = maxEnergy();
                break;
            case 4:
                player.stats.hp = player.stats.maxHp;
                break;
            default:
                // Gifts 5, 6 and 7 double the EXP, the gold or the chest chance for the next
                // level.
                boost[gift - 5] = 2;
        }
    }
}
