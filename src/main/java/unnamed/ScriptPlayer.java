/*
 * Plays a scripted cutscene. setPhase(scene, 0) picks the scene, and phases 1 to 8 load the map,
 * role tables, face tables and screen resources, one step per call. Phase 9 builds the actor list,
 * loads the scene's rows and runs the first tick. Each tick() updates timers and effects, then
 * execute() runs the row at scriptIndex; a row that finishes moves the index on and runs the next
 * row at once, so a chain of instant rows completes in one tick. Waiting rows are left by later
 * ticks, by advance() for dialogs or by stepTransition() for screen animations. Passing the last
 * row calls finish(), which frees the scene data and hands control back to the game.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Reads and writes the game's map, screen, camera, effects and progress fields directly rather
 * than through copies, so those objects must exist before any phase is run.
 */
public final class ScriptPlayer //动画播放器
{
    private GameState game;
    
    /**
     * Stored by phase 0, read by phase 9 to pick the rows and by finish() to pick what happens
     * afterwards.
     */
    public byte sceneId;
    private int[][] script;
    /**
     * Moved on only by executeCommand, checkCondition, advance and stepTransition, and each of
     * them also zeroes stepTicks.
     */
    private short scriptIndex;
    /**
     * Slots can be null. findActor and drawActors walk the whole array, while updateActors stops
     * at actorCount.
     */
    private Actor[] actors;
    private short actorCount;
    /**
     * Ticks spent on the current row. execute() adds one after each run, and nested execute()
     * calls each add one on the way out. Example: a tick that finishes two rows and stops on a
     * waiting row leaves that row's count at 3, not 1.
     */
    private int stepTicks;
    /**
     * Set by opcode 2 and shown by draw() on every frame while it is not null.
     */
    private String dialogText;
    
    /**
     * Role ids 0 to 5; script rows and Actor.roleId carry these values, and they index
     * roleSprites.
     */
    public byte roleMain = 0;
    public byte roleSecond = 1;
    public byte roleThird = 2;
    public byte roleFourth = 3;
    public byte roleFifth = 4;
    public byte roleSixth = 5;
    
    /**
     * Group ids index roleActions, roleParts, roleFrames and groupSizes; roleSprites maps each
     * role to one of them.
     */
    public byte groupMain = 0;
    public byte groupSecond = 1;
    public byte groupThird = 2;
    public byte groupFourth = 3;
    /**
     * Per role: {{group}, {image indices}}, where the indices point into imagePaths and the images
     * cache. Example: role 3 gives group 2 and images 9, 5 and 10.
     */
    public byte[][][] roleSprites;
    public byte[][] groupSizes;
    /**
     * Set by runStep(1) before loadGroup(0); loadGroup does nothing while it is null or empty.
     */
    private byte[] roleList;
    /**
     * Caches indexed by group id, built by loadGroup and handed by reference to each Actor in
     * addActor.
     */
    private byte[][][][] roleActions;
    private short[][][] roleParts;
    private short[][][][] roleFrames;
    /**
     * Image cache using the same positions as imagePaths, so a picture listed for several roles is
     * loaded once.
     */
    private Image[] images;
    public String[] imagePaths;

    /**
     * Pan target for moveMode 1, already clamped to the camera's range by opcode 13.
     */
    private int targetX;
    private int targetY;
    /**
     * Per-tick pan step, at least 1.
     */
    private int stepX;
    private int stepY;
    /**
     * 0 means no camera control, 1 pans to targetX/targetY, 2 follows the actor with role
     * moveActorId.
     */
    private byte moveMode;
    private byte moveActorId;
    /**
     * Screen position of the followed actor at the moment following began, kept fixed by
     * moveCamera().
     */
    private int offsetX;
    private int offsetY;
    /**
     * When set by opcode 17, the actor, camera, transition, flash-counter and popup-wait updates
     * in tick() run only on ticks where periodTick is a multiple of period.
     */
    private boolean periodic;
    private int period;
    private int periodTick;
    /**
     * Set by opcode 21. flashTicks counts down each tick, and flashCounter picks colour A or B in
     * draw().
     */
    private boolean flashing;
    private int flashTicks;
    private int flashCounter;
    private int flashColorA;
    private int flashColorB;
    /**
     * A solid fill is drawn over everything while this is true; fadeTicks counts down in
     * tickFade().
     */
    private boolean fading;
    private int fadeTicks;
    private int fadeColor;
    private boolean speedLines;
    /**
     * Set when opcode 28 opens the popup and cleared by updateWait() once the game reports the
     * popup closed.
     */
    private boolean waiting;
    /**
     * Texts for opcode 2, indexed by its first argument.
     */
    private String[] messages;
    
    /**
     * Filled together by loadFace(); unloadFace() uses faceImages to tell whether anything is
     * loaded.
     */
    public byte[][][] faceActions;
    public Image[] faceImages;
    public short[][] faceParts;
    public short[][][] faceFrames;
    
    public ScriptPlayer(GameState game)
    {
        // Built from the group fields, which Java has already set from their initialisers before
        // the constructor body runs. Roles 1 and 2 have identical entries, as do roles 3 and 4.
        this.roleSprites = new byte[][][] { { { this.groupMain }, { 0, 1, 2, 3, 4, 5 } }, { { this.groupSecond }, { 6, 7, 8 } }, { { this.groupSecond }, { 6, 7, 8 } }, { { this.groupThird }, { 9, 5, 10 } }, { { this.groupThird }, { 9, 5, 10 } }, { { this.groupFourth }, { 11 } } };
        // One entry per group. The first value goes to loadParts and the second to loadFrames
        // for that group's files.
        this.groupSizes = new byte[][] { { 21, 41 }, { 12, 24 }, { 13, 19 }, { 16, 6 } };
        // The order matters: roleSprites names these paths by position, and the images cache uses
        // the same positions.
        this.imagePaths = new String[]{"/actors/player/0.png", "/actors/player/1.png", "/actors/player/2.png", "/fishRod/9.png", "/scriptRole/image/0.png", "/scriptRole/image/1.png", "/actors/npc/0.png", "/actors/npc/1.png", "/scriptRole/image/2.png", "/scriptRole/image/3.png", "/actors/npc2/0.png", "/actors/enemy/image/46.png"};
        // Only opcode 2 reads these, by index.
        this.messages = new String[]{"唐小龙摸摸背包，龙币还在，这可是师门宝物，不能有闪失！", "美国的人民真友好呀！"};
        this.game = game;
    }
    
    // 每条指令：{类型(0 命令 / 1 条件), 指令号, 参数...}
    private int[][] loadScript(final byte scene) //根据地图编号加入脚本
    {
        // Every call rebuilds the rows and returns the requested scene. Only scene 0 exists, so
        // any other id throws ArrayIndexOutOfBoundsException. The rows read map.groundY and
        // map.height when they are built, so the map must be loaded in phase 1 before phase 9
        // calls this.
        final int[][][] scripts = new int[1][][];
        scripts[0] = new int[116][];
        // Opcode 0 row: {role, x, y, mirrored (1 = yes), starting action}. The role's group must
        // already be loaded by loadGroup.
        scripts[0][0] = new int[] { 0, 0, this.roleMain, 210, this.game.map.groundY, 0, 0 };
        scripts[0][1] = new int[] { 0, 0, this.roleFourth, 80, this.game.map.groundY - 50, 1, 5 };
        // Opcode 20 with 0 starts screen animation 2 and holds here until stepTransition() sees it
        // end.
        scripts[0][2] = new int[] { 0, 20, 0 };
        // Opcode 3 shows screen.dialogues[1] and holds until advance() is called.
        scripts[0][3] = new int[] { 0, 3, 1 };
        // Opcode 1 holds until stepTicks reaches 10; see stepTicks for how a row entered through a
        // chain starts above 1.
        scripts[0][4] = new int[] { 0, 1, 10 };
        scripts[0][5] = new int[] { 0, 4, this.roleMain, 1 };
        // Opcode 11: role 0 starts action 0, with action 1 stored as its next action and state 3.
        scripts[0][6] = new int[] { 0, 11, this.roleMain, 0, 1 };
        scripts[0][7] = new int[] { 0, 1, 20 };
        scripts[0][8] = new int[] { 0, 0, this.roleThird, 140, this.game.map.groundY - 20, 1, 2 };
        // Opcode 12 sets action 2 with state 4 and leaves nextAction as it was.
        scripts[0][9] = new int[] { 0, 12, this.roleThird, 2 };
        scripts[0][10] = new int[] { 0, 1, 10 };
        scripts[0][11] = new int[] { 0, 11, this.roleMain, 1, 0 };
        scripts[0][12] = new int[] { 0, 0, this.roleSecond, 140, this.game.map.groundY - 20, 1, 3 };
        // Opcode 15 offsets the camera by (0, 5) on its first run and clears the offset on the
        // next.
        scripts[0][13] = new int[] { 0, 15, 0, 5 };
        scripts[0][14] = new int[] { 0, 12, this.roleThird, 2 };
        scripts[0][15] = new int[] { 0, 1, 9 };
        // These rows switch role 1 between mirrored (1) and not mirrored (0), with 9-tick waits
        // between switches.
        scripts[0][16] = new int[] { 0, 4, this.roleSecond, 0 };
        scripts[0][17] = new int[] { 0, 1, 9 };
        scripts[0][18] = new int[] { 0, 4, this.roleSecond, 1 };
        scripts[0][19] = new int[] { 0, 1, 9 };
        scripts[0][20] = new int[] { 0, 4, this.roleSecond, 0 };
        scripts[0][21] = new int[] { 0, 1, 9 };
        scripts[0][22] = new int[] { 0, 4, this.roleSecond, 1 };
        scripts[0][23] = new int[] { 0, 1, 9 };
        scripts[0][24] = new int[] { 0, 4, this.roleSecond, 0 };
        scripts[0][25] = new int[] { 0, 4, this.roleMain, 0 };
        scripts[0][26] = new int[] { 0, 11, this.roleMain, 0, 2 };
        scripts[0][27] = new int[] { 0, 1, 10 };
        // Opcode 24 passes its last two values to Actor.setOverlay.
        scripts[0][28] = new int[] { 0, 24, this.roleFourth, 1, 1 };
        scripts[0][29] = new int[] { 0, 24, this.roleMain, 2, 1 };
        scripts[0][30] = new int[] { 0, 24, this.roleSecond, 2, 1 };
        scripts[0][31] = new int[] { 0, 1, 10 };
        scripts[0][32] = new int[] { 0, 3, 2 };
        // Opcode 10: role 1 walks with action 2 to (120, groundY - 20) over 5 ticks and is given
        // action 0 as its next action; each axis speed is its distance divided by 5.
        scripts[0][33] = new int[] { 0, 10, this.roleSecond, 2, 0, 120, this.game.map.groundY - 20, 5 };
        scripts[0][34] = new int[] { 0, 1, 10 };
        scripts[0][35] = new int[] { 0, 3, 3 };
        scripts[0][36] = new int[] { 0, 15, 0, 5 };
        scripts[0][37] = new int[] { 0, 1, 5 };
        scripts[0][38] = new int[] { 0, 15, 0, 5 };
        scripts[0][39] = new int[] { 0, 1, 5 };
        scripts[0][40] = new int[] { 0, 15, 0, 5 };
        scripts[0][41] = new int[] { 0, 1, 5 };
        scripts[0][42] = new int[] { 0, 15, 0, 5 };
        scripts[0][43] = new int[] { 0, 1, 5 };
        scripts[0][44] = new int[] { 0, 3, 7 };
        scripts[0][45] = new int[] { 0, 0, this.roleSixth, 370, this.game.map.groundY + this.game.map.height / 2, 0, 0 };
        scripts[0][46] = new int[] { 0, 10, this.roleSixth, 0, 0, 250, this.game.map.groundY + this.game.map.height / 2, 10 };
        // Opcode 29 plays music track 2.
        scripts[0][47] = new int[] { 0, 29, 2 };
        scripts[0][48] = new int[] { 0, 4, this.roleSecond, 1 };
        scripts[0][49] = new int[] { 0, 4, this.roleMain, 1 };
        scripts[0][50] = new int[] { 0, 24, this.roleFourth, 1, 0 };
        scripts[0][51] = new int[] { 0, 24, this.roleMain, 1, 0 };
        scripts[0][52] = new int[] { 0, 24, this.roleSecond, 1, 0 };
        // Condition 1 holds until role 5's actor is in state 0, or until no actor has that role.
        scripts[0][53] = new int[] { 1, 1, this.roleSixth };
        scripts[0][54] = new int[] { 0, 3, 4 };
        scripts[0][55] = new int[] { 0, 11, this.roleFourth, 6, 7 };
        scripts[0][56] = new int[] { 0, 1, 35 };
        scripts[0][57] = new int[] { 0, 24, this.roleFourth, 0, 0 };
        scripts[0][58] = new int[] { 0, 10, this.roleFourth, 7, 7, 240, this.game.map.groundY + this.game.map.height / 2, 10 };
        scripts[0][59] = new int[] { 0, 1, 15 };
        scripts[0][60] = new int[] { 0, 8, this.roleFourth };
        scripts[0][61] = new int[] { 0, 11, this.roleSecond, 0, 3 };
        scripts[0][62] = new int[] { 0, 24, this.roleMain, 1, 4 };
        scripts[0][63] = new int[] { 0, 24, this.roleSecond, 1, 4 };
        scripts[0][64] = new int[] { 0, 1, 15 };
        scripts[0][65] = new int[] { 0, 3, 5 };
        scripts[0][66] = new int[] { 0, 11, this.roleMain, 2, 1 };
        scripts[0][67] = new int[] { 0, 1, 15 };
        scripts[0][68] = new int[] { 0, 10, this.roleMain, 1, 1, 160, this.game.map.groundY, 1, 10 };
        scripts[0][69] = new int[] { 1, 1, this.roleMain };
        scripts[0][70] = new int[] { 0, 11, this.roleMain, 5, 6 };
        // Opcode 27 spawns an effect next to role 0, so that actor must exist at this point.
        scripts[0][71] = new int[] { 0, 27, this.roleMain };
        scripts[0][72] = new int[] { 1, 1, this.roleMain };
        scripts[0][73] = new int[] { 0, 11, this.roleMain, 6, 6 };
        scripts[0][74] = new int[] { 1, 1, this.roleMain };
        scripts[0][75] = new int[] { 0, 11, this.roleMain, 6, 6 };
        scripts[0][76] = new int[] { 1, 1, this.roleMain };
        scripts[0][77] = new int[] { 0, 11, this.roleMain, 6, 4 };
        scripts[0][78] = new int[] { 1, 1, this.roleMain };
        // Opcode 25 with 0 starts the speed lines. Opcode 28 then holds until the
        // popup closes, and opcode 25 with 1 stops the speed lines.
        scripts[0][79] = new int[] { 0, 25, 0 };
        scripts[0][80] = new int[] { 0, 28 };
        scripts[0][81] = new int[] { 0, 25, 1 };
        scripts[0][82] = new int[] { 0, 0, this.roleFifth, 250, this.game.map.groundY + this.game.map.height / 2, 0, 0 };
        scripts[0][83] = new int[] { 0, 8, this.roleSixth };
        scripts[0][84] = new int[] { 0, 11, this.roleFifth, 0, 1 };
        // Opcode 22 with count 1 keeps the colour fill for two ticks; see tickFade.
        scripts[0][85] = new int[] { 0, 22, 16777215, 1 };
        scripts[0][86] = new int[] { 1, 1, this.roleFifth };
        scripts[0][87] = new int[] { 0, 15, 0, 5 };
        scripts[0][88] = new int[] { 0, 1, 15 };
        scripts[0][89] = new int[] { 0, 11, this.roleFifth, 1, 2 };
        scripts[0][90] = new int[] { 0, 22, 16777215, 1 };
        scripts[0][91] = new int[] { 1, 1, this.roleFifth };
        scripts[0][92] = new int[] { 0, 15, 0, 5 };
        scripts[0][93] = new int[] { 0, 1, 15 };
        scripts[0][94] = new int[] { 0, 11, this.roleFifth, 2, 3 };
        scripts[0][95] = new int[] { 0, 22, 16777215, 1 };
        scripts[0][96] = new int[] { 1, 1, this.roleFifth };
        scripts[0][97] = new int[] { 0, 15, 0, 5 };
        scripts[0][98] = new int[] { 0, 1, 15 };
        scripts[0][99] = new int[] { 0, 9, this.roleSixth };
        scripts[0][100] = new int[] { 0, 11, this.roleFifth, 3, 4 };
        scripts[0][101] = new int[] { 0, 22, 16777215, 1 };
        scripts[0][102] = new int[] { 1, 1, this.roleFifth };
        scripts[0][103] = new int[] { 0, 12, this.roleFifth, 4 };
        scripts[0][104] = new int[] { 1, 1, this.roleFifth };
        scripts[0][105] = new int[] { 0, 1, 15 };
        scripts[0][106] = new int[] { 0, 3, 6 };
        scripts[0][107] = new int[] { 0, 4, this.roleSixth, 1 };
        scripts[0][108] = new int[] { 0, 10, this.roleSixth, 0, 0, 420, this.game.map.groundY + this.game.map.height / 2, 10 };
        scripts[0][109] = new int[] { 1, 1, this.roleSixth };
        scripts[0][110] = new int[] { 0, 3, 8 };
        scripts[0][111] = new int[] { 0, 10, this.roleMain, 4, 4, 440, this.game.map.groundY, 15 };
        scripts[0][112] = new int[] { 0, 24, this.roleMain, 0, 1 };
        scripts[0][113] = new int[] { 1, 1, this.roleMain };
        // Opcode 31 may open a page on its first run and then finishes on its next run.
        scripts[0][114] = new int[] { 0, 31 };
        // The last row holds on screen animation 3. When stepTransition moves past it, scriptIndex
        // equals the length, and that same call reaches finish() through execute().
        scripts[0][115] = new int[] { 0, 20, 1 };
        return scripts[scene];
    }
    
    /**
     * Phase 0 only stores the scene id. Phase n from 1 to 8 runs runStep(n - 1), one loading step
     * per call, and phase 9 starts playback; other values do nothing. Phase 2 must come before 3
     * to 5, because loadGroup(0) allocates the caches the later parts fill. Phase 1 must come
     * before 9, because the rows read map values.
     */
    public final void setPhase(final byte sceneId, final byte phase) //设置当前动画
    {
        switch (phase) {
            case 0: {
                this.sceneId = sceneId;
                break;
            }
            case 1: {
                this.runStep((byte)0);
                break;
            }
            case 2: {
                this.runStep((byte)1);
                break;
            }
            case 3: {
                this.runStep((byte)2);
                break;
            }
            case 4: {
                this.runStep((byte)3);
                break;
            }
            case 5: {
                this.runStep((byte)4);
                break;
            }
            case 6: {
                this.runStep((byte)5);
                break;
            }
            case 7: {
                this.runStep((byte)6);
                break;
            }
            case 8: {
                this.runStep((byte)7);
                break;
            }
            case 9: {
                // A fresh 15-slot actor array; appendActor grows it when an actor is added.
                this.actors = new Actor[15];
                this.actorCount = 0;
                // Clears dialog, flash, fade, camera modes, speed lines and popup wait before the
                // first row runs.
                this.reset();
                this.script = this.loadScript(this.sceneId);
                this.scriptIndex = 0;
                // The first tick runs inside this call, so rows that finish at once, such as
                // adding actors, are applied before setPhase returns.
                this.tick();
                break;
            }
        }
    }
    
    /**
     * Clears per-step and screen-effect state. clearActors() also calls this, so opcode 23 cancels
     * dialog, flash, fade, camera moves, speed lines and popup wait too.
     */
    private void reset()
    {
        this.stepTicks = 0;
        this.dialogText = null;
        this.game.screen.clearDialog();
        this.resetPeriod();
        this.stopFlash();
        this.moveMode = 0;
        // With animating false, stepTransition() does nothing until a later opcode 19 or 20 starts
        // a new animation.
        this.game.screen.animating = false;
        this.fading = false;
        this.speedLines = false;
        this.game.screen.looping = false;
        this.waiting = false;
    }
    
    /**
     * Step 0 loads the first map id. Step 1 sets the role list and allocates the caches, steps 2
     * to 4 load role data in parts 1 to 3, step 5 loads face data, and steps 6 and 7 load screen
     * images and effects. effects.load() in step 6 comes before effects.init() in step 7.
     */
    private void runStep(final byte step)
    {
        switch (step) {
            case 0: {
                this.game.map.load(this.game.mapIds[0]);
                break;
            }
            case 1: {
                // Six role ids in index order, which loadGroup splits into parts.
                this.roleList = new byte[] { this.roleMain, this.roleSecond, this.roleThird, this.roleFourth, this.roleFifth, this.roleSixth };
                this.loadGroup((byte)0);
                break;
            }
            case 2: {
                this.loadGroup((byte)1);
                break;
            }
            case 3: {
                this.loadGroup((byte)2);
                break;
            }
            case 4: {
                this.loadGroup((byte)3);
                break;
            }
            case 5: {
                this.loadFace();
                break;
            }
            case 6: {
                this.game.screen.loadImages((byte) 0);
                this.game.screen.loadImages((byte) 3);
                this.game.effects.load();
                break;
            }
            case 7: {
                this.game.effects.init();
                this.game.screen.loadImages((byte) 2);
                this.game.screen.loadFight((byte) 2);
                this.game.screen.loadSuduxian();
                break;
            }
        }
    }
    
    // part 为 0 时分配缓存，1..3 时各加载三分之一的角色
    private void loadGroup(final byte part)
    {
        if (this.roleList != null && this.roleList.length > 0) {
            if (part == 0) {
                // Four slots, one per group id used in roleSprites and groupSizes.
                this.roleActions = new byte[4][][][];
                this.roleParts = new short[this.roleActions.length][][];
                this.roleFrames = new short[this.roleActions.length][][][];
                // Twenty slots cover the imagePaths indices 0 to 11 that roleSprites uses.
                this.images = new Image[20];
            }
            else {
                // With six roles chunk is 6 / 3 + 1 = 3. Part 1 covers indices 0 to 2 and part 2
                // covers 3 to 5; part 3 starts at 6, is clamped to limit 6 and loads nothing.
                final byte chunk = (byte)((byte)(this.roleList.length / 3) + 1);
                final byte start = (byte)((part - 1) * chunk);
                final byte end = (byte)(start + chunk);
                final byte limit = (byte)((end > this.roleList.length) ? this.roleList.length : end);
                for (byte index = start; index < limit; ++index) {
                    final byte role = this.roleList[index];
                    final byte group = this.roleSprites[role][0][0];
                    // Roles of the same group share one action, part and frame table, so each
                    // set is read once. Roles 1 and 2 both use group 1.
                    if (this.roleActions[group] == null) {
                        // getRoleMap builds a new table on every call, so this null check also
                        // avoids rebuilding it for a shared group.
                        this.roleActions[group] = getRoleMap(group);
                    }
                    if (this.roleParts[group] == null) {
                        this.roleParts[group] = ImageLoader.loadParts(this.groupSizes[group][0], 5, "/scriptRole/info/" + group + ".mou");
                    }
                    if (this.roleFrames[group] == null) {
                        this.roleFrames[group] = ImageLoader.loadFrames(this.groupSizes[group][1], 4, "/scriptRole/info/" + group + ".fl", "/scriptRole/info/" + group + ".frm");
                    }
                    for (byte image = 0; image < this.roleSprites[role][1].length; ++image) {
                        // Images are cached by imagePaths index; roles 1 and 2 both list 6, 7 and
                        // 8, so those three are loaded once.
                        if (this.images[this.roleSprites[role][1][image]] == null) {
                            this.images[this.roleSprites[role][1][image]] = ImageLoader.loadImage(this.imagePaths[this.roleSprites[role][1][image]]);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Called from finish(). It drops the actors first, then clears the role caches and asks
     * ImageLoader to release memory; face data is freed separately by unloadFace().
     */
    private void unload() 
    {
        this.clearActors();
        this.roleList = null;
        // The role caches are cleared only when images is non-null, which loadGroup(0) sets.
        if (this.images != null) {
            this.roleActions = null;
            this.roleParts = null;
            this.roleFrames = null;
            for (short i = 0; i < this.images.length; ++i) {
                this.images[i] = null;
            }
            this.images = null;
            ImageLoader.releaseMemory();
        }
        this.unloadFace();
    }
    
    /**
     * advanceDialog() always runs. The script moves on only when the current row is command opcode
     * 3 and the screen is not paused; any other row ignores the call.
     */
    public final void advance()
    {
        this.game.screen.advanceDialog();
        if (this.script != null && this.scriptIndex < this.script.length && this.script[this.scriptIndex][0] == 0 && this.script[this.scriptIndex][1] == 3 && !this.game.screen.paused) {
            ++this.scriptIndex;
            this.stepTicks = 0;
            this.execute();
        }
    }
    
    /**
     * Nothing happens while screen.paused is true. periodTick, the flash countdown, fade, speed
     * lines and effects update first, then execute() runs rows, and then the period-gated block
     * moves actors, camera, transitions, flash counter and popup wait.
     */
    public final void tick()
    {
        if (!this.game.screen.paused) {
            if (this.periodic) {
                ++this.periodTick;
                // The wrap keeps the int from overflowing and restarts the period count.
                if (this.periodTick > 100000) {
                    this.periodTick = 0;
                }
            }
            if (this.flashing) {
                if (this.flashTicks > 0) {
                    --this.flashTicks;
                }
                else {
                    this.stopFlash();
                }
            }
            this.tickFade();
            this.updateSpeedLines();
            this.game.effects.update();
            this.execute();
            // With period 3 the block runs when periodTick is 3, 6, 9 and so on; without periodic
            // mode it runs every tick. period must not be 0 while periodic is set, or % throws
            // ArithmeticException.
            if (!this.periodic || this.periodTick % this.period == 0) {
                this.updateActors();
                this.moveCamera();
                this.stepTransition();
                this.tickFlash();
                this.updateWait();
            }
        }
    }
    
    /**
     * Runs the row at scriptIndex and then adds one to stepTicks. A finished row calls back into
     * execute() for the next row, so this recurses once for each row completed in the same tick. A
     * row kind other than 0 or 1 only counts ticks and never advances.
     */
    private void execute()
    {
        if (this.script != null) {
            if (this.scriptIndex >= this.script.length) {
                // Reached once the index has passed the last row.
                this.finish();
            }
            else {
                switch (this.script[this.scriptIndex][0]) {
                    case 0: {
                        this.executeCommand();
                        break;
                    }
                    case 1: {
                        this.checkCondition();
                        break;
                    }
                }
            }
            ++this.stepTicks;
        }
    }
    
    /**
     * Frees the scene data first. For scene 0 it sets levelStatus to a new array of the same
     * length with the first two entries set to 1, then sets stage and progress. It then shows
     * guide 1 when guideFlags[0] is 0; otherwise it releases the map and switches the game to
     * state 3 with mode 1 and loadStep 1.
     */
    private void finish()
    {
        this.unload();
        switch (this.sceneId) {
            case 0: {
                this.game.levelStatus = new byte[this.game.levelStatus.length];
                this.game.levelStatus[0] = 1;
                this.game.levelStatus[1] = 1;
                this.game.stage = 1;
                this.game.progress[0] = 2;
                this.game.progress[1] = 1;
                // The break inside the if skips the map release and the state change while the
                // guide is shown.
                if (this.game.guideFlags[0] == 0) {
                    this.game.showGuide((byte)1);
                    break;
                }
                this.game.map.release();
                this.game.lineIndex = 0;
                this.game.mode = 1;
                this.game.loadStep = 1;
                this.game.setState((byte)3);
                break;
            }
        }
    }
    
    /**
     * Runs one command row; done means the row is complete, so the index moves on and the next row
     * runs in this same tick. A row that leaves done false runs again on the next tick with a
     * higher stepTicks. Opcodes 4 to 12, 14 and 24 still complete when no actor has the row's
     * role; they just do nothing.
     */
    private void executeCommand()
    {
        boolean done = false;
        switch (this.script[this.scriptIndex][1]) {
            case 0: {
                // Arguments: role, x, y, mirrored flag, starting action.
                this.addActor((byte)this.script[this.scriptIndex][2], this.script[this.scriptIndex][3], this.script[this.scriptIndex][4], (byte)this.script[this.scriptIndex][5], (byte)this.script[this.scriptIndex][6]);
                done = true;
                break;
            }
            case 1: {
                if (this.stepTicks >= this.script[this.scriptIndex][2]) {
                    done = true;
                    break;
                }
                break;
            }
            case 2: {
                // The text is picked on the first run only. Later runs wait until stepTicks
                // reaches the row's second argument, then clear the text so draw() stops showing
                // it.
                if (this.dialogText == null) {
                    this.dialogText = this.messages[this.script[this.scriptIndex][2]];
                }
                if (this.stepTicks >= this.script[this.scriptIndex][3]) {
                    this.dialogText = null;
                    done = true;
                    break;
                }
                break;
            }
            // done stays false, so showDialog is called again on every tick until advance() moves
            // the script past this row.
            case 3: {
                // 对话由 advance() 在按键后推进
                this.game.screen.showDialog((byte)1, this.game.screen.dialogues[this.script[this.scriptIndex][2]]);
                break;
            }
            case 4: {
                final short actor = this.findActor((byte)this.script[this.scriptIndex][2]);
                if (actor >= 0) {
                    // 1 mirrors the actor; any other value unmirrors it.
                    this.actors[actor].mirrored = (this.script[this.scriptIndex][3] == 1);
                }
                done = true;
                break;
            }
            case 5: {
                final short actor = this.findActor((byte)this.script[this.scriptIndex][2]);
                if (actor >= 0) {
                    // Stops the actor, then places it directly at the row's x and y.
                    this.actors[actor].stop();
                    this.actors[actor].posX = this.script[this.scriptIndex][3];
                    this.actors[actor].posY = this.script[this.scriptIndex][4];
                }
                done = true;
                break;
            }
            case 6: {
                final short actor = this.findActor((byte)this.script[this.scriptIndex][2]);
                if (actor >= 0) {
                    this.actors[actor].frozen = true;
                }
                done = true;
                break;
            }
            case 7: {
                final short actor = this.findActor((byte)this.script[this.scriptIndex][2]);
                if (actor >= 0) {
                    this.actors[actor].frozen = false;
                }
                done = true;
                break;
            }
            case 8: {
                final short actor = this.findActor((byte)this.script[this.scriptIndex][2]);
                if (actor >= 0) {
                    this.actors[actor].visible = false;
                }
                done = true;
                break;
            }
            case 9: {
                final short actor = this.findActor((byte)this.script[this.scriptIndex][2]);
                if (actor >= 0) {
                    this.actors[actor].visible = true;
                }
                done = true;
                break;
            }
            case 10: {
                final short actor = this.findActor((byte)this.script[this.scriptIndex][2]);
                if (actor >= 0) {
                    this.actors[actor].stop();
                    this.actors[actor].nextAction = (byte)this.script[this.scriptIndex][4];
                    this.actors[actor].targetX = this.script[this.scriptIndex][5];
                    this.actors[actor].targetY = this.script[this.scriptIndex][6];
                    // Example: posX 80 and target 240 over 10 ticks give speedX 16. A distance
                    // smaller than the tick count gives 0, which is raised to 1; a tick count of 0
                    // throws ArithmeticException.
                    this.actors[actor].speedX = Math.abs(this.actors[actor].targetX - this.actors[actor].posX) / this.script[this.scriptIndex][7];
                    if (this.actors[actor].speedX <= 0) {
                        this.actors[actor].speedX = 1;
                    }
                    this.actors[actor].speedY = Math.abs(this.actors[actor].targetY - this.actors[actor].posY) / this.script[this.scriptIndex][7];
                    if (this.actors[actor].speedY <= 0) {
                        this.actors[actor].speedY = 1;
                    }
                    this.actors[actor].state = 1;
                    this.actors[actor].setAction((byte)this.script[this.scriptIndex][3]);
                }
                done = true;
                break;
            }
            case 11: {
                final short actor = this.findActor((byte)this.script[this.scriptIndex][2]);
                if (actor >= 0) {
                    this.actors[actor].stop();
                    this.actors[actor].nextAction = (byte)this.script[this.scriptIndex][4];
                    this.actors[actor].state = 3;
                    this.actors[actor].setAction((byte)this.script[this.scriptIndex][3]);
                }
                done = true;
                break;
            }
            case 12: {
                final short actor = this.findActor((byte)this.script[this.scriptIndex][2]);
                if (actor >= 0) {
                    this.actors[actor].stop();
                    this.actors[actor].state = 4;
                    this.actors[actor].setAction((byte)this.script[this.scriptIndex][3]);
                }
                done = true;
                break;
            }
            case 13: {
                this.clearMoveMode();
                // Pans to (script[2], script[3]) over script[4] ticks. The target is clamped so
                // the view stays between minX and minX + worldWidth - viewWidth, and likewise on
                // y.
                this.moveMode = 1;
                this.targetX = this.script[this.scriptIndex][2];
                if (this.targetX < this.game.screen.camera.minX) {
                    this.targetX = this.game.screen.camera.minX;
                }
                else if (this.targetX > this.game.screen.camera.minX + this.game.screen.camera.worldWidth - this.game.screen.camera.viewWidth) {
                    this.targetX = this.game.screen.camera.minX + this.game.screen.camera.worldWidth - this.game.screen.camera.viewWidth;
                }
                this.targetY = this.script[this.scriptIndex][3];
                if (this.targetY < this.game.screen.camera.minY) {
                    this.targetY = this.game.screen.camera.minY;
                }
                else if (this.targetY > this.game.screen.camera.minY + this.game.screen.camera.worldHeight - this.game.screen.camera.viewHeight) {
                    this.targetY = this.game.screen.camera.minY + this.game.screen.camera.worldHeight - this.game.screen.camera.viewHeight;
                }
                // Example: viewX 0 and target 200 over 20 ticks give stepX 10. A zero distance
                // still gets step 1, which moveCamera does not use because that axis is already on
                // target.
                this.stepX = Math.abs(this.game.screen.camera.viewX - this.targetX) / this.script[this.scriptIndex][4];
                if (this.stepX <= 0) {
                    this.stepX = 1;
                }
                this.stepY = Math.abs(this.game.screen.camera.viewY - this.targetY) / this.script[this.scriptIndex][4];
                if (this.stepY <= 0) {
                    this.stepY = 1;
                }
                done = true;
                break;
            }
            case 14: {
                this.clearMoveMode();
                // Saves the actor's current screen position so moveCamera keeps it there. If the
                // actor is missing, moveMode stays 0 from clearMoveMode().
                final short actor = this.findActor((byte)this.script[this.scriptIndex][2]);
                if (actor >= 0) {
                    this.moveMode = 2;
                    this.moveActorId = (byte)this.script[this.scriptIndex][2];
                    this.offsetX = this.game.screen.camera.toScreenX(this.actors[actor].posX);
                    this.offsetY = this.game.screen.camera.toScreenY(this.actors[actor].posY);
                }
                done = true;
                break;
            }
            case 15: {
                // 第一帧设置震动偏移，下一帧复位
                if (this.stepTicks == 0) {
                    // The offset is set on the row's first run and cleared on its second, so it is
                    // active for one tick.
                    this.game.screen.camera.shakeX = this.script[this.scriptIndex][2];
                    this.game.screen.camera.shakeY = this.script[this.scriptIndex][3];
                    break;
                }
                this.game.screen.camera.shakeX = 0;
                this.game.screen.camera.shakeY = 0;
                done = true;
                break;
            }
            case 16: {
                // Stops any pan or follow at once and leaves the camera where it is.
                this.clearMoveMode();
                done = true;
                break;
            }
            case 17: {
                // period comes straight from the row; a 0 here would make tick() divide by zero.
                this.periodic = true;
                this.period = this.script[this.scriptIndex][2];
                this.periodTick = 0;
                done = true;
                break;
            }
            case 18: {
                this.resetPeriod();
                done = true;
                break;
            }
            // Opcodes 19 and 20 never set done. The script leaves them only through
            // stepTransition(), which steps forward once screen.animating turns false after
            // being true.
            case 19: {
                // startAnimation2 is called on the first run only; later runs just wait for
                // stepTransition() to move the row on.
                if (this.stepTicks == 0) {
                    if (this.script[this.scriptIndex][2] == 0) {
                        this.game.screen.startAnimation2((byte)0);
                    }
                    else {
                        this.game.screen.startAnimation2((byte)1);
                    }
                    break;
                }
                break;
            }
            case 20: {
                if (this.stepTicks == 0) {
                    if (this.script[this.scriptIndex][2] == 0) {
                        this.game.screen.startAnimation2((byte)2);
                    }
                    else {
                        this.game.screen.startAnimation2((byte)3);
                    }
                    break;
                }
                break;
            }
            case 21: {
                // stopFlash() zeroes the counter, so each flash starts on colour A.
                this.stopFlash();
                this.flashing = true;
                this.flashColorA = this.script[this.scriptIndex][2];
                this.flashColorB = this.script[this.scriptIndex][3];
                this.flashTicks = this.script[this.scriptIndex][4];
                done = true;
                break;
            }
            case 22: {
                // A count of 0 or less turns the fill off. A positive count keeps the fill for
                // that many ticks plus one, because tickFade() clears it only on the tick after
                // the count reaches 0.
                if (this.script[this.scriptIndex][3] <= 0) {
                    this.fading = false;
                }
                else {
                    this.fading = true;
                    this.fadeColor = this.script[this.scriptIndex][2];
                    this.fadeTicks = this.script[this.scriptIndex][3];
                }
                done = true;
                break;
            }
            case 23: {
                this.clearActors();
                done = true;
                break;
            }
            case 24: {
                final short actor = this.findActor((byte)this.script[this.scriptIndex][2]);
                if (actor >= 0) {
                    this.actors[actor].setOverlay((byte)this.script[this.scriptIndex][3], (byte)this.script[this.scriptIndex][4]);
                }
                done = true;
                break;
            }
            case 25: {
                if (this.script[this.scriptIndex][2] == 0) {
                    // 0 starts the speed lines; any other value stops them.
                    this.speedLines = true;
                    this.game.screen.looping = true;
                }
                else {
                    this.speedLines = false;
                    this.game.screen.looping = false;
                }
                done = true;
                break;
            }
            case 26: {
                done = true;
                break;
            }
            case 27: {
                // The effect appears 62 units right of and 64 units above the actor's position.
                // The result of findActor is used directly, so an actor with the row's role must
                // exist here.
                this.game.effects.spawn(this.actors[this.findActor((byte)this.script[this.scriptIndex][2])].posX + 62, this.actors[this.findActor((byte)this.script[this.scriptIndex][2])].posY - 64);
                done = true;
                break;
            }
            case 28: {
                if (this.stepTicks == 0) {
                    // Only the first run opens the popup; later runs wait until updateWait()
                    // clears waiting.
                    this.game.showPopup((byte)0, true);
                    this.waiting = true;
                    break;
                }
                if (!this.waiting) {
                    done = true;
                    break;
                }
                break;
            }
            case 29: {
                this.game.playMusic((byte)this.script[this.scriptIndex][2]);
                done = true;
                break;
            }
            case 30: {
                done = true;
                break;
            }
            case 31: {
                // On the first run with guideFlags[0] equal to 0, this opens a page and clears
                // pending keys, and the row completes on its next run. Otherwise it completes at
                // once.
                if (this.stepTicks <= 0) {
                    if (this.game.guideFlags[0] == 0) {
                        this.game.openPage((byte)0, this.game.screen.pageIndex, this.game.screen.pageIndex);
                        InputHandler.clearKeys();
                        break;
                    }
                    done = true;
                    break;
                }
                else {
                    done = true;
                    break;
                }
            }
        }
        if (done) {
            // stepTicks is zeroed before the recursive execute(), so the next row sees 0 on its
            // first run.
            ++this.scriptIndex;
            this.stepTicks = 0;
            this.execute();
        }
    }
    
    /**
     * A condition row holds the script until its test passes and is retested on every tick. If no
     * actor has the role, conditions 0 and 2 keep waiting, while condition 1 passes.
     */
    private void checkCondition()
    {
        boolean done = false;
        switch (this.script[this.scriptIndex][1]) {
            case 0: {
                // Compares x with script[4] using the code in script[3] (0 equal, 1 greater, 2
                // less), then y with script[6] using the code in script[5]; both must match.
                // Example: {1, 0, r, 1, 300, 0, y} passes once x is above 300 and the actor's y
                // equals y.
                final short actor = this.findActor((byte)this.script[this.scriptIndex][2]);
                if (actor >= 0) {
                    boolean matched = false;
                    switch (this.script[this.scriptIndex][3]) {
                        case 0: {
                            if (this.actors[actor].posX == this.script[this.scriptIndex][4]) {
                                matched = true;
                                break;
                            }
                            break;
                        }
                        case 1: {
                            if (this.actors[actor].posX > this.script[this.scriptIndex][4]) {
                                matched = true;
                                break;
                            }
                            break;
                        }
                        case 2: {
                            if (this.actors[actor].posX < this.script[this.scriptIndex][4]) {
                                matched = true;
                                break;
                            }
                            break;
                        }
                    }
                    if (matched) {
                        // Cleared so that y must match too; an unknown comparison code leaves it
                        // false.
                        matched = false;
                        switch (this.script[this.scriptIndex][5]) {
                            case 0: {
                                if (this.actors[actor].posY == this.script[this.scriptIndex][6]) {
                                    matched = true;
                                    break;
                                }
                                break;
                            }
                            case 1: {
                                if (this.actors[actor].posY > this.script[this.scriptIndex][6]) {
                                    matched = true;
                                    break;
                                }
                                break;
                            }
                            case 2: {
                                if (this.actors[actor].posY < this.script[this.scriptIndex][6]) {
                                    matched = true;
                                    break;
                                }
                                break;
                            }
                        }
                    }
                    if (matched) {
                        done = true;
                        break;
                    }
                    break;
                }
                break;
            }
            case 1: {
                final short actor = this.findActor((byte)this.script[this.scriptIndex][2]);
                if (actor >= 0) {
                    // Passes when the actor's state is 0.
                    if (this.actors[actor].state == 0) {
                        done = true;
                        break;
                    }
                    break;
                }
                else {
                    done = true;
                    break;
                }
            }
            case 2: {
                // 两个角色的碰撞框(0)或攻击框(1)相交
                final short first = this.findActor((byte)this.script[this.scriptIndex][2]);
                // Box kind 0 reads the body box and kind 1 the hit box. Both boxes must be active
                // and must overlap; an unknown kind leaves that side inactive, so the test fails.
                final short second = this.findActor((byte)this.script[this.scriptIndex][4]);
                if (first >= 0 && second >= 0) {
                    boolean active1 = false;
                    boolean active2 = false;
                    int x1 = 0;
                    int y1 = 0;
                    int width1 = 0;
                    int height1 = 0;
                    int x2 = 0;
                    int y2 = 0;
                    int width2 = 0;
                    int height2 = 0;
                    switch (this.script[this.scriptIndex][3]) {
                        case 0: {
                            active1 = this.actors[first].bodyActive;
                            x1 = this.actors[first].bodyX;
                            y1 = this.actors[first].bodyY;
                            width1 = this.actors[first].bodyWidth;
                            height1 = this.actors[first].bodyHeight;
                            break;
                        }
                        case 1: {
                            active1 = this.actors[first].hitActive;
                            x1 = this.actors[first].hitX;
                            y1 = this.actors[first].hitY;
                            width1 = this.actors[first].hitWidth;
                            height1 = this.actors[first].hitHeight;
                            break;
                        }
                    }
                    switch (this.script[this.scriptIndex][5]) {
                        case 0: {
                            active2 = this.actors[second].bodyActive;
                            x2 = this.actors[second].bodyX;
                            y2 = this.actors[second].bodyY;
                            width2 = this.actors[second].bodyWidth;
                            height2 = this.actors[second].bodyHeight;
                            break;
                        }
                        case 1: {
                            active2 = this.actors[second].hitActive;
                            x2 = this.actors[second].hitX;
                            y2 = this.actors[second].hitY;
                            width2 = this.actors[second].hitWidth;
                            height2 = this.actors[second].hitHeight;
                            break;
                        }
                    }
                    if (active1 && active2 && ImageLoader.intersects(x1, y1, width1, height1, x2, y2, width2, height2)) {
                        done = true;
                    }
                    break;
                }
                break;
            }
            case 3: {
                // Passes once moveMode is 0: a pan has reached its target, or a pan or follow has
                // been stopped.
                if (this.moveMode == 0) {
                    done = true;
                    break;
                }
                break;
            }
        }
        if (done) {
            ++this.scriptIndex;
            this.stepTicks = 0;
            this.execute();
        }
    }
    
    /**
     * Walks only the first actorCount slots, which appendActor fills in order.
     */
    private void updateActors()
    {
        if (this.actors != null) {
            for (short i = 0; i < this.actorCount; ++i) {
                if (this.actors[i] != null) {
                    this.actors[i].update();
                }
            }
        }
    }
    
    private void clearMoveMode()
    {
        this.moveMode = 0;
    }
    
    /**
     * Mode 1 scrolls each axis by its step toward the target, sets the axis to the target if
     * scroll() carries it past, and ends the pan when both axes match.
     */
    private void moveCamera()
    {
        switch (this.moveMode) {
            case 1: {
                if (this.game.screen.camera.viewX < this.targetX) {
                    this.game.screen.camera.scroll(this.stepX, 0);
                    if (this.game.screen.camera.viewX > this.targetX) {
                        this.game.screen.camera.viewX = this.targetX;
                    }
                }
                else if (this.game.screen.camera.viewX > this.targetX) {
                    this.game.screen.camera.scroll(-this.stepX, 0);
                    if (this.game.screen.camera.viewX < this.targetX) {
                        this.game.screen.camera.viewX = this.targetX;
                    }
                }
                if (this.game.screen.camera.viewY < this.targetY) {
                    this.game.screen.camera.scroll(0, this.stepY);
                    if (this.game.screen.camera.viewY > this.targetY) {
                        this.game.screen.camera.viewY = this.targetY;
                    }
                }
                else if (this.game.screen.camera.viewY > this.targetY) {
                    this.game.screen.camera.scroll(0, -this.stepY);
                    if (this.game.screen.camera.viewY < this.targetY) {
                        this.game.screen.camera.viewY = this.targetY;
                    }
                }
                if (this.game.screen.camera.viewX == this.targetX && this.game.screen.camera.viewY == this.targetY) {
                    this.clearMoveMode();
                    break;
                }
                break;
            }
            case 2: {
                final short actor = this.findActor(this.moveActorId);
                if (actor >= 0) {
                    // Rebuilds the view from the actor's position so that it stays at screen
                    // position offsetX/offsetY, with the camera shake added in.
                    this.game.screen.camera.viewX = this.actors[actor].posX + this.game.screen.camera.shakeX - this.offsetX;
                    this.game.screen.camera.viewY = this.actors[actor].posY + this.game.screen.camera.shakeY - this.offsetY;
                    this.game.screen.camera.scroll(0, 0);
                    break;
                }
                // No actor has the followed role any more, so following ends.
                this.clearMoveMode();
                break;
            }
        }
    }
    
    /**
     * period 1 means the % in tick() never divides by zero once periodic mode ends.
     */
    private void resetPeriod()
    {
        this.periodic = false;
        this.period = 1;
        this.periodTick = 0;
    }
    
    /**
     * Steps the screen animation started by opcode 19 or 20. When the animation stops, the waiting
     * row is finished and the next row runs at once; with no animation running this does nothing.
     */
    private void stepTransition()
    {
        if (this.game.screen.animating) {
            this.game.screen.stepAnimation();
            if (!this.game.screen.animating) {
                ++this.scriptIndex;
                this.stepTicks = 0;
                this.execute();
            }
        }
    }
    
    private void stopFlash()
    {
        this.flashing = false;
        this.flashTicks = 0;
        this.flashCounter = 0;
    }
    
    /**
     * Runs in the period-gated part of tick(), so in periodic mode the flash alternates more
     * slowly.
     */
    private void tickFlash()
    {
        ++this.flashCounter;
    }
    
    /**
     * Counts fadeTicks down to 0 and clears fading on the following tick.
     */
    private void tickFade()
    {
        if (this.fading) {
            if (this.fadeTicks > 0) {
                --this.fadeTicks;
            }
            else {
                this.fadeTicks = 0;
                this.fading = false;
            }
        }
    }
    
    private void updateSpeedLines()
    {
        // Runs only while opcode 25 has turned speed lines on.
        if (this.speedLines) {
            this.game.screen.advanceLoop();
        }
    }
    
    private void drawSpeedLines()
    {
        if (this.speedLines) {
            this.game.screen.drawSuduxian();
        }
    }
    
    /**
     * Polled in the period-gated part of tick(); opcode 28 sees waiting false on its next run and
     * finishes.
     */
    private void updateWait()
    {
        if (this.waiting && this.game.isPopupClosed()) {
            this.waiting = false;
        }
    }
    
    private void drawHints()
    {
        // Hints are drawn only while a popup wait is open.
        if (this.waiting) {
            this.game.screen.drawHints();
        }
    }
    
    /**
     * The role's group must already be loaded by loadGroup, because actions, parts, frames
     * and images are taken from the caches as they are.
     */
    private void addActor(final byte roleId, final int x, final int y, final byte mirrored, final byte action)
    {
        // The action, part and frame tables are shared by reference with the caches. Each actor
        // gets its own image array, filled from the cache in the order roleSprites lists the
        // images.
        final Actor actor = new Actor(this.game);
        actor.roleId = roleId;
        actor.groupId = this.roleSprites[actor.roleId][0][0];
        actor.actions = this.roleActions[actor.groupId];
        actor.parts = this.roleParts[actor.groupId];
        actor.frames = this.roleFrames[actor.groupId];
        actor.images = new Image[this.roleSprites[actor.roleId][1].length];
        for (byte i = 0; i < actor.images.length; ++i) {
            actor.images[i] = this.images[this.roleSprites[actor.roleId][1][i]];
        }
        actor.mirrored = (mirrored == 1);
        actor.posX = x;
        actor.posY = y;
        actor.visible = true;
        actor.setAction(action);
        this.appendActor(actor);
    }
    
    /**
     * Returns the slot of the first actor with the role, or -1 when there is none or the array is
     * not built yet. Callers check for -1 before indexing.
     */
    private short findActor(final byte roleId) {
        short found = -1;
        if (this.actors != null) {
            for (short i = 0; i < this.actors.length; ++i) {
                if (this.actors[i] != null && this.actors[i].roleId == roleId) {
                    found = i;
                    break;
                }
            }
        }
        return found;
    }
    
    private void appendActor(final Actor actor) {
        if (actor != null) {
            // When actorCount is within the array length, the current slots are copied into an
            // array five slots longer, and then the new actor is stored at actorCount.
            if (this.actorCount <= this.actors.length) {
                final Actor[] actors = new Actor[this.actors.length + 5];
                System.arraycopy(this.actors, 0, actors, 0, this.actors.length);
                this.actors = null;
                this.actors = actors;
            }
            this.actors[this.actorCount] = actor;
            ++this.actorCount;
        }
    }
    
    /**
     * Drops each actor's table and image references, empties the first actorCount slots and resets
     * actorCount; the group caches themselves stay loaded.
     */
    private void clearActors() {
        for (short i = 0; i < this.actorCount; ++i) {
            if (this.actors[i] != null) {
                this.actors[i].actions = null;
                this.actors[i].frames = null;
                this.actors[i].parts = null;
                if (this.actors[i].images != null) {
                    for (short j = 0; j < this.actors[i].images.length; ++j) {
                        this.actors[i].images[j] = null;
                    }
                    this.actors[i].images = null;
                }
            }
            this.actors[i] = null;
        }
        this.actorCount = 0;
        this.reset();
    }
    
    /**
     * Layers from back to front: map background, flash fill, actors, middle and foreground map
     * layers, effects, popup hints, speed lines, message text, dialog, fade fill. Both fills cover
     * a fixed 320 by 240 area.
     */
    public final void draw()
    {
        this.game.map.drawBackground();
        if (this.flashing) {
            // Colour A for counter values 0 and 1 and colour B for 2 and 3, repeating every four
            // counts.
            if (this.flashCounter % 4 < 2) {
                this.game.screen.graphics.setColor(this.flashColorA);
            }
            else {
                this.game.screen.graphics.setColor(this.flashColorB);
            }
            this.game.screen.graphics.fillRect(0, 0, 320, 240);
        }
        this.drawActors();
        this.game.map.drawMiddle();
        this.game.map.drawForeground();
        this.game.effects.draw();
        this.drawHints();
        this.drawSpeedLines();
        if (this.dialogText != null) {
            this.game.screen.showMessageDialog(this.dialogText, (byte)(-1), (byte)(-1));
        }
        this.game.screen.drawDialog();
        if (this.fading) {
            this.game.screen.graphics.setColor(this.fadeColor);
            this.game.screen.graphics.fillRect(0, 0, 320, 240);
        }
    }
    
    /**
     * Walks the whole array; the null check skips empty slots, including those past actorCount.
     */
    private void drawActors() {
        if (this.actors != null) {
            for (short i = 0; i < this.actors.length; ++i) {
                if (this.actors[i] != null) {
                    this.actors[i].draw(this.game.screen.camera);
                }
            }
        }
    }
    
    /**
     * faceImages also serves as the loaded flag, so a second call loads nothing.
     */
    private void loadFace() {
        if (this.faceImages == null) {
            this.faceActions = getFaceMap();
            this.faceParts = ImageLoader.loadParts(14, 5, "/scriptRole/face/0.mou");
            this.faceFrames = ImageLoader.loadFrames(24, 4, "/scriptRole/face/0.fl", "/scriptRole/face/0.frm");
            this.faceImages = ImageLoader.loadImages("/scriptRole/face", 3);
        }
    }
    
    /**
     * Clears the images and the action table when faces are loaded, then asks ImageLoader to
     * release memory.
     */
    private void unloadFace() {
        if (this.faceImages != null) {
            for (byte i = 0; i < this.faceImages.length; ++i) {
                this.faceImages[i] = null;
            }
            this.faceImages = null;
            this.faceActions = null;
            ImageLoader.releaseMemory();
        }
    }
    
    /**
     * Builds the action tables for all four groups on every call and returns the one for the given
     * group. Each action is a list of one-value rows; a group outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte[][][] getRoleMap(final byte group) {
        return new byte[][][][] { { { { 0 }, { 1 }, { 2 }, { 3 }, { 4 }, { 5 }, { 5 } }, { { 6 }, { 7 }, { 8 }, { 9 }, { 10 }, { 11 } }, { { 12 }, { 13 }, { 14 }, { 15 } }, { { 16 }, { 17 }, { 18 }, { 19 }, { 20 }, { 21 } }, { { 28 }, { 29 }, { 30 }, { 31 }, { 32 }, { 33 } }, { { 34 }, { 35 }, { 36 }, { 37 }, { 38 }, { 39 } }, { { 39 }, { 40 } } }, { { { 0 }, { 0 }, { 1 }, { 2 }, { 2 }, { 2 }, { 3 } }, { { 4 }, { 4 }, { 5 }, { 6 }, { 6 }, { 7 } }, { { 10 }, { 11 }, { 12 }, { 13 }, { 14 }, { 14 }, { 14 }, { 14 }, { 14 }, { 14 }, { 14 }, { 14 }, { 14 }, { 14 }, { 15 }, { 16 }, { 17 }, { 18 }, { 19 } }, { { 20 }, { 20 }, { 21 }, { 22 }, { 22 }, { 22 }, { 23 } } }, { { { 0 } }, { { 1 } }, { { 2 } }, { { 3 } }, { { 4 }, { 5 }, { 6 }, { 7 }, { 8 }, { 9 }, { 10 } }, { { 11 }, { 11 }, { 11 }, { 12 }, { 13 }, { 13 }, { 13 }, { 12 } }, { { 11 }, { 14 }, { 15 }, { 16 } }, { { 16 }, { 16 }, { 16 }, { 17 }, { 18 }, { 18 }, { 18 }, { 17 } } }, { { { 0 }, { 1 }, { 2 }, { 3 }, { 4 }, { 5 } } } }[group];
    }
    
    /**
     * Twenty entries of three one-value rows each. The first ten share rows 0 and 1 and the last
     * ten share rows 12 and 13; within each set only the third row differs.
     */
    private static byte[][][] getFaceMap() {
        return new byte[][][] { { { 0 }, { 1 }, { 2 } }, { { 0 }, { 1 }, { 3 } }, { { 0 }, { 1 }, { 4 } }, { { 0 }, { 1 }, { 5 } }, { { 0 }, { 1 }, { 6 } }, { { 0 }, { 1 }, { 7 } }, { { 0 }, { 1 }, { 8 } }, { { 0 }, { 1 }, { 9 } }, { { 0 }, { 1 }, { 10 } }, { { 0 }, { 1 }, { 11 } }, { { 12 }, { 13 }, { 14 } }, { { 12 }, { 13 }, { 15 } }, { { 12 }, { 13 }, { 16 } }, { { 12 }, { 13 }, { 17 } }, { { 12 }, { 13 }, { 18 } }, { { 12 }, { 13 }, { 19 } }, { { 12 }, { 13 }, { 20 } }, { { 12 }, { 13 }, { 21 } }, { { 12 }, { 13 }, { 22 } }, { { 12 }, { 13 }, { 23 } } };
    }
}
