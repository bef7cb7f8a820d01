/*
 * Drives a fixed 320x240 game screen. The constructor starts a thread that runs `run`. Each frame,
 * `run` steps GameState, forces a repaint and sleeps to keep to about 85 ms per frame. `paint`
 * then switches on `gameState.screenState` to one draw routine per screen, with any dialog, effect
 * and pause screen layered on top. Images and sprite tables come and go in groups through the
 * public load and unload methods, and each draw routine expects its group to be loaded. Slide
 * offsets, scroll offsets, text reveal and the tick-driven pulses are partly stepped by the draw
 * calls themselves, so they advance once per painted frame.
 */
package unnamed;

import com.alcatelonetouchx.CanvasPlus;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

/**
 * Runs the frame loop on its own thread and paints one screen per pass. Key and pointer events go
 * straight to the static InputHandler, and this class reads input only through InputHandler
 * queries, as in advanceDialog and drawTouchButtons.
 */
public final class ShopCanvas extends CanvasPlus implements Runnable {
    public GameMIDlet midlet;
    public GameState gameState;
    /**
     * Set at the start of every paint. painter.graphics gets the same object, and drawDialogText
     * draws through this field directly, so it is only meaningful during paint.
     */
    public Graphics graphics;
    /**
     * The camera and painter are linked to each other on each paint. Sprite parts drawn through
     * the camera reach the screen through its painter.
     */
    public Camera camera = new Camera();
    public Painter painter = new Painter();
    /**
     * Monospace, so measureText can count characters of one width.
     */
    public Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * When true, run skips all GameState updates including updateActive, and paint draws only the
     * pause screen. hideNotify sets it.
     */
    public boolean paused;
    /**
     * Set by requestStop. run checks it once per pass, so the loop ends after the current frame
     * completes.
     */
    private boolean stopped;
    private Thread gameThread;
    /**
     * Holds the frame's start time in milliseconds, then is overwritten with that frame's elapsed
     * time before the sleep is worked out.
     */
    public long frameStart;
    /**
     * Target frame length in milliseconds: 85 normally, 0 on the loading screen (screenState 3).
     */
    public int frameDelay;
    /**
     * Zero until the first paint measures it. drawWrappedText, measureText and drawColoredText
     * divide by charWidth, so they must not run before that.
     */
    public int charWidth;
    /**
     * Base of the line pitch. The text routines space lines by fontHeight, fontHeight + 2 or
     * fontHeight + 4, depending on the routine.
     */
    public int fontHeight;
    /**
     * Two splash images loaded by loadLogo: index 0 is centred on the orange splash (screen 0) and
     * index 1 on the white one (screen 1).
     */
    private Image[] bannerImages;
    public String[] tipTexts = new String[]{
            "Câu cá lên giao cho Tiểu Long Nữ để đổi tiền.",
            " cấp bậc không đủ có thể tiếp tục luyện cấp.",
            "Kịp thời thay cần câu để trò chơi trở nên dễ dàng.",
            "Vào Menu xem thành tựu, thể hiện bản lĩnh.",
            "Lưu Phong Tuyết Vũ giết không chết ngư vương, phải dùng cần câu.",
            "Trans by NhomDich.example"};
    /**
     * Tip shown word-wrapped under the heading of the loading screen. It must be set before screen
     * 3 is painted, because drawWrappedText reads its length.
     */
    public String message;
    /**
     * Portrait drawn bottom-centred on the menu screens. During a blink, eyeImages frames are
     * drawn over it at (210, 124).
     */
    private Image portraitImage;
    private Image[] eyeImages;
    /**
     * wordImages[0] is a strip of menu words cut out through menuButtonRects. wordImages[1] is the
     * arrow drawn on both sides of the word on screen 7.
     */
    private Image[] wordImages;
    private Image[] flowerImages;
    /**
     * Flower part table (3 rows of 5 values). It is loaded and released together with
     * flowerImages.
     */
    private short[][] flowerParts;

    /**
     * Flower frame table, three frames, each a list of part placements after two header entries.
     */
    private short[][][] flowerFrames;

    /**
     * Maps a flower's animation slot to frame ids. Each row holds one frame, so slots 0, 1 and 2
     * draw frames 0, 1 and 2.
     */
    public byte[][] flowerAnims = new byte[][]{{0}, {1}, {2}};
    /**
     * Blink state for updateEye. eyePhase is 0 while waiting and 1 while blinking. eyeStep counts
     * frames within the phase, and blinkCount counts the blinks left.
     */
    private byte eyePhase = 0;
    private byte eyeStep;
    private byte blinkCount;
    /**
     * Source rectangles (x, y, width, height) of the seven words laid side by side in
     * wordImages[0]. Each is 17 px tall, and together they run from x 0 to 758.
     */
    public short[][] menuButtonRects = new short[][]{{0, 0, 102, 17}, {102, 0, 103, 17}, {205, 0, 102, 17}, {307, 0, 101, 17}, {408, 0, 102, 17}, {510, 0, 103, 17}, {614, 0, 144, 17}};
    /**
     * Selects the confirmation drawn over menu screen 7: 0 is none, and 1 to 3 each show one
     * message with the tick and cross icons.
     */
    public byte confirmMode;

    private String storyText = "Lâu sau, truyền nhân của Tử Nha là Khương Tiểu Nha đã lọt vào mắt xanh của Tiểu Long Nữ. Một ngày nọ, hắn cùng Tiểu Long Nữ đi vào Long cung cấm hải, nơi này có một loại cá thần có thể cho bất cứ nguyện vọng nào trở thành sự thật...";
    /**
     * Help pages. drawColoredText draws text between '&' and '#' in red and treats '|' as a line
     * break. helpIndex picks the page, and the footer shows helpIndex + 1 out of the array length.
     */
    public String[] helpTexts = new String[]{"Giới hiệu:|& Ngư Thần 2# Việt hóa bởi Thanh Tùng Trans bởi NhomDich # ^^", "Việt hóa bởi & Thanh Tùng # Upload TaiGame.example", "Thao tác:| 4 sang trái, 6 sang phải, 8 tung cần ( buông ra để thu về ) |", "Phím 7, Lưu Phong Tuyết Vũ, tất cả cá chết ngay lập tức, đối với Boss tạo thương tổn lớn", "Phím 9, Thượng Cổ Thần Binh, dùng đao chém cá, đối với Boss tạo thương tổn lớn", "Thuyền đi đến bên Tiểu Long Nữ, có thể giao cá lấy tiền. | Phím trái: Menu. | Phím phải: Cửa hàng.", "Lưu trữ:| Mỗi lần qua cửa sẽ tự động lưu trữ."};
    public byte helpIndex;
    /**
     * Two about pages of four lines each. aboutPage picks the page, and drawInfo draws one line
     * every fontHeight + 2 px.
     */
    public String[][] contactInfo = new String[][]{{"Ngư Thần 2", "Thanh Tùng", "Bản số: V1.0", "Trans by NhomDich.example"}, {"Liên lạc: ", "010-55550000", "Upload bởi:", "http://taigame.example"}};
    public byte aboutPage;
    public String[] categoryNames = {"Lính mới", "Chuyên gia", "Đại Sư"};
    /**
     * Title shown on the island screen, indexed by gameState.selectedIsland.
     */
    public String[] islandNames = new String[]{"龙宫禁海","Thái Công Đảo", "Trúc Độc Đảo", "Hồi Quốc Đảo",
            "Phú Quốc Đảo", "Long Muội, đến thuyền ta chơi chút đi!", "Sắc Đan Đảo",
            "La Sát Hải", "Đầm Không Đáy", "Ta", "Mã Lục Giáp", "Vị Thủy Hà",
            "Bích Thủy Hàn", "Đầm Phong Thần",
            "Kỳ Lân Vương bị ta đuổi tới Nam Hải!!", "Long Trì", "Sông Phổ Độ",
            "Côn Luân Thiên Trì", "Ưng Giản Hà", "Lữ Tống Hải", "Xỉ Vũ Đảo",
            "Trịnh Tiêu Thủy", "Kiếm Thủy Hà", "Hồ Tỷ Bà"};
    /**
     * Result effect images loaded by loadEffect. Slot 1 stays null, because parts that refer to it
     * draw label instead.
     */
    public Image[] effectImages;
    /**
     * Effect part table: 9 rows, each either image index plus source rectangle, or only the
     * rectangle.
     */
    public short[][] effectMeta;
    /**
     * Effect frame table: 8 frames, each two header entries followed by part placements.
     */
    public short[][][] effectFrames;
    /**
     * Frame for each effect step: frames 0 to 7 once, then frame 7 for nine more steps, 17 steps
     * in all. At the 85 ms frame target, the last frame is held for roughly 0.8 s.
     */
    public byte[] frameOrder = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
    /**
     * Next position in frameOrder to be copied into currentFrame.
     */
    public byte frameIndex;
    /**
     * Frame drawn by drawEffect. advanceEffect copies it from frameOrder.
     */
    public byte currentFrame;
    /**
     * Text drawn wherever an effect part refers to image slot 1. startAnimation takes it from
     * gameState.itemInfo.
     */
    private String label;
    /**
     * While true, run calls advanceEffect instead of the GameState updates, and paint draws the
     * effect above everything else.
     */
    public boolean playing;
    /**
     * Difficulty names, indexed by gameState.difficulty and unlockedRank; both are expected to be
     * 0, 1 or 2.
     */
    private String[] rankNames = {"Lính mới", "Chuyên gia", "Đại Sư"};
    /**
     * x of the first touch button. The second button sits 51 px to its right (see buttonRects).
     */
    private short buttonBaseX = 151;
    /**
     * Height of the bottom HUD band. The health bar image is drawn at y 240 - 49 = 191.
     */
    private short hudHeight = 49;
    /**
     * Full width of the HP and EXP fills in drawHealthBar. A stat at its maximum fills all 60 px.
     */
    private short barWidth = 60;
    /**
     * Height of each fill's clip rectangle.
     */
    private short barHeight = 12;
    /**
     * HUD images: [0] is the bar frame, while [1] and [2] are the full HP and EXP fills, revealed
     * by clipping.
     */
    private Image[] hudImages;
    public Image starImage;
    /**
     * [0] is the win banner and [1] the lose banner, as chosen by drawResult.
     */
    private Image[] resultImages;
    /**
     * One slot per item, indexed like gameState.itemNames. When loadRod loads only some rods, the
     * other slots stay null.
     */
    private Image[] rodImages;
    /**
     * Six hook images, indexed through gameState.hookOfRod.
     */
    private Image[] hookImages;
    /**
     * Player animations, borrowed from world.playerAnimations. Only row 0 is drawn.
     */
    public byte[][][] playerAnims;
    /**
     * Player part table (16 rows) and frame table (22 frames), loaded by loadActor type 4.
     */
    public short[][] playerParts;
    public short[][][] playerFrames;
    /**
     * Six player images. Slot 3 is not loaded from file; bindImages points it at the equipped
     * rod's image.
     */
    public Image[] playerImages;
    /**
     * Single slot pointing at the equipped rod's hook image, set by bindImages.
     */
    public Image[] equippedHook;
    /**
     * Step within playerAnims[0]. drawPlayer draws it and advanceAnim steps it.
     */
    public byte animIndex;
    /**
     * Sprite data for the longGirl actor: animations borrowed from world, 13 parts, 13 frames and
     * four images.
     */
    public byte[][][] longGirlAnims;
    public short[][] longGirlParts;
    public short[][][] longGirlFrames;
    public Image[] longGirlImages;
    /**
     * Sword actor data loaded by loadSword. swordAnims is borrowed from world.swordAnimations, and
     * drawSwordPhase reads row 2.
     */
    public byte[][][] swordAnims;
    public short[][] swordParts;
    public short[][][] swordFrames;
    public Image[] swordImages;
    /**
     * Sprite data for the suduxian actor: three parts, two frames and one image.
     */
    private short[][] suduxianMeta;
    private short[][][] suduxianSprites;
    private Image[] suduxianImages;

    /**
     * Frame ids cycled by advanceLoop while looping. drawSuduxian uses each entry directly as a
     * frame index.
     */
    private byte[] loopOrder = new byte[]{0,  1};
    private byte loopIndex;
    /**
     * While true, drawSuduxian draws the looping sprite centred on the screen.
     */
    public boolean looping;

    /**
     * [0] is the row being revealed (0 or 1, or 2 once everything is shown), and [1] is how many
     * pixels of that row are shown so far.
     */
    public int[] revealProgress = new int[2];
    /**
     * Index in currentText where the visible two-row page starts.
     */
    public int pageStart;
    /**
     * Where the next page starts, as returned by drawDialogText. It is 0 when the text ends on the
     * current page.
     */
    public int nextPageStart;
    /**
     * 0 while revealing, 1 when a fully revealed page has more text after it, and 2 when the last
     * page is fully shown. advanceDialog acts on it.
     */
    public byte textState;
    public String currentText;
    /**
     * Lines of the open dialog as [speaker id as text, words]. A negative id shows the words
     * without a name.
     */
    public String[][] dialogLines;
    /**
     * While true, run skips the GameState updates inside its pause check, and paint draws the
     * dialog over the screen.
     */
    public boolean dialogOpen;
    /**
     * Line of dialogLines currently shown.
     */
    public byte dialogIndex;
    /**
     * Kind 0 is advanced by advanceDialog; kinds 1 and 2 pass the advance to gameState.overlay.
     */
    public byte dialogKind;
    /**
     * 0 draws the speaker's head at the left, and 1 draws it mirrored at the right.
     */
    private byte headSide;
    private Image[] dialogBackImages;
    /**
     * The dialog box top sits at 240 - 86 = 154, and the heads stand on that edge.
     */
    private int bottomMargin = 86;
    /**
     * Frames per touch button: button i gets buttonRects[i][4] images.
     */
    private Image[][] touchImages;
    /**
     * [0] and [1] are the disabled looks of touch buttons 0 and 1, and [2] is the badge behind
     * button 0's counter.
     */
    private Image[] touchOtherImages;
    /**
     * Frames cycled on touch button 3 while the cargo is full.
     */
    private byte[] iconFrames = new byte[]{0, 1, 2};



    /**
     * Touch button rectangles as x, y, width, height and frame count. Buttons 0 and 1 are at x 151
     * and 202, y 195. Button 2 is at (0, 169), since 240 - 49 - 1 - 21 = 169. Button 3 is at (280,
     * 208).
     */
    public final int[][] buttonRects = {
            {buttonBaseX, 195, 44, 43, 4},
            {buttonBaseX + 50 + 1, 195, 44, 43, 4},
            {0, 240 - hudHeight - 1 - 21, 30, 21, 2},
            {280, 208, 23, 23, 4}
    };

    /**
     * Digit strips, each holding glyphs 0 to 9 of equal width. [0] numbers the level cells, [1]
     * the HUD counters, and [2] money and rewards.
     */
    private Image[] numberImages;
    /**
     * [0] is the panel's top cap (the bottom cap is the same image flipped), and [1] is the 32-px
     * tile of the panel body.
     */
    private Image[] panelImages;
    /**
     * Tab label strips of 31 x 19 cells: [0] for unselected tabs and [1] for the selected tab.
     */
    private Image[] tabImages;
    /**
     * Level icons: entries 0 to 3 stand for levelStatus 1 to 4, and entry 4 marks a locked level.
     */
    private Image[] missionIcons;
    /**
     * Hook button frames. The first two alternate while new rods exist, and the last is the idle
     * look.
     */
    private Image[] hookFrames;
    /**
     * Drawn over cleared level cells in place of the level number.
     */
    private Image clearedIcon;
    /**
     * Single icon drawn for every obtained achievement.
     */
    private Image[] achievementIcons;
    /**
     * Pulsing selection rim frames, cycled through rimFrames.
     */
    private Image[] choiceRimImages;
    private Image[] choiceMissionRimImages;

    /**
     * Drawn in grid cells whose item has not been obtained or unlocked, and for the rod icon when
     * no rod is equipped.
     */
    private Image emptyIcon;

    /**
     * Tick and cross icons, drawn in message dialogs at backButtonRect and nextButtonRect.
     */
    private Image[] confirmIcons;
    /**
     * Soft button images. Index 2 is always the right button; indexes 0, 1, 3 and 4 are
     * left-button looks chosen by each screen.
     */
    private Image[] softButtonImages;
    /**
     * [0] is the action button on the equip pages, and [1] the marker beside the hook button.
     */
    private Image[] actionImages;
    /**
     * Page arrows: [2] points left and [3] points right; both nudge one pixel every two ticks.
     */
    private Image[] arrowImages;
    /**
     * Marker drawn on the grid cell of gameState.currentLevel.
     */
    private Image newMarker;
    /**
     * Drawn at the bottom right of the island screen when the chosen island and slot are
     * completed.
     */
    private Image checkImage;
    /**
     * Tiles for drawTiledImage: 0 and 1 are the white and black transition layers, and 2 is the
     * backdrop of message boxes, menu banners and tutorials.
     */
    private Image[] argbImages;
    /**
     * Heads for speakers 0 to 4. drawDialog checks the length, so speakers 5 to 8 get a name but
     * no head.
     */
    private Image[] dialogHeadImages;

    /**
     * Speaker id to name, indexed by the first value of a dialog line.
     */
    private String[] speakerNames = {"Khương Tiểu Nha", "Tiểu Long Nữ", "Thân Công Báo", "Thương nhân", "Tuyết Nữ", "Uy Kiếm Vương", "Cửu Chuyển Kim Lân", "La Sát Vương", "Ám Dạ Kim Lân"};
    /**
     * True while a screen transition runs. startAnimation2 sets it, and stepAnimation clears it
     * after the last value.
     */
    public boolean animating;
    public byte MODEL_VALUE;

    /**
     * Transition sequence and the position reached in it.
     */
    private byte animationId;
    private byte animationFrame;

    /**
     * Transition sequences. Each value is the number of overlay layers, and 100 means a solid
     * fill. Ids 0 and 2 start covered and clear; ids 1 and 3 build up to covered. Ids 0 and 1 are
     * white, 2 and 3 black.
     */
    public byte[][] animationSequences = {
            {(byte)100, (byte)5, (byte)4, (byte)3, (byte)2, (byte)1, (byte)0},
            {(byte)0, (byte)1, (byte)2, (byte)3, (byte)4, (byte)5, (byte)100},
            {(byte)100, (byte)5, (byte)4, (byte)3, (byte)2, (byte)1, (byte)0},
            {(byte)0, (byte)1, (byte)2, (byte)3, (byte)4, (byte)5, (byte)100}
    };


    /**
     * Selection rim frame for each tick: 0, 1, 2, 1 gives a back-and-forth pulse.
     */
    private byte[] rimFrames = {0, 1, 2, 1};
    /**
     * Mission rim: each of its two frames is held for two ticks.
     */
    private byte[] missionRimFrames = {0, 0, 1, 1};


    /**
     * One icon per fish and one per item. stage 3 of loadImages sizes them from world.fishNames
     * and itemNames.
     */
    private Image[] fishIcons;
    private Image[] fishRodIcons;
    /**
     * Coin icon drawn 24 px wide ahead of the gold figure by drawMoney.
     */
    private Image moneyIcon;



    /**
     * Top edge of the sliding panel, -28 when fully open.
     */
    public int panelY;
    /**
     * Bottom edge of the sliding panel, 268 when fully open.
     */
    public int panelEndY;
    /**
     * True while the panel is opening. Panel screens draw their content only once it clears.
     */
    public boolean panelSliding;

    /**
     * Left soft button position as x, y, width, height.
     */
    public int[] leftButtonBounds = new int[]{59, 211, 31, 19};
    /**
     * Right soft button position. Its y of 211 also bounds the info boxes drawn above it.
     */
    public int[] exitButtonRect = new int[]{230, 211, 31, 19};


    /**
     * Tick icon position of a message dialog. Taps here count only when buttonsShown is set.
     */
    public final int[] backButtonRect = new int[]{5, 158, 40, 27};
    /**
     * Cross icon position of a message dialog.
     */
    public final int[] nextButtonRect = new int[]{275, 158, 40, 27};
    /** Whether the last paint drew a dialog's back and next buttons, so taps on them count. */
    public boolean buttonsShown;




    /**
     * Pixel gap between tab slots in drawTabPanel.
     */
    public int itemGap = 3;
    /**
     * Top of the panel layout. Most page positions derive from it, and topY + 19 is the line under
     * the tab row.
     */
    public int topY = 9;



    /**
     * Page of the current grid; each page holds eight cells.
     */
    public int pageIndex;
    /**
     * Selected column and row within the visible grid page.
     */
    public int selectedCol;
    public int selectedRow;




    /**
     * Colour index for each tick of the tab highlight: 0, 1 and 2 for two ticks each, then 3 once,
     * seven ticks per cycle.
     */
    private byte[] highlightOrder = {0, 0, 1, 1, 2, 2, 3};

    /**
     * Highlight colours chosen through highlightOrder.
     */
    private int[] colorTable = {3764695, 7068671, 14745599, 7068671};
    private int boxX = 165;
    private int bottomY = topY + 19 + 75;


    /**
     * Top-left of the rod icon on the profile and equip pages: (70, 38).
     */
    public int avatarX = 70;
    public int avatarY = topY + 19 + 10;



    /**
     * Where the selected rod sits among the three visible slots of drawSlotRow. The window starts
     * at selectedItem - inputMode.
     */
    public byte inputMode;

    /**
     * Row y of the rod slot row. Slots are 43 px wide with gap px between them.
     */
    public int rowY = avatarY;
    public int gap = 10;

    /**
     * Left x of the rod slot row.
     */
    public int columnX = avatarX;

    /**
     * Left and right slot-row arrows at x 45 and 229, both at y 47. 229 is columnX plus three
     * 43-px slots, two gaps and 10 px.
     */
    public int[][] arrowBounds = new int[][]{
            {columnX - 10 - 15, rowY + 9, 15, 25},
            {columnX + 129 + 2 * gap + 10, rowY + 9, 15, 25}
    };

    /**
     * Action button at (68, 86), 47 x 26.
     */
    public final int[] actionBounds = new int[]{avatarX - 2, avatarY + 43 + 5, 47, 26};
    /**
     * Top of the achievement grid, 38.
     */
    public final int achievementGridY = topY + 19 + 10;
    /**
     * Top of the achievement info box: 38 + 86 + 10 = 134.
     */
    public final int infoBoxY = achievementGridY + 86 + 5 + 5;


    /**
     * Scrolling description of the selected achievement, drawn only when not null.
     */
    public String detailText;

    private String[] menuItems = {"Tiếp tục chơi", "Cài đặt", "Trợ giúp", "Về Menu chính"};

    /**
     * Order of the items on the menu page, as indexes into menuItems.
     */
    public byte[] menuIndices = new byte[]{0, 1, 2, 3};

    public int itemHeight = 32;
    /**
     * Centres four 32-px items in the panel body: 9 + 19 + (206 - 19 - 128) / 2 = 57.
     */
    public int itemOffsetY = topY + 19 + (209 - (topY - 6) - 19 - itemHeight * menuIndices.length) / 2;


    /**
     * Top of the fish grid, 38. The fish info box starts at gridPanelY, 134.
     */
    public final int firstItemY = topY + 19 + 10;
    public final int gridPanelY = firstItemY + 86 + 5 + 5;

    /**
     * Scrolling description of the selected fish.
     */
    public String fishText;
    /**
     * Top of the level grid, 58. Its info box starts at levelInfoY, 164.
     */
    public final int listY = topY + 19 + 30;

    public final int levelInfoY = listY + 96 + 5 + 5;

    /**
     * Scrolling description of the selected level, shown while the focus is on the grid.
     */
    public String levelInfo;
    /**
     * Hook button rectangle, centred in the 30-px gap above the level grid: y = 28 + (58 - 28 -
     * 21) / 2 = 32.
     */
    public int[] hookRect = new int[]{169, topY + 19 + (listY - (topY + 19) - 21) / 2, 76, 21};


    /**
     * Top of the shop grid, 39. Its info box starts at infoPanelY, 135.
     */
    public final int shopGridY = topY + 30;
    public final int infoPanelY = shopGridY + 86 + 5 + 5;

    /**
     * Shop item description. It starts empty so that measureText has a string before any item is
     * chosen.
     */
    public String infoText = "";
    /**
     * Scroll offset of the shop info box, kept apart from gameState.scrollOffset.
     */
    public int shopScroll;
    /**
     * Shop page; each page holds eight items.
     */
    public byte shopPage;
    /**
     * Tab frames for the island screen's three difficulty slots.
     */
    public byte[] buttonIndexes = {0, 1, 2};
    /**
     * Island screen notice: 0 is none, 1 means the feature is closed, and 2 means the player's
     * level is too low.
     */
    public byte messageCode;

    public int buttonGap = 7;
    public int buttonY = topY + 20;
    /**
     * x of the first island tab: 55 + (210 - 3 * 31 - 2 * 7) / 2 = 106.
     */
    public int buttonStartX = 55 + (210 - buttonIndexes.length * 31 - (buttonIndexes.length - 1) * buttonGap) / 2;

    /**
     * Arrows beside the island tabs: the left at x 84, the right at x 220, both at y 26.
     */
    public int[][] tabArrowRects = {
            {buttonStartX - 7 - 15, buttonY - 3, 15, 25},
            {buttonStartX + buttonIndexes.length * 31 + (buttonIndexes.length - 1) * buttonGap + 7, buttonY - 3, 15, 25}
    };

   /**
    * Story scenes. Each line is [speaker id, text], the shape showDialog takes, and the id indexes
    * speakerNames and dialogHeadImages.
    */
   public String[][][] dialogues={
           {{String.valueOf(0),"Long Mu\u1ed9i, ta b\u1eaft \u0111\u1ea7u c\u1ea7u nguy\u1ec7n n\u00e0o"},
            {String.valueOf(1),"Ta \u0111\u1ebfn \u0111\u00e2y, mau mau t\u00ecm lo\u00e0i c\u00e1 c\u00f3 th\u1ec3 bi\u1ebfn \u0111i\u1ec1u \u01b0\u1edbc th\u00e0nh s\u1ef1 th\u1eadt \u0111i \n"},
            {String.valueOf(0),"Ta c\u0169ng nghe n\u00f3i lo\u00e0i c\u00e1 \u0111\u00f3 r\u1ea5t linh nghi\u1ec7m!"}
           },
           {{String.valueOf(0),"Long Mu\u1ed9i? Ng\u01b0\u01a1i kh\u00f4ng c\u00f3 g\u00ec nha, c\u00f3 th\u1ec3 lo l\u1eafng t\u1eed ta, ng\u01b0\u01a1i h\u1ecdc v\u1ea5n cao, c\u00f3 hay kh\u00f4ng th\u00f4ng tin c\u1ee7a ta qua \u0111\u1eddi th\u01a1?"},
         
            {String.valueOf(1),"\u2026\u2026"},
            {String.valueOf(0),"(  Ta \u01b0\u1edbc s\u1ebd Ti\u1ec3u Long Mu\u1ed9i s\u1ebd tr\u1edf th\u00e0nh ng\u01b0\u1eddi y\u00eau c\u1ee7a ta! )"}
           },
           {{String.valueOf(0),"H\u1ea3? Ai \u0111\u00e2y?"},
            {String.valueOf(4),"\u0110\u00e2y l\u00e0 n\u01a1i n\u00e0o? T\u1ef7 t\u1ef7!"}
           },
          
           {{String.valueOf(1),"Ch\u00fac m\u1eebng! B\u1ea1n \u0111\u1ea1t "},
            {String.valueOf(0),"V\u00ec sao Long bi\u1ec3u mu\u1ed9i l\u1ea1i \u0111\u1ebfn \u0111\u00e2y, Ti\u1ec3u Nha ca ca, ng\u01b0\u01a1i \u0111\u00e3 \u01b0\u1edbc g\u00ec v\u1eady \n"},
            {String.valueOf(1),"C\u00e1i g\u00ec m\u00e0 c\u00f3 Ti\u1ec3u Long Mu\u1ed9i th\u1ebf?"},
            {String.valueOf(4),"T\u1ef7 t\u1ef7, huynh \u1ea5y l\u00e0 ai? Ta ch\u01b0a bao gi\u1edd v\u1edbi m\u1ed9t nam nhi l\u1ea1i c\u00f3 c\u1ea3m gi\u00e1c k\u1ef3 l\u1ea1 nh\u01b0 v\u1eady \n"},
            {String.valueOf(1),"Mu\u1ed9i mu\u1ed9i, c\u00e1i n\u00e0y kh\u00f4ng ph\u1ea3i chuy\u1ec7n c\u1ee7a ng\u01b0\u01a1i, mau tr\u1edf v\u1ec1 \u0111i \n"},
            {String.valueOf(0),"Nghe l\u1eddi ta mau v\u1ec1 \u0111i, ta v\u00e0 ca ca \u0111\u00e2y c\u00f2n c\u00f3 vi\u1ec7c ph\u1ea3i l\u00e0m!"},
            {String.valueOf(1),"Nghe l\u1eddi ta mau!"},
            {String.valueOf(0),"M\u00e0 t\u1eeb t\u1eeb \u0111\u00e3? Thanh \u00e2m g\u00ec v\u1eady?"}
           },
           {{String.valueOf(1),"C\u1eedu Chuy\u1ec3n Kim L\u00e2n! ! !"},
            {String.valueOf(6),"Ta b\u00ecnh sinh h\u1eadn nh\u1ea5t Long T\u1ed9c, Ti\u1ec3u Long N\u1eef m\u00e0 l\u1ea1i d\u00e1m \u0111\u00ean qu\u1ea5y r\u1ea7y ta!?"}
           },
           {{String.valueOf(0),"\u0110\u1eebng to m\u1ed3m! \u0110\u00e3 c\u00f3 Kh\u01b0\u01a1ng Ti\u1ec3u Nha ta \u1edf \u0111\u00e2y ! ! !"},
            {String.valueOf(6),"C\u00e1i c\u1ea7n r\u00e1ch n\u00e1t n\u00e0y m\u00e0 mu\u1ed1n \u0111\u00e1nh l\u1ea1i ta?"}
           },
           {{String.valueOf(4),"C\u00e1i g\u00ec! L\u01b0u Phong Tuy\u1ebft V\u0169 c\u0169ng \u0111\u00e1nh kh\u00f4ng l\u1ea1i! ! !"},
            {String.valueOf(6),"Tuy\u1ebft N\u1eef qu\u1ea3 nhi\u00ean l\u1ee3i h\u1ea1i, nh\u01b0ng mu\u1ed1n v\u00e2y kh\u1ed1n ta sao! \u0110\u1eebng m\u01a1 t\u01b0\u1edfng! Ti\u1ec3u Long N\u1eef \u0111\u00e3 n\u1eb1m trong tay ta! C\u00f3 b\u1ea3n l\u0129nh th\u00ec \u0111\u1ebfn H\u1ed3 T\u1ef3 B\u00e0 m\u00e0 c\u1ee9u n\u00e0ng!"}
           },
           {{String.valueOf(6),"Ai t\u1ea1i d\u00e1m k\u00eau ta... ! ! ?"}
           },
           {{String.valueOf(0),"C\u1eedu Chuy\u1ec3n Kim L\u00e2n l\u00e0 qu\u00e1i v\u1eadt g\u00ec? Sao l\u1ee3i h\u1ea1i nh\u01b0 v\u1eady!"},
            {String.valueOf(4),"N\u00f3i ra r\u1ea5t d\u00e0i d\u00f2ng, t\u1eeb nay v\u1ec1 sau ta s\u1ebd t\u1eeb t\u1eeb n\u00f3i cho."}
           },
          
           {{String.valueOf(0),"V\u1ecb l\u00e3o gia n\u00e0y nh\u00ecn r\u1ea5t quen."},
            {String.valueOf(3),"Ta hay l\u00ean tivi nh\u00ecn quen l\u00e0 b\u00ecnh th\u01b0\u1eddng."},
            {String.valueOf(0),"Ta ph\u1ea3i \u0111i c\u1ee9u Ti\u1ec3u Long N\u1eef \n"},
            {String.valueOf(3),"T\u1eeb t\u1eeb \u0111\u00e3, ng\u01b0\u1eddi ph\u1ea3i c\u00f3 Hi\u00ean Vi\u00ean Ti\u00ean Can m\u1edbi c\u00f3 th\u1ec3 \u0111\u00e1nh b\u1ea1i n\u00f3!"},
            {String.valueOf(0),"Ta \u0111i mua, nh\u01b0ng ng\u01b0\u01a1i ph\u1ea3i gi\u00fap ta \u0111\u1ea5u C\u1eedu Chuy\u1ec3n Kim L\u00e2n! C\u1eedu Chuy\u1ec3n Kim L\u00e2n qu\u00e1i v\u1eadt ho\u00e0nh h\u00e0nh nh\u01b0 v\u1eady, sao Thi\u00ean \u0111\u00ecnh k\u1ea1i kh\u00f4ng quan t\u00e2m."},
            {String.valueOf(3),"Ai, v\u1edbi Thi\u00ean \u0111\u00ecnh th\u00ec chuy\u1ec7n c\u1ee7a nh\u00e2n gian \u0111\u1ec1u l\u00e0 chuy\u1ec7n nh\u1ecf, b\u1ecdn ch\u00fang \u0111ang chu\u1ea9n b\u1ecb ti\u1ec7c b\u00e0n \u0111\u00e0o n\u1eefa \n"},
            {String.valueOf(0),"M\u1eb7c k\u1ec7 Thi\u00ean \u0110\u00ecnh, ta s\u1ebd t\u1ef1 c\u1ee9u n\u00e0ng."},
            {String.valueOf(3),"H\u1ea3o h\u00e0i t\u1eed, ta s\u1ebd \u0111\u1ec3 Ng\u01b0 C\u1ee5 \u0110i\u1ebfm lu\u00f4n theo ng\u01b0\u01a1i, s\u1ebd tr\u1ee3 gi\u00fap r\u1ea5t nhi\u1ec1u."},
            {String.valueOf(0),"Ta \u0111\u00e2y c\u1ea7m c\u1ea7n c\u00e2u c\u00f2n d\u00f9ng tr\u1ea3 th\u00f9 lao sao?"},
            {String.valueOf(3),"Ta l\u00e0 h\u1eadu du\u1ec7 c\u1ee7a ti\u00ean nh\u00e2n, Ng\u01b0 C\u1ee5 \u0110i\u1ebfm kh\u00f4ng ph\u1ea3i ta, \u0111\u01b0\u01a1ng nhi\u00ean \u0111\u01b0\u1ee3c tr\u1ea3 th\u00f9 lao."},
            {String.valueOf(0),"\u0110\u01b0\u1ee3c \n \u0110\u01b0\u1ee3c r\u1ed3i."}
           },
           {{String.valueOf(0),"Ng\u01b0\u01a1i v\u1eeba d\u00f9ng l\u00e0 Phong L\u01b0u Tuy\u1ebft V\u0169, qu\u1ea3 nhi\u00ean r\u1ea5t l\u1ee3i h\u1ea1i nha!"},
            {String.valueOf(4),"C\u00e1i g\u00ec m\u00e0 Phong L\u01b0u \n L\u00e0 L\u01b0u Phong Tuy\u1ebft V\u0169 \n C\u00f3 th\u1ec3 ti\u00eau di\u1ec7t to\u00e0n b\u1ed9 c\u00e1, \u0111\u1ed1i v\u1edbi Boss t\u1ea1o th\u01b0\u01a1ng t\u1ed5n l\u1edbn! Mu\u1ed1n h\u1ecdc ko, ta s\u1ebd d\u1ea1y cho \n"}
           },
           {{String.valueOf(5),"Ai l\u1ea1i d\u00e1m \u0111\u1ed9ng \u0111\u1ebfn Uy Ki\u1ebfm V\u01b0\u01a1ng ta! Mu\u1ed1n ch\u1ebft sao \n"},
            {String.valueOf(4),"Ti\u1ec3u Nha ca ca, ta d\u1ea1y ng\u01b0\u01a1i s\u1eed d\u1ee5ng Th\u01b0\u1ee3ng C\u1ed5 Th\u1ea7n Binh \u0111\u1ed1i ph\u00f3 h\u1eafn \n"}
           },
           {{String.valueOf(0),"Uy Ki\u1ebfm V\u01b0\u01a1ng, C\u1eedu Chuy\u1ec3n Kim L\u00e2n v\u00e0 Ti\u1ec3u Long N\u1eef \u0111ang \u1edf \u0111\u00e2u?"},
            {String.valueOf(5),"Ti\u1ec3u hi\u1ec7p, ng\u01b0\u01a1i r\u1ea5t l\u1ee3i h\u1ea1i, mu\u1ed1n t\u00ecm C\u1eedu Chuy\u1ec3n Kim L\u00e2n h\u00e3y \u0111\u1ebfn H\u1ed3 T\u1ef3 B\u00e0, nh\u01b0ng ph\u1ea3i \u0111i qua V\u01b0\u01a1ng H\u1ecfa La S\u00e1t V\u01b0\u01a1ng, \u0111\u00f3 v\u1ed1n l\u00e0 l\u00e3nh \u0111\u1ecba c\u1ee7a ta, nh\u01b0ng \u0111\u00e3 b\u1ecb b\u1ecdn ch\u00fang chi\u1ebfm m\u1ea5t."},
            {String.valueOf(0),"\u0110\u1eebng d\u00e0i d\u00f2ng, nhanh \u0111\u01b0a ta \u0111i \n"},
            {String.valueOf(5),"\u0110\u01b0\u1ee3c, ta mang ng\u01b0\u01a1i theo. B\u1ecdn ch\u00fang r\u1ea5t l\u1ee3i h\u1ea1i, ng\u01b0\u01a1i ch\u01b0a ch\u1eafc l\u00e0 \u0111\u1ed1i th\u1ee7 c\u1ee7a b\u1ecdn ch\u00fang."}
           },
           {{String.valueOf(7),"Ha ha, n\u01a1i n\u00e0y \u0111\u00fang l\u00e0 ta chi\u1ebfm c\u1ee7a ng\u01b0\u01a1i. Nh\u01b0ng r\u1ea5t l\u00e2u tr\u01b0\u1edbc \u0111\u00e2y, n\u01a1i n\u00e0y l\u00e0 ch\u1ed7 c\u1ee7a \u0110\u1ecbnh H\u1ea3i Th\u1ea7n Ch\u00e2m, t\u1ed5 ti\u00ean c\u1ee7a b\u1ecdn ta ch\u00ednh l\u00e0 t\u1eeb ch\u1ed7 n\u00e0y m\u00e0 sinh ra."},
            {String.valueOf(5),"N\u00f3i b\u1eady, \u0110\u1ecbnh H\u1ea3i Th\u1ea7n Ch\u00e2m t\u1ea1i \u0110\u00f4ng H\u1ea3i Long Cung, s\u1edbm \u0111\u00e3 b\u1ecb T\u00f4n Ng\u1ed9 Kh\u00f4ng c\u1ea7m \u0111i, Th\u1ea7n Ch\u00e2m n\u00e0o \u1edf \u0111\u00e2y."},
            {String.valueOf(7),"Chuy\u1ec7n g\u00ec \u0111\u00e3 x\u1ea3y ra? Ch\u1eb3ng l\u1ebd c\u00f2n c\u00f3 Ti\u1ec3u Long Mu\u1ed9i n\u00e0o n\u1eefa sao?"},
            {String.valueOf(0),"\u0110\u00e2y l\u00e0 vi\u1ec7c ri\u00eang c\u1ee7a c\u00e1c ng\u01b0\u1eddi, ch\u00fang ta kh\u00f4ng can d\u1ef1, c\u00e1c ng\u01b0\u01a1i c\u1ee9 t\u1eeb t\u1eeb m\u00e0 gi\u1ea3i quy\u1ebft \u0111i."}
           },
           {{String.valueOf(0),"Uy Ki\u1ebfm V\u01b0\u01a1ng, ta \u0111\u00e3 gi\u00fap ng\u01b0\u01a1i hai l\u1ea7n, hi\u1ec7n t\u1ea1i mang ta \u0111i H\u1ed3 T\u1ef3 B\u00e0 \n"},
            {String.valueOf(5),"Ti\u1ec3u hi\u1ec7p, c\u00e1m \u01a1n \u0111\u00e3 gi\u00fap ta ti\u00eau di\u1ec7t b\u1ecdn ch\u00fang, V\u01b0\u01a1ng H\u1ecfa La S\u00e1t V\u01b0\u01a1ng ch\u00ednh l\u00e0 do V\u01b0\u01a1ng H\u1ecfa Chu T\u01b0\u1edbc V\u01b0\u01a1ng bi\u1ebfn d\u1ecb th\u00e0nh, c\u1ea7n t\u1eadp h\u1ee3p \u0111\u1ee7 s\u1ee9c m\u1ea1nh c\u1ee7a t\u1ee9 ph\u01b0\u01a1ng th\u1ea7n th\u00fa Thanh Long, B\u1ea1ch H\u1ed5, Chu T\u01b0\u1edbc, Huy\u1ec1n V\u0169 m\u1edbi c\u00f3 th\u1ec3 phong \u1ea5n \u0111\u01b0\u1ee3c C\u1eedu Chuy\u1ec3n Kim L\u00e2n."},
            {String.valueOf(0),"T\u1ea1m th\u1eddi tin ng\u01b0\u01a1i, s\u1eb7c s\u1ee1 v\u01b0\u01a1ng, ta nh\u1edb \u0111\u01b0\u1ee3c t\u1ea1i Trung Nguy\u00ean \n"},
            {String.valueOf(5),"Ch\u00fang ta \u0111i Trung Nguy\u00ean."},  
           },
           {{String.valueOf(0),"Ti\u00eau di\u1ec7t s\u1eb7c s\u1ee1 v\u01b0\u01a1ng, K\u1ef3 L\u00e2n v\u01b0\u01a1ng \u1edf n\u01a1i n\u00e0o?"},
            {String.valueOf(5),"C\u00f4n Lu\u00e2n \n"}
           },
           {{String.valueOf(0),"R\u1ed1t c\u1ee5c ti\u00eau di\u1ec7t K\u1ef3 L\u00e2n V\u01b0\u01a1ng \n Long Mu\u1ed9i, ta t\u1edbi \u0111\u00e2y \n"},
            {String.valueOf(5),"Ha ha ha, c\u00e1m \u01a1n ng\u01b0\u01a1i gi\u00fap ta ti\u00eau di\u1ec7t t\u1ee9 ph\u01b0\u01a1ng th\u1ea7n th\u00fa. Nh\u01b0 v\u1eady C\u1eedu Chuy\u1ec3n Kim L\u00e2n \u0111\u1ea1i v\u01b0\u01a1ng c\u00f3 th\u1ec3 gi\u1ea3i tr\u1eeb phong \u1ea5n, ta \u0111i \u0111\u00e2y \n \u0110\u1ed3 ng\u1ed1c!"},  
           },
           {{String.valueOf(0),"Kh\u00f4ng \u1ed5n, r\u00fat lui \n"},
            {String.valueOf(4),"Ti\u1ec3u Nha ca ca, h\u1eafn ch\u1ea1y kh\u00f4ng xa, ch\u00fang ta mau \u0111u\u1ed5i theo h\u1eafn."}
           },
           {{String.valueOf(0),"Xem ng\u01b0\u01a1i c\u00f2n ch\u1ea1y \u0111\u00e2u!"},
            {String.valueOf(5),"Ta \u0111\u1ea5u kh\u00f4ng l\u1ea1i ng\u01b0\u01a1i, c\u00f9ng l\u1eafm l\u00e0 C\u1eedu Chuy\u1ec3n Kim L\u00e2n \u0111\u1ea1i v\u01b0\u01a1ng \u0111\u00e3 c\u1edfi b\u1ecf phong \u1ea5n, nh\u1ea5t \u0111\u1ecbnh s\u1ebd nu\u1ed1t s\u1ed1ng ng\u01b0\u01a1i, ng\u01b0\u01a1i c\u00f9ng Ti\u1ec3u Long N\u1eef \u1edf trong b\u1ee5ng h\u1eafn m\u00e0 \u0111o\u00e0n t\u1ee5. H\u1eafn l\u00e0 C\u1eedu D\u01b0\u1ee3c Long M\u00f4n Th\u1ea7n!"}
           },
           {{String.valueOf(6),"Long T\u1ed9c l\u1eeba \u0111\u1ea3o, n\u00f3i c\u00e1i g\u00ec c\u00e1 ch\u00e9p D\u01b0\u1ee3c Long M\u00f4n, h\u00f3a th\u00e0nh Phi Long, ta nh\u1ea3y ch\u00edn l\u1ea7n Long M\u00f4n, b\u1ecb thi\u00ean h\u1ecfa thi\u00eau ch\u00edn l\u1ea7n, m\u1ed7i l\u1ea7n \u0111\u1ec1u h\u1ea5p h\u1ed1i, ta ch\u1eb3ng nh\u1eefng kh\u00f4ng c\u00f3 h\u00f3a th\u00e0nh Phi Long, c\u00f2n b\u1ecb y\u00eau nghi\u1ec7t nh\u1ed1t. L\u1eddi h\u1ee9a c\u1ee7a c\u00e1c ng\u01b0\u01a1i \u0111\u1ec1u l\u00e0 d\u1ed1i tr\u00e1 \n"},
            {String.valueOf(4),"X\u00e1c th\u1ef1c, ch\u00fang ta c\u00e1i n\u00e0y thuy\u1ebft ph\u00e1p."}
           },
           {{String.valueOf(6),"V\u1ed1n l\u00e0 ba tr\u01b0\u1ee3ng Ph\u00f9 Tang l\u00fd, ki\u1ec1n t\u00e2m t\u1ed1 b\u01a1i m\u1ea1nh t\u00e2n c\u01b0, kh\u00f4ng ng\u1edd ch\u00edn nh\u1ea3y ch\u01b0a long, b\u1ecb t\u1ee9c gi\u1eadn doanh \u0111\u00e0i y\u00eau kh\u00ed di."},
            {String.valueOf(0),"Nghe kh\u00f4ng hi\u1ec3u!"},
            {String.valueOf(6),"Kh\u00f4ng ngh\u0129 t\u1edbi ta l\u1ea1i b\u1ecb \u0111\u00e1nh b\u1ea1i!"},
            {String.valueOf(0),"\u2026\u2026 \u2026\u2026 \u2026\u2026 \u2026\u2026"}
           },
           {{String.valueOf(1),"\u0110\u00f3 l\u00e0 h\u1eafn h\u1ecdc Ph\u00f9 Tang V\u0169 S\u0129 qua \u0111\u1eddi th\u01a1."},
            {String.valueOf(0),"Long Cung C\u1ea5m H\u1ea3i"},
            {String.valueOf(1),"Ng\u01b0\u01a1i th\u1eadt ng\u1ed1c, c\u00f3 hay kh\u00f4ng, vi\u1ebft c\u00e1i g\u00ec qua \u0111\u1eddi th\u01a1?"},
            {String.valueOf(4),"Ti\u1ec3u Nha ca ca, h\u00e3y c\u1ea9n th\u1eadn."},
            {String.valueOf(0),"\u0110\u01b0\u1ee3c \n Ta hi\u1ec7n t\u1ea1i c\u00f3 hai v\u1ecb h\u1ed3ng nhan l\u00e0m b\u1ea1n \n"},  
           },
           {{String.valueOf(0),"C\u1eedu Chuy\u1ec3n Kim L\u00e2n, \u0111\u01b0a ta Long Mu\u1ed9i!"},
            {String.valueOf(8),"Ho\u00e0ng Nham \u0110\u1ea3o"},
            {String.valueOf(4),"Ti\u1ec3u Nha ca ca, ch\u00fang ta \u0111i Nam H\u1ea3itr\u01b0\u1edbc, tr\u1edf v\u1ec1 t\u00ecm C\u1eedu Chuy\u1ec3n Kim L\u00e2n quy\u1ebft chi\u1ebfn"}
           },
           {{String.valueOf(0),"\u0110\u00e2y l\u00e0 trong truy\u1ec1n thuy\u1ebft Th\u01b0\u1ee3ng C\u1ed5 Th\u1ea7n Binh, Hi\u00ean Vi\u00ean Ki\u1ebfm?"},
            {String.valueOf(4),"Ti\u1ec3u Nha ca ca, nhanh c\u1ea7m l\u1ea5y Hi\u00ean Vi\u00ean Ki\u1ebfm \n"}
           }
   };


    /**
     * Tutorial messages indexed by tutorialStep, then tutorialLine; step 7 has two lines. '&' and
     * '#' mark red spans for drawColoredText.
     */
    public String[][] tutorialTexts = {
            {"Nhấn phím 4 điều khiển thuyền sang trái"},
            {"Nhấn phím 6 điều khiển thuyền sang phải"},
            {"Phím 8 để tung cần, buông ra để thu về."},
            {"Cá hiện tên là & Cá nhiệm vụ # ưu tiên câu chúng!"},
            {"& Mũi tên chỉ # là & số lượng mục tiêu # đạt tới & mục tiêu # có thể & vượt qua cửa ải #."},
            {"& Kia#  là &Tải trọng# Khi Tải trọng đạt &3/4#, tốc độ cần sẽ &giảm#, Tải trọng &đầy# sẽ &đứt dây#, mua &Cần câu tốt# sẽ tăng &Tải#."},
            {"&Lưu Phong Tuyết Vũ#, tất cả cá chết ngay lập tức, với Boss tạo thương tổn lớn. Khi &biểu tượng# sáng lên. &Nhấn 7#, &Thử đi#!"},
            {"&Thượng Cổ Thần Binh#, &biểu tượng# sáng lên &Nhấn 9#, thời gian sẽ ngừng trôi, &Thử đi#!", "Tiếp &ấn phím giữa#, để & chém cá #, với Boss tạo thành thương tổn lớn."},
            {"Câu cá lên đưa cho & Tiểu Long Nữ # có thể & đổi thành tiền vàng #."},
            {"& Ngư Cụ Điếm # mới nhập & Cần câu #, mời & Nhấn phím 0 # để tiến vào."},
            {"Phía trước là vùng nguy hiểm, thất bại sẽ bị trừ kinh nghiệm và vàng."}
    };


    /**
     * Shop notice, shaped as a dialog line spoken by speaker 3.
     */
    public String[][] shopTexts = {
            {String.valueOf(3), "Ngư Cụ Điếm mới nhập cần câu, nhấn phím 0 vào mua!"}
    };


    /**
     * Pointer images for drawPointer. [0] is drawn rotated for sideways and downward pointers, and
     * [3] for pointers along the vertical.
     */
    private Image[] arrowSprites;


    /**
     * Top of the paid shop grid, 38. menuBottom, 164, is the top of its info box.
     */
    public final int gridTop = topY + 19 + 10;

    public final int menuBottom = gridTop + 112 + 9 + 5;

    /**
     * Number placed into the notices for messageId 4 and 5.
     */
    public int remainingMinutes;

    /**
     * Scrolling description on the paid shop page. The free-gold and unlock items rebuild it on
     * every paint.
     */
    public String paidText;

    private String itemLabel;

    /**
     * Text of the notices for messageId 6 and 7.
     */
    public String paidMessage;


    /**
     * Paid items as [name, description], indexed by the item id held in gameState.shopItems and
     * smsItem.
     */
    public String[][] paidItemNames = {
            {"Kích hoạt trò chơi", "Xóa lưu trữ, bắt đầu trò chơi mới?"},
            {"Mua tiền vàng", "Đạt được 5 vạn vàng."},
            {"Lưu Phong", "Đạt được Lưu Phong Tuyết Vũ 10 lần."},
            {"Túi quà", "Đạt được Lưu Phong Tuyết Vũ 6 lần, 2 Hộ Thể Tiên Đan, tặng 6 vạn vàng."},
            {"Hộ Thể", "Đạt được 5 lần tại chỗ sống lại."},
            {"Thăng cấp", "Nhân vật lập tức thăng cấp. Giá: 1 vạn vàng."},
            {"x3 EXP", "Đạt được 3 lần kinh nghiệm. Giá: 10 vạn vàng."},
            {"Hiên Viên", "Cần câu mạnh nhất, tiêu 12 đồng để nhận miễn phí, bạn đã tiêu 0 đồng."}
    };


    /**
     * Loss multiplier for difficulty 0, 1 and 2.
     */
    private int[] multipliers = {1, 2, 3};


    /**
     * Set by computeCosts and subtracted by applyCosts. Also shown in the loss panel and in
     * confirmations.
     */
    private int expLoss;

    private int goldLoss;


    /**
     * Shown on the reward screen when no chest is chosen (chestIndex -1).
     */
    private String reminderText = "Nhắc nhở: | Mở loại bảo rương này có tỷ lệ đạt được các loại lễ vật không tưởng";


    /**
     * Scroll offset of drawTextBox, shared by every box it draws.
     */
    public int boxScroll;

    /**
     * True while the chest panel opens. drawRewardScreen shows its content only after it clears.
     */
    public boolean chestSliding;


    /**
     * Left edge of the opening chest panel. Both edges start at 160.
     */
    private int leftEdge;

    private int rightEdge;


    /**
     * Position of the arrow drawn on a legendary chest reward.
     */
    public final int[] iconPositions = {274, 153, 15, 25};


    /**
     * [0] is the chest panel end cap and [1] its 37-px middle tile.
     */
    private Image[] backImages;

    /**
     * Gold and EXP icons on the chest reward.
     */
    private Image[] moneyExpIcons;

    /**
     * One icon per chest, matching the eight rows of getChestInfo.
     */
    private Image[] rewardIcons;


    public ShopCanvas(GameMIDlet midlet) {
        this.eyePhase = 0;
        this.midlet = midlet;
        // GameState is created before the thread starts, because run calls into it on its very
        // first pass.
        this.gameThread = new Thread(this);
        this.gameState = new GameState(this);

        gameThread.start();
    }


    /**
     * Runs frames until stopped is set. Any exception also leaves the loop, and both paths release
     * resources and destroy the MIDlet, so an error ends the application.
     */
    public final void run() {
        try {
            while (!stopped) {
                // Timing starts before any update, so the measured time covers logic, paint and
                // serviceRepaints.
                frameStart = System.currentTimeMillis();
                // beginFrame and endFrame wrap the frame even while paused or while a dialog is open, so
                // they run every pass.
                gameState.beginFrame();
                // Game logic is frozen while paused or while a dialog is open.
                if (!paused && !dialogOpen) {
                    // While waiting, only updateState runs and updateIdle is skipped.
                    if (gameState.waiting) {
                        gameState.updateState();
                    } else if (!playing) {
                        gameState.updateIdle();
                        gameState.updateState();
                    } else {
                        advanceEffect();
                    }
                }
                // endFrame runs outside the pause check, pairing with the beginFrame above on
                // every pass.
                gameState.endFrame();
                if (!paused) {
                    // updateActive runs whenever the game is not paused, including while
                    // dialogOpen blocks the block above.
                    gameState.updateActive();
                }
                // serviceRepaints blocks until paint finishes, so drawing happens inside this
                // frame's timing.
                repaint();
                serviceRepaints();
                frameStart = System.currentTimeMillis() - frameStart;
                // Pads each frame to 85 ms: a pass that took 30 ms sleeps 55 ms, and one that took
                // 90 ms does not sleep. The loading screen gets no delay.
                frameDelay = 85;
                if (gameState.screenState == 3) {
                    frameDelay = 0;
                }
                if (frameStart < frameDelay) {
                    Thread.sleep(frameDelay - frameStart);
                }
            }
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached when the loop ends through stopped or through an exception.
        gameState.map.release();
        midlet.destroyApp(true);
    }


    public final void paint(Graphics graphics) {
        // The Graphics object is kept in a field and passed to painter so that the helper draw
        // methods, and drawDialogText directly, can reach it.
        this.graphics = graphics;

        painter.graphics = this.graphics;
        painter.graphics.setFont(font);

        // Measured once. The font is monospace, so the width of a single wide glyph serves for
        // every character.
        if (charWidth == 0) {
            charWidth = font.stringWidth("我");
            fontHeight = font.getHeight();
        }

        camera.painter = painter;
        painter.camera = camera;

        // Resets the clip and blacks out the whole screen, so nothing from the previous frame
        // remains.
        clearScreen();
        // Cleared every paint, so it is true only if a dialog with buttons was drawn in this
        // frame.
        buttonsShown = false;

        // Layer order: the screen, then any open dialog, then the effect on top. While paused only
        // the pause screen is drawn.
        if (!paused) {
            drawScreen(gameState.screenState);
            drawDialog();
            drawEffect();
        }
        drawPausedScreen();
    }


    private void clearScreen() {
        // Later draws change the clip, so it is restored to the full screen before clearing.
        painter.graphics.setClip(0, 0, 320, 240);
        painter.graphics.setColor(0);
        painter.graphics.fillRect(0, 0, 320, 240);
    }


    private void drawPausedScreen() {
        if (paused) {
            painter.graphics.setColor(0);
            painter.graphics.fillRect(0, 0, 320, 240);
            // Anchor 65 is BASELINE|HCENTER. The second label uses 72, BASELINE|RIGHT, in the
            // bottom-right corner.
            drawText("Tạm dừng", 160, 120, 65, 0xFFFFFF);
            drawText("Trở về", 315, 235, 72, 0xFFFFFF);
        }
    }


    private void drawScreen(byte screen) {
        // One routine per screenState. Values outside 0 to 17 draw nothing. The panel, reward and
        // send screens call back into this switch to draw the screen beneath them.
        switch (screen) {
            case 0:
                drawOrangeSplash();
                return;
            case 1:
                drawWhiteSplash();
                return;
            case 2:
                drawText("Xác nhận mở nhạc?", 160, 120, 65, 0xFFFFFF);
                // Anchors 68 and 72 put "Ok" at the bottom left and "Ko" at the bottom right.
                drawText("Ok", 10, 230, 68, 0xFFFFFF);
                drawText("Ko", 310, 230, 72, 0xFFFFFF);
                return;
            case 3:
                drawLoading();
                return;
            case 4:
                drawStory();
                return;
            case 5:
            case 6:
            case 7:
                drawMenu();
                return;
            case 8:
                drawSettingsScreen();
                return;
            case 9:
                drawHelp();
                return;
            case 10:
                drawInfo();
                return;
            case 11:
                drawLevel();
                return;
            case 12:
                drawIslandScreen();
                return;
            case 13:
                drawShopScreen();
                return;
            case 14:
                drawTabPanel();
                return;
            case 15:
                drawRewardScreen();
                return;
            case 16:
                gameState.overlay.draw();
                return;
            case 17:
                drawSendScreen();
                return;
        }
    }


    public final void loadLogo() {
        // Loads only when empty, so repeated calls keep the first set.
        if (bannerImages == null) {
            bannerImages = ImageLoader.loadImages("/logo", 2);
        }
    }


    public final void releaseLogo() {
        if (bannerImages != null) {
            // Each slot is cleared before the array itself, and then ImageLoader.releaseMemory is
            // asked to reclaim the memory.
            for (byte i = 0; i < bannerImages.length; i++) {
                bannerImages[i] = null;
            }
            bannerImages = null;
            ImageLoader.releaseMemory();
        }
    }


    private void drawOrangeSplash() {
        painter.graphics.setColor(0xFF9000);
        painter.graphics.fillRect(0, 0, 320, 240);
        // Anchor 3 centres the image on the screen.
        painter.graphics.drawImage(bannerImages[0], 160, 120, 3);
    }


    private void drawWhiteSplash() {
        painter.graphics.setColor(0xFFFFFF);
        painter.graphics.fillRect(0, 0, 320, 240);
        painter.graphics.drawImage(bannerImages[1], 160, 120, 3);
        // The transition is drawn last so it covers the splash.
        drawAnimation();
    }


    private void drawLoading() {
        painter.graphics.setColor(0);
        painter.graphics.fillRect(0, 0, 320, 240);
        drawText("Nhắc nhở: ", 10, 20, 20, 0xF9FFC7);
        // The tip starts one text line plus 3 px below the heading.
        drawWrappedText(message, 10, 20 + fontHeight + 3, 300, 0xF9FFC7);
        drawProgressBar(192, 160);
    }


    // Progress runs from 0 to 40
    private void drawProgressBar(int y, int width) {
        // x = (320 - 160) >> 1 = 80 centres the bar. A loadProgress of 20 fills 20 * 160 / 40 = 80
        // px and prints 50%.
        int x = 320 - width >> 1;

        // Four stripes of height 1, 2, 2 and 1 px stack into a 6-px bar inside the 7-px border
        // drawn below.
        painter.graphics.setColor(0x1493FF);
        painter.graphics.fillRect(x, y, gameState.loadProgress * width / 40, 1);

        painter.graphics.setColor(0x87C8FF);
        painter.graphics.fillRect(x, y + 1, gameState.loadProgress * width / 40, 2);

        painter.graphics.setColor(0x1493FF);
        painter.graphics.fillRect(x, y + 3, gameState.loadProgress * width / 40, 2);

        painter.graphics.setColor(0x1680DB);
        painter.graphics.fillRect(x, y + 5, gameState.loadProgress * width / 40, 1);

        // Border
        painter.graphics.setColor(0xFFFFFF);
        painter.graphics.drawRect(x, y - 1, width, 7);

        String percent = 100 * gameState.loadProgress / 40 + "%";
        // Anchor 33 puts the percentage bottom-centred just above the bar.
        drawText(percent, 160, y - 5, 33, 0xFFFFFF);
    }


    /**
     * In phase 0 the eye stays idle for 25 frames. Phase 1 then plays the eye frames blinkCount
     * times before returning to phase 0.
     */
    private void updateEye() {
        // Anchor 33 is BOTTOM|HCENTER, so the portrait stands on the bottom edge of the screen.
        painter.graphics.drawImage(portraitImage, 160, 240, 33);
        // The frame drawn is eyeStep before the increment. When eyeStep equals length, this
        // check skips drawing and leaves one blank frame.
        if (eyePhase != 0 && eyeStep >= 0 && eyeStep < eyeImages.length) {
            painter.graphics.drawImage(eyeImages[eyeStep], 210, 124, Graphics.TOP | Graphics.LEFT);
        }
        eyeStep++;

        switch (eyePhase) {
            case 0:
                if (eyeStep >= 25) {
                    eyePhase = 1;
                    eyeStep = 0;
                    blinkCount = (byte) (ImageLoader.random(2) + 1);
                }
                break;
            case 1:
                // With two eye images a blink covers three frames: image 0, image 1, then a blank
                // frame when eyeStep reaches the length.
                if (eyeStep >= eyeImages.length + 1) {
                    blinkCount--;
                    if (blinkCount <= 0) {
                        blinkCount = 0;
                        // After the last blink, phase 0 starts again from eyeStep 0 and waits
                        // another 25 frames.
                        eyePhase = 0;
                    }
                    eyeStep = 0;
                }
                break;
        }
    }


    private void drawFlowers() {
        // A null flower table draws nothing.
        if (gameState.flowers != null) {
            for (short index = 0; index < gameState.flowers.length; index++) {
                byte frame;
                // Columns used: [0] is the active flag, [1] and [4] select the frame through
                // flowerAnims, and [2], [3] are the position. Each flowerAnims row has one entry,
                // so [4] must be 0. Frames past flowerFrames are skipped.
                if (gameState.flowers[index][0] != 0 && (frame = flowerAnims[gameState.flowers[index][1]][gameState.flowers[index][4]]) < flowerFrames.length) {
                    drawSprite(flowerImages, flowerParts, flowerFrames, gameState.flowers[index][2], gameState.flowers[index][3], frame, true, true, true);
                }
            }
        }
    }


    public final void loadMenuImages() {
        if (portraitImage == null) {
            // Each group loads only if its field is null, so calling this again keeps what is
            // already loaded.
            portraitImage = ImageLoader.loadImage("/scriptRole/info/1");
        }
        if (eyeImages == null) {
            eyeImages = ImageLoader.loadImages("/menu/eye", 2);
        }
        if (wordImages == null) {
            wordImages = ImageLoader.loadImages("/menu/word", 2);
        }
        // flowerImages alone controls the flower map, frame table and images, so all three are
        // loaded and released together.
        if (flowerImages == null) {
            flowerParts = ImageLoader.loadParts(3, 5, "/menu/flower/0.mou");
            flowerFrames = ImageLoader.loadFrames(3, 4, "/menu/flower/0.fl", "/menu/flower/0.frm");
            flowerImages = ImageLoader.loadImages("/menu/flower", 3);
        }
    }


    public final void releaseMenuImages() {
        // portraitImage is dropped without a null check. The arrays below are cleared one slot at a
        // time.
        portraitImage = null;
        if (eyeImages != null) {
            for (byte i = 0; i < eyeImages.length; i++) {
                eyeImages[i] = null;
            }
            eyeImages = null;
            ImageLoader.releaseMemory();
        }
        if (wordImages != null) {
            for (byte i = 0; i < wordImages.length; i++) {
                wordImages[i] = null;
            }
            wordImages = null;
            ImageLoader.releaseMemory();
        }
        if (flowerImages != null) {
            flowerParts = null;
            flowerFrames = null;
            for (byte i = 0; i < flowerImages.length; i++) {
                flowerImages[i] = null;
            }
            flowerImages = null;
            ImageLoader.releaseMemory();
        }
    }


    private void drawWord(byte index, int x, int y) {
        // Cuts word index, 0 to 6, out of the wordImages[0] strip using menuButtonRects as x, y,
        // width, height. Anchor 17 is TOP|HCENTER.
        painter.graphics.drawRegion(wordImages[0], menuButtonRects[index][0], menuButtonRects[index][1], menuButtonRects[index][2], menuButtonRects[index][3], 0, x, y, 17);
    }


    private void drawMenu() {
        painter.graphics.setColor(0xD3E3FF);
        painter.graphics.fillRect(0, 0, 320, 240);
        // The eye and flowers are drawn over the light blue fill, behind the banner and words.
        updateEye();
        drawFlowers();
        // Called from paint, so the menu animation advances once per painted frame.
        gameState.animateMenu();
        switch (gameState.screenState) {
            case 6:
                // Bottom banner as tall as one text line plus 6 px, ending at y 235.
                drawTiledImage((byte) 2, 0, 235 - (fontHeight + 6), 320, fontHeight + 6);
                // tick / 2 % 3 < 2 shows the prompt for four ticks out of every six, which makes
                // it blink.
                if (gameState.tick / 2 % 3 < 2) {
                    drawText("Nhấn phím 5 bắt đầu", 160, 235 - (fontHeight + 6) + 3, 17, 0xFFFFFF);
                }
                break;
            case 7:
                drawTiledImage((byte) 2, 0, 210, 320, 25);
                // Two arrows flank the menu word and move one pixel apart every two ticks. The
                // right arrow is the same image drawn with transform 2 and anchor 6
                // (VCENTER|LEFT).
                painter.graphics.drawImage(wordImages[1], 85 - gameState.tick / 2 % 2, 222, 10);
                painter.drawTransformed(wordImages[1], 235 + gameState.tick / 2 % 2, 222, 2, 6);
                // The word index comes from gameState.menuWords for the current list and line, and
                // is cut out by drawWord.
                drawWord(gameState.menuWords[gameState.menuList][gameState.lineIndex], 160, 213);
                if (confirmMode == 1) {
                    showMessageDialog("Năm đó, lúc Thần Châm còn ở đây thì người còn chưa chui ra, biết cái gì mà phán.", (byte) 0, (byte) 1);
                } else if (confirmMode == 2) {
                    showMessageDialog("Xác nhận vào mạng?", (byte) 0, (byte) 1);
                } else if (confirmMode == 3) {
                    showMessageDialog("Xác nhận thoát trò chơi?", (byte) 0, (byte) 1);
                }
                break;
        }
        // The transition is drawn last, over the menu and any confirmation.
        drawAnimation();
    }


    private void drawStory() {
        painter.graphics.setColor(0);
        painter.graphics.fillRect(0, 0, 320, 240);
        drawWrappedText(storyText, 10, 10, 300, 0xFFFFFF);
        // The skip prompt shows only when skipState is 1, blinking on the same four-of-six-tick
        // pattern as the menu prompt.
        if (gameState.skipState == 1 && gameState.tick / 2 % 3 < 2) {
            drawText("Nhấn phím 5 bỏ qua", 160, 220, 65, 0xFFFFFF);
        }
        drawAnimation();
    }


    private void drawHelp() {
        // updatePanel draws the screen underneath and slides the panel open. The page content
        // waits until the slide ends.
        if (!updatePanel()) {
            // 6 + (28 - fontHeight) / 2 centres the title in the 28-px header band.
            drawText("Trợ giúp", 160, 6 + (28 - fontHeight) / 2, 17, 0x822D25);
            drawDialogBox();
            drawColoredText(helpTexts[helpIndex], 65, 39, 190, 0x514434);
            // Page counter such as "2 / 7", baseline-centred at y 203.
            drawText(helpIndex + 1 + " / " + helpTexts.length, 160, 203, 65, 0x514434);
            drawRightButton();
            // The gold count is drawn below the panel at (160, 210).
            drawMoneyFooter();
        }
    }


    private void drawInfo() {
        if (!updatePanel()) {
            drawText("Thông tin", 160, 6 + (28 - fontHeight) / 2, 17, 0x822D25);
            drawDialogBox();
            // Each line is fontHeight + 2 px below the previous one, starting at y 36.
            for (byte i = 0; i < contactInfo[aboutPage].length; i++) {
                drawText(contactInfo[aboutPage][i], 160, 36 + (fontHeight + 2) * i, 17, 0x514434);
            }
            drawText(aboutPage + 1 + " / " + contactInfo.length, 160, 203, 65, 0x514434);
            drawRightButton();
        }
    }


    private void drawLevel() {
        // Layers are drawn back to front, with map and world layers interleaved. Changing this
        // order changes what overlaps what.
        gameState.map.drawBackground();
        gameState.world.drawBehind();
        gameState.map.drawMiddle();
        gameState.world.drawBody();
        gameState.map.drawForeground();
        gameState.world.drawAbove();
        // Stage overlays are drawn over the world, followed by the tutorial layer, the looping
        // sprite and the transition.
        drawPhase(gameState.stage);
        drawHints();
        drawSuduxian();
        drawAnimation();
    }


    private void drawPhase(byte stage) {
        // Stage 1 is the full-screen cut-in, so it gets no HUD.
        if (gameState.stage != 1) {
            drawHud();
        }
        switch (stage) {
            case 1:
                renderStage();
                break;
            case 2:
                int x = 160;

                // While resultStep is 0, counter 0 to 3 slides the banner in from x -30 through 53
                // and 80 to the centre at 160. Any other counter value, or a later step, leaves it
                // centred.
                if (gameState.resultStep == 0) {
                    if (gameState.counter == 0) {
                        x = -30;
                    } else if (gameState.counter == 1) {
                        x = 53;
                    } else if (gameState.counter == 2) {
                        x = 80;
                    } else if (gameState.counter == 3) {
                        x = 160;
                    }
                }
                drawResult(true, x, 120);

                // The summary panel appears from resultStep 2 onwards.
                if (gameState.resultStep != 0 && gameState.resultStep >= 2) {
                    drawWinPanel();
                }
                break;
            case 3:
                int countdown;
                // counter / 10 gives whole seconds of ten frames each: counter 57 shows 5.
                // Negative values show 0.
                if ((countdown = gameState.counter / 10) < 0) {
                    countdown = 0;
                }
                drawOutlinedText("Đếm ngược: " + countdown, 160, 120, 65, 0, 0xFF0000);
                break;
            case 5:
                x = 160;
                if (gameState.resultStep == 0) {
                    if (gameState.counter == 0) {
                        x = -30;
                    } else if (gameState.counter == 1) {
                        x = 53;
                    } else if (gameState.counter == 2) {
                        x = 80;
                    } else if (gameState.counter == 3) {
                        x = 160;
                    }
                }
                // Loss banner, slid in the same way as the win banner.
                drawResult(false, x, 120);

                if (gameState.resultStep != 0 && gameState.resultStep >= 2) {
                    drawLosePanel();
                }
                break;
            case 6:
                // rankNames has three entries, so gameState.difficulty must be between 0 and 2.
                showMessageDialog(rankNames[gameState.difficulty] + "Khiêu chiến thất bại, khấu trừ " + expLoss + " EXP, " + goldLoss + " vàng, Hộ Thể Tiên Đan miễn trừng phạt, đạt Long thần chúc phúc, giết ngay lập tức Boss, xác nhận sử dụng?", (byte) 0, (byte) 1);
                break;
        }
    }

    private Image[] freeImages;

    private Image[] boxImages;

    private short[][][] bgStrData;


    public final void renderStage() {
        // stageType 0 plays the longGirl sequence, and 1 plays the sword sequence. Either way the
        // black bars are drawn on top.
        switch (this.gameState.stageType) {
            case 0: {
                this.drawLongGirlPhase();
                break;
            }
            case 1: {
                this.drawSwordPhase();
                break;
            }
        }
        this.drawBars();
    }


    public final void startAnimation(final byte anim) {
        // The label comes from column 0 of the item's itemInfo row, and is drawn where the effect
        // refers to image slot 1.
        this.label = this.gameState.itemInfo[anim][0];
        this.frameIndex = 0;
        this.currentFrame = this.frameOrder[this.frameIndex];
        // Setting playing makes run stop the game updates until advanceEffect runs out of
        // frameOrder. loadEffect must have run first.
        this.playing = true;
    }


    public final void loadEffect() {
        if (this.effectImages == null) {
            // 9 parts of 5 values each and 8 frames of 4 values each.
            this.effectMeta = ImageLoader.loadParts(9, 5, "/effect/fruition/0/0.mou");
            this.effectFrames = ImageLoader.loadFrames(8, 4, "/effect/fruition/0/0.fl", "/effect/fruition/0/0.frm");
            this.effectImages = new Image[2];
            for (byte i = 0; i < this.effectImages.length; ++i) {
                // slot 1 is the label text, drawn instead of an image
                if (i != 1) {
                    this.effectImages[i] = ImageLoader.loadImage("/effect/fruition/0/" + i + ".png");
                }
            }
        }
    }


    private void drawEffect() {
        if (this.playing) {
            if (this.currentFrame == 0) {
                // The full-screen tiled overlay is drawn only on frame 0, the first step of the
                // effect.
                this.drawTiledImage((byte)0, 0, 0, 320, 240);
            }
            // Centred at (160, 120), in screen coordinates without the camera.
            this.drawSpriteFrame(this.effectImages, this.effectMeta, this.effectFrames, 160, 120, this.currentFrame);
        }
    }


    private void drawSpriteFrame(final Image[] images, final short[][] parts, final short[][][] frames, final int x, final int y, final int frame) {
        // Entries 0 and 1 of a frame are a header. Each later entry is [part, transform, x offset,
        // y offset].
        for (short part = 2; part < frames[frame].length; ++part) {
            this.drawPart(this.camera, frames[frame][part][0], frames[frame][part][1], x, frames[frame][part][2], y + frames[frame][part][3], images, parts);
        }
    }


    private void drawPart(final Camera camera, final int partIndex, final int transform, final int x, final int offsetX, final int y, final Image[] images, final short[][] parts) {
        short imgIdx;
        short srcX;
        short srcY;
        short width;
        short height;
        // Five-value parts carry their own image index. Four-value parts always use image 0.
        if (parts[partIndex].length == 5) {
            imgIdx = parts[partIndex][0];
            srcX = parts[partIndex][1];
            srcY = parts[partIndex][2];
            width = parts[partIndex][3];
            height = parts[partIndex][4];
        }
        else {
            imgIdx = 0;
            srcX = parts[partIndex][0];
            srcY = parts[partIndex][1];
            width = parts[partIndex][2];
            height = parts[partIndex][3];
        }
        // Image slot 1 draws label instead, top-centred at the part's anchor point, ignoring the x
        // offset.
        if (imgIdx == 1) {
            this.drawText(this.label, x, y, 17, 0);
            return;
        }
        // Slots left empty are skipped.
        if (images[imgIdx] != null) {
            camera.painter.drawRegion(images[imgIdx], srcX, srcY, width, height, transform, x + offsetX, y);
        }
    }


    private void advanceEffect() {
        // The first call repeats frame 0, because startAnimation already set it. After 17 calls
        // frameIndex reaches the length and the next call ends playback.
        if (this.playing && this.frameIndex < this.frameOrder.length) {
            this.currentFrame = this.frameOrder[this.frameIndex];
            ++this.frameIndex;
            return;
        }
        this.playing = false;
    }


    private void drawWinPanel() {
        if (this.drawPanelSlide()) {
            return;
        }
        // Title combining a fixed prefix with the difficulty name, centred in the 28-px header.
        this.drawText("Thiên Thủy" + this.rankNames[this.gameState.difficulty] + " Khiêu chiến", 160, 6 + (28 - this.fontHeight) / 2, 17, 8531237);
        this.drawDialogBox();
        final int lineGap = this.fontHeight + 2;
        int row = 0;
        // A newly opened difficulty takes row 0, and everything below shifts down a row.
        if (this.gameState.unlockedRank >= 0 && this.gameState.unlockedRank < this.rankNames.length) {
            this.drawText(String.valueOf(this.rankNames[this.gameState.unlockedRank]) + " Khiêu chiến đã mở", 160, 36 + lineGap * 0, 17, 5325876);
            ++row;
        }
        if (this.gameState.goals != null && this.gameState.goals.length > 0) {
            // goals holds pairs of fish id and required count. Met goals turn green (65280), and
            // the others stay white.
            for (byte index = 0; index < this.gameState.goals.length; index += 2) {
                int color = 16777215;
                if (this.gameState.progress[index + 1] >= this.gameState.goals[index + 1]) {
                    color = 65280;
                }
                // Anchor 24 (TOP|RIGHT) and anchor 20 (TOP|LEFT) at the same x of 165 make a label
                // column and a value column.
                this.drawText(String.valueOf(this.gameState.world.fishNames[this.gameState.goals[index]][0]) + "：", 165, 36 + lineGap * row, 24, color);
                this.drawText("" + this.gameState.progress[index + 1] + "/" + this.gameState.goals[index + 1], 165, 36 + lineGap * row, 20, color);
                ++row;
            }
        }
        this.drawText("Vàng: ", 165, 36 + lineGap * row, 24, 5325876);
        // Rewards follow the goal rows, each fontHeight + 2 px lower.
        this.drawText(new StringBuffer().append("").append(this.gameState.rewardGold).toString(), 165, 36 + lineGap * row, 20, 5325876);
        ++row;
        this.drawText("EXP: ", 165, 36 + lineGap * row, 24, 5325876);
        this.drawText(new StringBuffer().append("").append(this.gameState.rewardExp).toString(), 165, 36 + lineGap * row, 20, 5325876);
        ++row;
        // New fish are listed only when unlockedRank is a valid index into both rankNames and
        // newFishByRank and its list is not empty.
        if (this.gameState.unlockedRank >= 0 && this.gameState.unlockedRank < this.rankNames.length && this.gameState.newFishByRank != null && this.gameState.unlockedRank < this.gameState.newFishByRank.length && this.gameState.newFishByRank[this.gameState.unlockedRank].length > 0) {
            for (byte index = 0; index < this.gameState.newFishByRank[this.gameState.unlockedRank].length; ++index) {
                this.drawText("Cá mới: ", 165, 36 + lineGap * row, 24, 5325876);
                this.drawText(this.gameState.world.fishNames[this.gameState.newFishByRank[this.gameState.unlockedRank][index]][0], 165, 36 + lineGap * row, 20, 5325876);
                ++row;
            }
        }
        this.drawRightButton();
        this.drawMoneyFooter();
    }


    private void drawLosePanel() {
        if (this.drawPanelSlide()) {
            return;
        }
        this.drawText(" Khiêu chiến thất bại", 160, 6 + (28 - this.fontHeight) / 2, 17, 8531237);
        this.drawDialogBox();
        final int lineGap = this.fontHeight + 2;
        int row = 0;
        // The goal rows and the exp and gold losses appear only when there are goals.
        if (this.gameState.goals != null && this.gameState.goals.length > 0) {
            for (byte index = 0; index < this.gameState.goals.length; index += 2) {
                int color = 5325876;
                if (this.gameState.progress[index + 1] >= this.gameState.goals[index + 1]) {
                    color = 65280;
                }
                this.drawText(String.valueOf(this.gameState.world.fishNames[this.gameState.goals[index]][0]) + "：", 165, 36 + lineGap * row, 24, color);
                this.drawText("" + this.gameState.progress[index + 1] + "/" + this.gameState.goals[index + 1], 165, 36 + lineGap * row, 20, color);
                ++row;
            }
            this.drawText("Trừ EXP:", 165, 36 + lineGap * row, 24, 5325876);
            this.drawText(new StringBuffer().append("").append(this.expLoss).toString(), 165, 36 + lineGap * row, 20, 5325876);
            ++row;
            this.drawText("Trừ vàng:", 165, 36 + lineGap * row, 24, 5325876);
            this.drawText(new StringBuffer().append("").append(this.goldLoss).toString(), 165, 36 + lineGap * row, 20, 5325876);
        }
        this.drawRightButton();
        this.drawMoneyFooter();
        // subState 3 lays a confirmation over the finished panel.
        if (this.gameState.subState == 3) {
            this.showMessageDialog("Xác nhận?", (byte)0, (byte)1);
        }
    }


    private void drawBars() {
        this.painter.graphics.setColor(0);
        // Black bars 30 px tall at the top and bottom frame the cut-in.
        this.painter.graphics.fillRect(0, 0, 320, 30);
        this.painter.graphics.fillRect(0, 210, 320, 30);
    }


    private void drawLongGirlPhase() {
        // stageStep picks the part of the sequence, and stageFrame picks the position or animation
        // step within it.
        switch (this.gameState.stageStep) {
            case 0: {
                int x = 106;
                // Frames 0 to 4 slide the sprite in from the right edge: 320, 320, 213, 160, then
                // 96. Any later frame draws it at 106.
                switch (this.gameState.stageFrame) {
                    case 0:
                    case 1: {
                        x = 320;
                        break;
                    }
                    case 2: {
                        x = 213;
                        break;
                    }
                    case 3: {
                        x = 160;
                        break;
                    }
                    case 4: {
                        x = 96;
                        break;
                    }
                }
                this.drawLongGirlFrame((byte)0, 0, x, 210);
                return;
            }
            case 1: {
                this.drawLongGirlFrame((byte)1, this.gameState.stageFrame, 106, 210);
                return;
            }
            case 2: {
                this.drawLongGirlFrame((byte)2, 0, 106, 210);
                // From step 2 a second animation plays at (226, 220) beside the still pose of row
                // 2.
                this.drawLongGirlFrame((byte)3, this.gameState.stageFrame, 226, 220);
                return;
            }
            case 3: {
                this.drawLongGirlFrame((byte)2, 0, 106, 210);
                this.drawLongGirlFrame((byte)4, 0, 226, 220);
                return;
            }
            case 4: {
                this.drawFlyingCoins();
                break;
            }
        }
    }


    /**
     * Each coin row is [active flag, animation slot, x, y, animation step]. Rows with flag 0 are
     * skipped.
     */
    private void drawFlyingCoins() {
        if (this.gameState.flyingCoins != null) {
            for (short entry = 0; entry < this.gameState.flyingCoins.length; ++entry) {
                if (this.gameState.flyingCoins[entry][0] != 0) {
                    // The coin's animation slot and step select a longGirlAnims entry, whose first
                    // value is the frame.
                    final byte frame = this.longGirlAnims[this.gameState.flyingCoins[entry][1]][this.gameState.flyingCoins[entry][4]][0];
                    // Frame ids past the loaded frame table are skipped.
                    if (frame < this.longGirlFrames.length) {
                        this.drawSprite(this.longGirlImages, this.longGirlParts, this.longGirlFrames, this.gameState.flyingCoins[entry][2], this.gameState.flyingCoins[entry][3], frame, true, true, true);
                    }
                }
            }
        }
    }


    private void drawSwordPhase() {
        switch (this.gameState.stageStep) {
            case 0: {
                // Row 2 of the sword animations, stepped by stageFrame, drawn centred at (160,
                // 180).
                this.drawSprite(this.swordImages, this.swordParts, this.swordFrames, 160, 180, this.swordAnims[2][this.gameState.stageFrame][0], true, true, true);
                return;
            }
            case 1: {
                this.gameState.world.drawSword();
                break;
            }
        }
    }


    private void drawHud() {
        this.drawGoals(false);
        // The bar sits in the bottom band at y 191.
        this.drawHealthBar(0, 240 - this.hudHeight);
    }


    private void drawGoals(final boolean allWhite) {
        if (this.gameState.goals != null && this.gameState.goals.length > 0) {
            for (byte index = 0; index < this.gameState.goals.length; index += 2) {
                int color = 16777215;
                if (this.gameState.progress[index + 1] >= this.gameState.goals[index + 1]) {
                    color = 65280;
                }
                // With allWhite, completed goals stay white instead of turning green.
                if (allWhite) {
                    color = 16777215;
                }
                // Right-aligned at x 318 with one row per goal pair: the second goal sits
                // fontHeight + 2 px below the first.
                this.drawOutlinedText(String.valueOf(this.gameState.world.fishNames[this.gameState.goals[index]][0]) + ": " + this.gameState.progress[index + 1] + "/" + this.gameState.goals[index + 1], 318, 2 + index / 2 * (this.fontHeight + 2), 24, 0, color);
            }
        }
    }


    private void drawHealthBar(final int x, final int y) {
        // Anchor 20 is TOP|LEFT for all three HUD images.
        this.painter.graphics.drawImage(this.hudImages[0], x, y, 20);
        if (this.gameState.player.stats.hp > 0) {
            int fillWidth;
            // Fill width = hp * 60 / maxHp: hp 45 of 90 fills 30 px, and values above the maximum
            // are held at 60. maxHp must be positive whenever hp is.
            if ((fillWidth = this.gameState.player.stats.hp * this.barWidth / this.gameState.player.stats.maxHp) > this.barWidth) {
                fillWidth = this.barWidth;
            }
            // Clipping to the fill width shows only that much of the full bar image. The clip is
            // reset right after.
            this.painter.graphics.setClip(x + 76, y + 12, fillWidth, this.barHeight);
            this.painter.graphics.drawImage(this.hudImages[1], x + 76, y + 12, 20);
            this.painter.graphics.setClip(0, 0, 320, 240);
        }
        if (this.gameState.comboCount > 0) {
            // The combo count is centred over the HP bar.
            this.drawText("×" + this.gameState.comboCount, x + 76 + this.barWidth / 2, y + 12 + (this.barHeight - this.fontHeight) / 2, 17, 16777215);
        }
        if (this.gameState.player.stats.exp > 0) {
            int fillWidth;
            // Same rule as HP: exp * 60 / expNeeded, capped at 60.
            if ((fillWidth = this.gameState.player.stats.exp * this.barWidth / this.gameState.player.stats.expNeeded) > this.barWidth) {
                fillWidth = this.barWidth;
            }
            this.painter.graphics.setClip(x + 76, y + 27, fillWidth, this.barHeight);
            this.painter.graphics.drawImage(this.hudImages[2], x + 76, y + 27, 20);
            this.painter.graphics.setClip(0, 0, 320, 240);
        }
        // The level number is centred at (x + 8, y + 40) using digit strip 1.
        this.drawNumber((byte)1, this.gameState.player.stats.level, x + 8, y + 40, 3);
        // -1 draws all four touch buttons.
        this.drawTouchButtons((byte)(-1));
    }


    public final void loadFight(final byte type) {
        // Type 0 loads the HUD, 1 the result banners, 2 the touch buttons and star, and 3 the
        // chest images. Other values load nothing, and each group loads only if missing.
        switch (type) {
            case 0: {
                if (this.hudImages == null) {
                    this.hudImages = ImageLoader.loadImages("/fightImage/interface", 3);
                    break;
                }
                break;
            }
            case 1: {
                if (this.resultImages == null) {
                    this.resultImages = ImageLoader.loadImages("/fightImage/succssLoss", 2);
                    break;
                }
                break;
            }
            case 2: {
                this.loadTouchImages();
                if (this.starImage == null) {
                    this.starImage = ImageLoader.loadImage("/fightImage/star.png");
                    break;
                }
                break;
            }
            case 3: {
                this.loadChestImages();
                break;
            }
        }
    }


    /**
     * Releases every group that loadFight can load, whatever type was used.
     */
    public final void unloadFight() {
        if (this.hudImages != null) {
            for (byte i = 0; i < this.hudImages.length; ++i) {
                this.hudImages[i] = null;
            }
            this.hudImages = null;
            ImageLoader.releaseMemory();
        }
        this.releaseTouchImages();
        this.starImage = null;
        if (this.resultImages != null) {
            for (byte i = 0; i < this.resultImages.length; ++i) {
                this.resultImages[i] = null;
            }
            this.resultImages = null;
            ImageLoader.releaseMemory();
        }
        this.unloadChestImages();
    }


    private void drawResult(final boolean won, final int x, final int y) {
        int index = 0;
        if (!won) {
            index = 1;
        }
        // Anchor 3 centres the banner at (x, y).
        this.painter.graphics.drawImage(this.resultImages[index], x, y, 3);
    }


    private void loadRod(final boolean loadAll, final byte rodIndex) {
        if (!loadAll) {
            // A partial load starts from an empty array of the full size, so indexes still match
            // itemNames.
            this.rodImages = new Image[this.gameState.itemNames.length];
        }
        else {
            this.rodImages = ImageLoader.loadImages("/fishRod", this.gameState.itemNames.length);
        }
        // when not loading all, only the selected rod and rod 10 are loaded
        for (byte index = 0; index < this.rodImages.length; ++index) {
            // With loadAll every missing slot is filled. Otherwise only the given rod and rod 10
            // are loaded: rodIndex 4 loads slots 4 and 10.
            if (this.rodImages[index] == null && (loadAll || (!loadAll && (rodIndex == index || index == 10)))) {
                this.rodImages[index] = ImageLoader.loadImage("/fishRod/" + index + ".png");
            }
        }
        // The hooks follow the same partial rule.
        this.loadHook(loadAll, rodIndex);
    }


    private void unloadRod() {
        if (this.rodImages != null) {
            for (byte index = 0; index < this.rodImages.length; ++index) {
                this.rodImages[index] = null;
            }
            this.rodImages = null;
            ImageLoader.releaseMemory();
        }
        this.unloadHook();
    }


    private void loadHook(final boolean loadAll, final byte rodIndex) {
        if (!loadAll) {
            this.hookImages = new Image[6];
        }
        else {
            this.hookImages = ImageLoader.loadImages("/fishHook/image", 6);
        }
        for (byte index = 0; index < this.hookImages.length; ++index) {
            // When not loading all, only the hook of the given rod and the hook of rod 10 are
            // loaded, so bindImages finds its hook.
            if (this.hookImages[index] == null && (loadAll || (!loadAll && (this.gameState.hookOfRod(rodIndex) == index || index == this.gameState.hookOfRod((byte)10))))) {
                this.hookImages[index] = ImageLoader.loadImage("/fishHook/image/" + index + ".png");
            }
        }
    }


    private void unloadHook() {
        if (this.hookImages != null) {
            for (byte index = 0; index < this.hookImages.length; ++index) {
                this.hookImages[index] = null;
            }
            this.hookImages = null;
            ImageLoader.releaseMemory();
        }
    }


    public final void loadActor(final byte type, final boolean loadAll, final byte rodIndex) {
        // Type 0 loads rods and hooks, 1 to 3 the other actors, and 4 the player. Other values
        // load nothing.
        switch (type) {
            case 0: {
                this.loadRod(loadAll, rodIndex);
                break;
            }
            case 1: {
                this.loadLongGirl();
                break;
            }
            case 2: {
                this.loadSword();
                break;
            }
            case 3: {
                this.loadSuduxian();
                break;
            }
            case 4: {
                if (this.playerAnims == null) {
                    // The animation table is shared with world rather than loaded from a file.
                    this.playerAnims = this.gameState.world.playerAnimations;
                }
                if (this.playerParts == null) {
                    this.playerParts = ImageLoader.loadParts(16, 5, "/actors/player/0.mou");
                }
                if (this.playerFrames == null) {
                    this.playerFrames = ImageLoader.loadFrames(22, 4, "/actors/player/0.fl", "/actors/player/0.frm");
                }
                if (this.playerImages == null) {
                    this.playerImages = new Image[6];
                    // slot 3 holds the selected rod image
                    for (byte index = 0; index < this.playerImages.length; ++index) {
                        if (index != 3) {
                            this.playerImages[index] = ImageLoader.loadImage("/actors/player/" + index + ".png");
                        }
                    }
                }
                if (this.equippedHook == null) {
                    this.equippedHook = new Image[1];
                }
                // Rebinds the equipped rod and hook every time, even when the player arrays were
                // already loaded.
                this.bindImages(this.gameState.equipIndex);
                break;
            }
        }
    }


    public final void bindImages(final byte selected) {
        // Slot 3 of playerImages and the single equippedHook slot borrow the rod and hook images, so
        // loadRod (loadActor type 0) must run before type 4 or after any change of the selected
        // rod.
        this.playerImages[3] = this.rodImages[selected];
        // hookOfRod maps the rod index to one of the six hook images.
        this.equippedHook[0] = this.hookImages[this.gameState.hookOfRod(selected)];
    }


    public final void unloadAll() {
        // Releases rods and hooks, the three other actors and the player. equippedHook is left as
        // it is.
        this.unloadRod();
        this.unloadLongGirl();
        this.unloadSword();
        this.unloadSuduxian();
        this.playerAnims = null;
        this.playerParts = null;
        this.playerFrames = null;
        if (this.playerImages != null) {
            for (byte i = 0; i < this.playerImages.length; ++i) {
                this.playerImages[i] = null;
            }
            this.playerImages = null;
            ImageLoader.releaseMemory();
        }
    }


    public final void loadLongGirl() {
        if (this.longGirlAnims == null) {
            // Borrowed from world, like the other actor animation tables.
            this.longGirlAnims = this.gameState.world.longGirlAnimations;
        }
        if (this.longGirlParts == null) {
            this.longGirlParts = ImageLoader.loadParts(13, 5, "/actors/longGirl/0.mou");
        }
        if (this.longGirlFrames == null) {
            this.longGirlFrames = ImageLoader.loadFrames(13, 4, "/actors/longGirl/0.fl", "/actors/longGirl/0.frm");
        }
        if (this.longGirlImages == null) {
            this.longGirlImages = ImageLoader.loadImages("/actors/longGirl", 4);
        }
    }


    private void unloadLongGirl() {
        this.longGirlAnims = null;
        this.longGirlParts = null;
        this.longGirlFrames = null;
        if (this.longGirlImages != null) {
            for (byte i = 0; i < this.longGirlImages.length; ++i) {
                this.longGirlImages[i] = null;
            }
            this.longGirlImages = null;
            ImageLoader.releaseMemory();
        }
    }


    private void loadSword() {
        if (this.swordAnims == null) {
            this.swordAnims = this.gameState.world.swordAnimations;
        }
        if (this.swordParts == null) {
            this.swordParts = ImageLoader.loadParts(8, 5, "/actors/sword/0.mou");
        }
        if (this.swordFrames == null) {
            this.swordFrames = ImageLoader.loadFrames(13, 4, "/actors/sword/0.fl", "/actors/sword/0.frm");
        }
        if (this.swordImages == null) {
            this.swordImages = ImageLoader.loadImages("/actors/sword", 2);
        }
    }


    private void unloadSword() {
        this.swordAnims = null;
        this.swordParts = null;
        this.swordFrames = null;
        if (this.swordImages != null) {
            for (byte i = 0; i < this.swordImages.length; ++i) {
                this.swordImages[i] = null;
            }
            this.swordImages = null;
            ImageLoader.releaseMemory();
        }
    }


    public final void advanceLoop() {
        if (this.looping) {
            // Steps through loopOrder and wraps to 0 after the last entry, giving 0, 1, 0, 1 while
            // looping. Nothing changes when looping is off.
            if (this.loopIndex < this.loopOrder.length - 1) {
                ++this.loopIndex;
                return;
            }
            this.loopIndex = 0;
        }
    }


    public final void loadSuduxian() {
        if (this.suduxianMeta == null) {
            this.suduxianMeta = ImageLoader.loadParts(3, 5, "/actors/suduxian/0.mou");
        }
        if (this.suduxianSprites == null) {
            this.suduxianSprites = ImageLoader.loadFrames(2, 4, "/actors/suduxian/0.fl", "/actors/suduxian/0.frm");
        }
        if (this.suduxianImages == null) {
            this.suduxianImages = ImageLoader.loadImages("/actors/suduxian", 1);
        }
    }


    private void unloadSuduxian() {
        this.suduxianMeta = null;
        this.suduxianSprites = null;
        if (this.suduxianImages != null) {
            for (byte i = 0; i < this.suduxianImages.length; ++i) {
                this.suduxianImages[i] = null;
            }
            this.suduxianImages = null;
            ImageLoader.releaseMemory();
        }
    }


    /**
     * slot selects the animation row and step the entry within it. The entry's first value is the
     * frame to draw.
     */
    private void drawLongGirlFrame(final byte slot, final int step, final int x, final int y) {
        this.drawSprite(this.longGirlImages, this.longGirlParts, this.longGirlFrames, x, y, this.longGirlAnims[slot][step][0], true, true, true);
    }


    public final void drawSuduxian() {
        // Draws only while looping and with loopIndex inside loopOrder, centred on the screen.
        if (this.looping && this.loopIndex >= 0 && this.loopIndex < this.loopOrder.length) {
            this.drawSprite(this.suduxianImages, this.suduxianMeta, this.suduxianSprites, 160, 120, this.loopOrder[this.loopIndex], true, true, true);
        }
    }


    private void drawPlayer(final int x, final int y) {
        // Only animation row 0 is used, stepped by animIndex.
        this.drawSprite(this.playerImages, this.playerParts, this.playerFrames, x, y, this.playerAnims[0][this.animIndex][0], true, true, true);
    }


    public final void advanceAnim() {
        // Wraps to the start after the last step of row 0.
        if (this.animIndex >= this.playerAnims[0].length - 1) {
            this.animIndex = 0;
            return;
        }
        ++this.animIndex;
    }


    public final void drawSprite(final Image[] images, final short[][] parts, final short[][][] frames, final int x, final int y, final int frame, final boolean unflipped, final boolean skipHeader, final boolean direct) {
        int start = 0;
        // skipHeader skips the two header entries at the start of each frame.
        if (skipHeader) {
            start = 2;
        }
        for (short part = (short)start; part < frames[frame].length; ++part) {
            // Each entry is [part, transform, x offset, y offset]. The y offset is added here and
            // the x offset passed on, so flipping can reverse it.
            this.drawPartClipped(this.camera, frames[frame][part][0], frames[frame][part][1], x, frames[frame][part][2], y + frames[frame][part][3], unflipped, images, parts, direct);
        }
    }


    private static void drawPartClipped(final Camera camera, final int partIndex, final int transform, final int x, final int offsetX, final int y, final boolean unflipped, final Image[] images, final short[][] parts, final boolean direct) {
        short imgIdx;
        short srcX;
        short srcY;
        short width;
        short height;
        if (parts[partIndex].length == 5) {
            imgIdx = parts[partIndex][0];
            srcX = parts[partIndex][1];
            srcY = parts[partIndex][2];
            width = parts[partIndex][3];
            height = parts[partIndex][4];
        }
        else {
            imgIdx = 0;
            srcX = parts[partIndex][0];
            srcY = parts[partIndex][1];
            width = parts[partIndex][2];
            height = parts[partIndex][3];
        }
        // direct draws at the given screen coordinates, with no camera culling or conversion.
        if (direct) {
            camera.painter.drawRegion(images[imgIdx], srcX, srcY, width, height, transform, x + offsetX, y);
            return;
        }
        // Camera path: the part is skipped when isVisible rejects it, and world coordinates are
        // converted to the screen.
        if (unflipped) {
            if (camera.isVisible(x + offsetX, y, width, height, transform)) {
                camera.painter.drawRegion(images[imgIdx], srcX, srcY, width, height, transform, camera.toScreenX(x + offsetX), camera.toScreenY(y));
            }
        }
        // flipped horizontally: offset goes the other way and the transform is toggled
        else if (transform < 4) {
            // Transforms use the Sprite numbering that lcdui drawRegion takes: XOR 2 swaps 0 with
            // 2 and 1 with 3. Example: an unflipped part at offset 8 is drawn at x - 8 with
            // transform 2.
            if (camera.isVisible(x - offsetX, y, width, height, transform ^ 0x2)) {
                camera.painter.drawRegion(images[imgIdx], srcX, srcY, width, height, transform ^ 0x2, camera.toScreenX(x - offsetX), camera.toScreenY(y));
            }
        }
        else if (camera.isVisible(x - offsetX, y, width, height, transform ^ 0x1)) {
            camera.painter.drawRegion(images[imgIdx], srcX, srcY, width, height, transform ^ 0x1, camera.toScreenX(x - offsetX), camera.toScreenY(y));
        }
    }


    public final void requestStop() {
        this.stopped = true;
    }


    public final void hideNotify() {
        // Screen 17 is exempt, so hiding the canvas there leaves paused unchanged. Elsewhere the
        // game pauses, and showNotify does not clear the pause.
        if (this.gameState.screenState != 17) {
            this.paused = true;
        }
    }


    public final void showNotify() {
    }


    public final void keyPressee(final int keyCode) {
        // Input is buffered in the static InputHandler and read during the frame loop.
        InputHandler.keyPressed(keyCode);
    }


    public final void keyReleasee(final int keyCode) {
        InputHandler.keyReleased(keyCode);
    }


    public final void pointerPressed(final int x, final int y) {
        InputHandler.pointerPressed(x, y);
    }


    public final void pointerDragged(final int x, final int y) {
        InputHandler.pointerDragged(x, y);
    }


    public final void pointerReleased(final int x, final int y) {
        InputHandler.pointerReleased(x, y);
    }

   private byte animationValue;


   public final void drawText(String text, int x, int y, int anchor, int color) {
      this.painter.graphics.setColor(color);
      this.painter.graphics.drawString(text, x, y, anchor);
   }


   private void drawOutlinedText(String text, int x, int y, int anchor, int outlineColor, int textColor) {
      this.painter.graphics.setColor(outlineColor);

      // Draws the text nine times (all offsets from -1 to 1, centre included) in the outline
      // colour, then once more on top in the text colour.
      for(byte dx = -1; dx <= 1; ++dx) {
         for(byte dy = -1; dy <= 1; ++dy) {
            this.painter.graphics.drawString(text, x + dx, y + dy, anchor);
         }
      }

      this.painter.graphics.setColor(textColor);
      this.painter.graphics.drawString(text, x, y, anchor);
   }


   private int drawWrappedText(String text, int x, int y, int width, int color) {
      // Splits by a fixed count per line, ignoring words and markup. Width 300 with 12-px glyphs
      // gives 25 characters per line, so 60 characters draw 25, 25 and 10.
      int charsPerLine = width / this.charWidth;
      int lineCount = text.length() / charsPerLine;

      for(int line = 0; line <= lineCount; ++line) {
         int count;
         // Only the last line can be short. A zero-length last line (length an exact multiple) is
         // skipped but still counted in the return value.
         if ((count = line == lineCount ? text.length() % charsPerLine : charsPerLine) != 0) {
            this.painter.graphics.setColor(color);
            // width % charWidth / 2 centres the text block horizontally, and lines are fontHeight
            // apart after a 2-px top margin.
            this.painter.graphics.drawSubstring(text, line * charsPerLine, count, x + width % this.charWidth / 2, y + line * this.fontHeight + 2, 20);
         }
      }

      return lineCount + 1;
   }


   /**
    * Estimates lines from character counts, which works only because the font is monospace.
    */
   private int[] measureText(String text, int width) {
      int total = 0;
      int charsPerLine = width / this.charWidth;

      for(int idx = 0; idx < text.length(); ++idx) {
         // The markup characters '&', '#', '|', '\\' and newline take no space.
         if (text.charAt(idx) != '&' && text.charAt(idx) != '|' && text.charAt(idx) != '#' && text.charAt(idx) != '\\' && text.charAt(idx) != '\n') {
            ++total;
         }

         // '|' counts as a whole line's worth of characters: with 16 per line, "ab|cd" counts 4 +
         // 16 = 20, which makes two lines.
         if (text.charAt(idx) == '|') {
            total += charsPerLine;
         }
      }

      // Returns {lines, visible-character count}. showMessageDialog uses the count to centre
      // single-line text.
      return new int[]{total / charsPerLine + 1, total};
   }


   private int drawColoredText(String text, int x, int y, int width, int color) {
      // Cell position is idx + col. col goes negative to cancel out markup characters that take no
      // cell, and forward to skip to the next line after '|'.
      int charsPerLine = width / this.charWidth;
      int offsetX = width % this.charWidth / 2;
      StringBuffer buffer = new StringBuffer(text);
      int lastLine = 0;

      try {
         int col = 0;
         this.painter.graphics.setColor(color);

         for(int idx = 0; idx < buffer.length(); ++idx) {
            char ch;
            // '&' starts red text (16711680 = 0xFF0000), and '#' returns to the caller's colour.
            if ((ch = buffer.charAt(idx)) == '&') {
               this.painter.graphics.setColor(16711680);
               --col;
            } else if (ch == '#') {
               this.painter.graphics.setColor(color);
               --col;
            } else if (ch == '|') {
               if ((idx + col) % charsPerLine != 0) {
                  col += charsPerLine - (idx + col) % charsPerLine - 1;
               } else {
                  --col;
               }
            } else if (ch != '\n' && ch != '\\') {
               int oldColor = this.painter.graphics.getColor();
               lastLine = (col + idx) / charsPerLine;
               this.painter.graphics.setColor(oldColor);
               // Lines are fontHeight + 2 px apart.
               this.painter.graphics.drawChar(ch, x + offsetX + (col + idx) % charsPerLine * this.charWidth, y + (this.fontHeight + 2) * ((col + idx) / charsPerLine), 20);
            } else {
               --col;
            }
         }
      } catch (Exception ignored) {
         ;
      }

      // Returns the line of the last drawn character plus one, which the scrolling boxes use as
      // their height in lines.
      return lastLine + 1;
   }


   private void fillFrame(int color, int x, int y, int width, int height) {
      this.painter.graphics.setColor(color);
      // Two overlapping rectangles make a filled box with its four corner pixels cut off.
      this.painter.graphics.fillRect(x + 1, y, width - 2, height);
      this.painter.graphics.fillRect(x, y + 1, width, height - 2);
   }


   public final void showDialog(byte kind, String[][] lines) {
      this.dialogKind = kind;
      this.dialogIndex = 0;
      this.dialogLines = lines;
      this.showCurrentLine();
   }


   public final void clearDialog() {
      this.currentText = null;
      this.dialogLines = null;
      this.dialogOpen = false;
   }


   private void showCurrentLine() {
      byte speaker;
      // The id is stored as text and parsed here. A non-negative id puts the speaker name and a
      // full-width colon before the words.
      if ((speaker = Byte.parseByte(this.dialogLines[this.dialogIndex][0])) >= 0) {
         this.setDialogText((new StringBuffer()).append("").append(this.speakerNames[speaker]).append("：").append(this.dialogLines[this.dialogIndex][1]).toString());
      } else {
         this.setDialogText(this.dialogLines[this.dialogIndex][1]);
      }

   }


   private void setDialogText(String text) {
      this.currentText = text;
      // Resets the reveal to the first row of the first page, and opens the dialog.
      this.revealProgress[0] = 0;
      this.revealProgress[1] = 0;
      this.pageStart = 0;
      this.nextPageStart = 0;
      this.textState = 0;
      this.dialogOpen = true;
   }


   public final void updateDialog() {
      if (this.dialogOpen) {
         switch(this.dialogKind) {
         case 0:
            this.advanceDialog();
            break;
         case 1:
            this.gameState.overlay.advance();
            break;
         case 2:
            this.gameState.overlay.advance();
         }

         // When this advance closed the dialog, a pending event fires once. pendingEvent is reset
         // before firing, so an event that opens another dialog does not fire again.
         if (!this.dialogOpen && this.gameState.pendingEvent >= 0) {
            this.gameState.pendingEvent = -1;
            this.gameState.firePendingEvent();
         }
      }

   }


   public final void advanceDialog() {
      if (this.dialogOpen) {
         // Nothing happens without the OK key or a touch.
         if (!InputHandler.isKeyPressed(GameState.OK) && !InputHandler.isTouched()) {
            return;
         }

         if (!this.dialogOpen) {
            return;
         }

         // The first press while revealing shows the whole page at once.
         if (this.textState == 0) {
            this.revealProgress[0] = 2;
         } else if (this.textState == 1) {
            // At textState 1, the next page starts at the end index that drawDialog stored in
            // nextPageStart.
            this.pageStart = this.nextPageStart;
            this.revealProgress[0] = 0;
            this.revealProgress[1] = 0;
            this.textState = 0;
         } else if (this.textState == 2) {
            this.dialogOpen = false;
            this.pageStart = 0;
            this.nextPageStart = 0;
            this.revealProgress[0] = 0;
            this.revealProgress[1] = 0;
         }

         // Moving to the next line reopens the dialog through showCurrentLine. Example: three
         // lines give two reopenings, and the third close clears dialogLines.
         if (!this.dialogOpen && this.dialogIndex < this.dialogLines.length - 1) {
            ++this.dialogIndex;
            this.showCurrentLine();
         } else if (!this.dialogOpen && this.dialogIndex == this.dialogLines.length - 1) {
            this.currentText = null;
            this.dialogLines = null;
            this.dialogOpen = false;
         }
      }

   }


   public final void drawDialog() {
      if (this.dialogOpen) {
         // A dialog flagged open with no text closes itself on the next paint.
         if (this.currentText == null) {
            this.dialogOpen = false;
         } else {
            byte speaker;
            // Speaker ids without a head image skip the head.
            if ((speaker = Byte.parseByte(this.dialogLines[this.dialogIndex][0])) >= 0 && speaker < this.dialogHeadImages.length) {
               // Heads alternate sides by line: even lines on the left, odd lines on the right.
               // Speaker 3 is always on the right.
               if (this.dialogIndex % 2 == 0) {
                  this.headSide = 0;
               } else {
                  this.headSide = 1;
               }

               if (speaker == 3) {
                  this.headSide = 1;
               }

               if (this.headSide == 0) {
                  // Anchor 36 is BOTTOM|LEFT, so the head stands on the box top at y 154. The
                  // right side uses the same image mirrored (transform 2) with anchor 40,
                  // BOTTOM|RIGHT, at x 320.
                  this.painter.graphics.drawImage(this.dialogHeadImages[speaker], 0, 240 - this.bottomMargin, 36);
               } else {
                  this.painter.drawTransformed(this.dialogHeadImages[speaker], 320, 240 - this.bottomMargin, 2, 40);
               }
            }

            this.drawDialogBack(240 - this.bottomMargin);
            // Black text with red highlights, 10 px in and 12 px below the box top. Drawing also
            // advances the reveal, so reveal speed follows the paint rate.
            this.nextPageStart = this.drawDialogText(this.currentText, this.pageStart, 10, 240 - this.bottomMargin + 12, 300, 0, 16711680);
         }
      }
   }


   private void loadDialogBack() {
      if (this.dialogBackImages == null) {
         this.dialogBackImages = ImageLoader.loadImages("/interFaceImages/dialogBack", 2);
      }

   }


   private void drawDialogBack(int y) {
      // Seven 48-px tiles (336 px) are clipped to x 10 to 310, between the two end caps.
      this.painter.graphics.setClip(10, 0, 300, 240);

      for(byte idx = 0; idx < 7; ++idx) {
         this.painter.graphics.drawImage(this.dialogBackImages[1], 10 + idx * 48, y, 20);
      }

      this.painter.graphics.setClip(0, 0, 320, 240);
      this.painter.graphics.drawImage(this.dialogBackImages[0], 0, y, 20);
      // The right cap is the left cap drawn with transform 3 and anchor 24, TOP|RIGHT, at the
      // screen edge.
      this.painter.drawTransformed(this.dialogBackImages[0], 320, y, 3, 24);
   }


   // Reveals the text two lines at a time; '&' switches to the highlight colour, '#' back, '|' breaks the line.
   // revealProgress holds the line being revealed and the width revealed on it so far.
   private int drawDialogText(String text, int startIndex, int x, int y, int width, int textColor, int highlight) {
      if (!this.dialogOpen) {
         return 0;
      } else {
         StringBuffer buffer = new StringBuffer(text);
         int curX = 0;
         int curLine = 0;
         int endIndex = 0;
         this.graphics.setColor(textColor);
         // When a page starts mid-text, scanning back to the nearest '&' or '#' restores the
         // colour in effect at the page start. Index 0 is not checked.
         if (startIndex != 0) {
            for(int idx = startIndex; idx > 0; --idx) {
               char ch;
               if ((ch = buffer.charAt(idx)) == '#') {
                  this.graphics.setColor(textColor);
                  break;
               }

               if (ch == '&') {
                  this.graphics.setColor(highlight);
                  break;
               }
            }
         }

         for(int idx = startIndex; idx < buffer.length(); ++idx) {
            char ch;
            if ((ch = buffer.charAt(idx)) == '#') {
               this.graphics.setColor(textColor);
            } else if (ch == '&') {
               this.graphics.setColor(highlight);
            } else if (ch == '|') {
               // '|' starts a new row. The second break ends the page, and the index after it is
               // where the next page begins.
               curX = 0;
               if (++curLine >= 2) {
                  endIndex = idx + 1;
                  break;
               }
            } else {
               int color = this.graphics.getColor();
               // revealProgress[0] 0 shows only the first row, clipped to the revealed width. 1 shows
               // row one in full and clips row two. 2 draws everything unclipped.
               if (this.revealProgress[0] == 0) {
                  this.graphics.setClip(x, y, this.revealProgress[1], this.fontHeight + 4);
                  this.graphics.setColor(color);
                  this.graphics.drawChar(ch, x + curX, y + curLine * (this.fontHeight + 4), 20);
               } else if (this.revealProgress[0] == 1) {
                  this.graphics.setColor(color);
                  this.graphics.setClip(x, y, width, this.fontHeight + 4);
                  this.graphics.drawChar(ch, x + curX, y + curLine * (this.fontHeight + 4), 20);
                  this.graphics.setClip(x, y + curLine * (this.fontHeight + 4), this.revealProgress[1], this.fontHeight + 4);
                  this.graphics.drawChar(ch, x + curX, y + curLine * (this.fontHeight + 4), 20);
               } else {
                  this.graphics.setColor(color);
                  this.graphics.drawChar(ch, x + curX, y + curLine * (this.fontHeight + 4), 20);
               }

               // Wraps before a character that would not fit. The width checked is the next
               // visible character, looking past one markup character. Width 300 with 12-px glyphs
               // wraps after 25 characters.
               if (idx < buffer.length() - 1) {
                  curX += this.font.charWidth(ch);
                  char nextCh = buffer.charAt(idx + 1);
                  int nextWidth = 0;
                  if (nextCh != '&' && nextCh != '#') {
                     if (nextCh != '|') {
                        nextWidth = this.font.charWidth(nextCh);
                     }
                  } else if (idx + 2 >= buffer.length()) {
                     nextWidth = this.font.charWidth(buffer.charAt(idx + 1));
                  } else {
                     nextWidth = this.font.charWidth(buffer.charAt(idx + 2));
                  }

                  if (curX + nextWidth > width) {
                     curX = 0;
                     if (++curLine >= 2) {
                        endIndex = idx + 1;
                        break;
                     }
                  }
               }
            }
         }

         // The page uses two rows once any character reached row 1.
         int lines = curLine >= 1 ? 2 : 1;

         // The active row grows by charWidth per paint. Once it is full it hands over to the next
         // row: a 300-px row with 12-px glyphs takes 26 paints, 25 to fill and one to move on.
         for(byte idx = 0; idx < lines; ++idx) {
            if (idx == this.revealProgress[0]) {
               if (this.revealProgress[1] >= width) {
                  ++this.revealProgress[0];
                  this.revealProgress[1] = 0;
               } else {
                  this.revealProgress[1] += this.charWidth;
               }
            }
         }

         // endIndex != 0 means text remains, so a fully shown page becomes state 1. Otherwise a
         // fully shown page is the last, state 2. A one-row page counts as fully shown once row 0
         // is complete.
         if (endIndex != 0) {
            if (this.revealProgress[0] == 2 || lines == this.revealProgress[0]) {
               this.textState = 1;
            } else {
               this.textState = 0;
            }
         } else if (this.revealProgress[0] == 2 || lines == this.revealProgress[0]) {
            this.textState = 2;
         }

         this.graphics.setClip(0, 0, 320, 240);
         return endIndex;
      }
   }


   private void loadTouchImages() {
      if (this.touchImages == null) {
         // One folder per button, with buttonRects[i][4] frames: 4, 4, 2 and 4.
         this.touchImages = new Image[this.buttonRects.length][];

         for(byte idx = 0; idx < this.touchImages.length; ++idx) {
            this.touchImages[idx] = ImageLoader.loadImages((new StringBuffer()).append("/fightImage/fightTouch/").append(idx).toString(), this.buttonRects[idx][4]);
         }
      }

      if (this.touchOtherImages == null) {
         // Three extra images: the disabled looks of buttons 0 and 1, and the counter badge.
         this.touchOtherImages = ImageLoader.loadImages("/fightImage/fightTouch/other", 3);
      }

   }


   private void releaseTouchImages() {
      byte idx;
      if (this.touchImages != null) {
         for(idx = 0; idx < this.touchImages.length; ++idx) {
            if (this.touchImages[idx] != null) {
               for(byte frame = 0; frame < this.touchImages[idx].length; ++frame) {
                  this.touchImages[idx][frame] = null;
               }

               this.touchImages[idx] = null;
            }
         }

         this.touchImages = null;
         ImageLoader.releaseMemory();
      }

      if (this.touchOtherImages != null) {
         for(idx = 0; idx < this.touchOtherImages.length; ++idx) {
            this.touchOtherImages[idx] = null;
         }

         this.touchOtherImages = null;
         ImageLoader.releaseMemory();
      }

   }


   private void drawTouchButtons(byte only) {
      for(byte button = 0; button < this.buttonRects.length; ++button) {
         int disabled = 0;
         // only < 0 draws every button; otherwise only that index is drawn.
         if (only < 0 || only == button) {
            int x = this.buttonRects[button][0];
            int y = this.buttonRects[button][1];
            int frame = 0;
            if (button == 0) {
               // Disabled unless the skill is unlocked, or the tutorial is at the step that
               // teaches it. Disabled buttons use the greyed touchOtherImages frame.
               if (this.gameState.unlockedSkills[6] == 0 && (!this.gameState.tutorialActive || this.gameState.tutorialStep != 6)) {
                  disabled = 1;
                  frame = 0;
               } else if (this.gameState.skillCounters[0] > 0) {
                  frame = this.gameState.tick % this.touchImages[button].length;
               } else {
                  frame = this.touchImages[button].length - 1;
               }
            } else if (button == 1) {
               if (this.gameState.unlockedSkills[7] == 0 && (!this.gameState.tutorialActive || this.gameState.tutorialStep != 7)) {
                  disabled = 1;
                  frame = 1;
               } else if (this.gameState.player.stats.energy >= GameState.maxEnergy()) {
                  frame = this.gameState.tick % this.touchImages[button].length;
               } else {
                  frame = this.touchImages[button].length - 1;
               }
            } else if (button == 2) {
               // Button 2 shows its pressed frame while touched during play (screen 11).
               if (this.gameState.screenState == 11 && InputHandler.isTouchedIn(this.buttonRects[2])) {
                  frame = 1;
               } else {
                  frame = 0;
               }
            } else if (button == 3 && this.gameState.cargo >= this.gameState.maxCargo()) {
               frame = this.iconFrames[this.gameState.tick % this.iconFrames.length];
            }

            if (disabled != 0) {
               this.painter.graphics.drawImage(this.touchOtherImages[frame], x, y, 20);
            } else if (frame >= 0) {
               if (button == 0) {
                  if (this.gameState.skillCounters[0] <= 0) {
                     this.painter.graphics.drawImage(this.touchImages[button][frame], x, y, 20);
                     int fill;
                     // The charge meter fills from the bottom: skillCounters[1] 10 of a limit of
                     // 20 reveals 10 * 43 / 20 = 21 px of frame 0. The result is clamped to 0 to
                     // 43.
                     if ((fill = this.gameState.skillCounters[1] * this.buttonRects[button][3] / GameState.chargeLimit(this.gameState.player.stats.level)) > this.buttonRects[button][3]) {
                        fill = this.buttonRects[button][3];
                     } else if (fill < 0) {
                        fill = 0;
                     }

                     this.painter.graphics.setClip(x, y + this.buttonRects[button][3] - fill, this.buttonRects[button][2], fill);
                     this.painter.graphics.drawImage(this.touchImages[button][0], x, y, 20);
                     this.painter.graphics.setClip(0, 0, 320, 240);
                  } else {
                     this.painter.graphics.drawImage(this.touchImages[button][frame], x, y, 20);
                     // With charges left, the remaining count is drawn on a badge at the button's
                     // lower right.
                     this.painter.graphics.drawImage(this.touchOtherImages[2], x + 27, y + 28, 20);
                     this.drawNumber((byte)1, this.gameState.skillCounters[0], x + 27 + 8, y + 28 + 8, 3);
                  }
               } else if (button == 1) {
                  this.painter.graphics.drawImage(this.touchImages[button][frame], x, y, 20);
                  if (this.gameState.player.stats.energy < GameState.maxEnergy()) {
                     int fill;
                     // Energy meter, same rule: energy * 43 / maxEnergy px of frame 0, revealed
                     // from the bottom.
                     if ((fill = this.gameState.player.stats.energy * this.buttonRects[button][3] / GameState.maxEnergy()) > this.buttonRects[button][3]) {
                        fill = this.buttonRects[button][3];
                     } else if (fill < 0) {
                        fill = 0;
                     }

                     this.painter.graphics.setClip(x, y + this.buttonRects[button][3] - fill, this.buttonRects[button][2], fill);
                     this.painter.graphics.drawImage(this.touchImages[button][0], x, y, 20);
                     this.painter.graphics.setClip(0, 0, 320, 240);
                  }
               } else {
                  if (button == 3) {
                     // Frame 3 of button 3 is drawn above it, bottom-centred 2 px over its top
                     // edge.
                     this.painter.graphics.drawImage(this.touchImages[button][3], x + this.buttonRects[button][2] / 2, y - 2, 33);
                     if (this.gameState.cargo < this.gameState.maxCargo()) {
                        this.painter.graphics.drawImage(this.touchImages[button][2], x, y, 20);
                        int fill;
                        // Cargo 30 of 60 reveals 30 * 23 / 60 = 11 px of frame 0 over the empty
                        // look (frame 2). continue then skips the common draw below.
                        if ((fill = this.gameState.cargo * this.buttonRects[button][3] / this.gameState.maxCargo()) > this.buttonRects[button][3]) {
                           fill = this.buttonRects[button][3];
                        } else if (fill < 0) {
                           fill = 0;
                        }

                        this.painter.graphics.setClip(0, y + this.buttonRects[button][3] - fill, 320, fill);
                        this.painter.graphics.drawImage(this.touchImages[button][0], x, y, 20);
                        this.painter.graphics.setClip(0, 0, 320, 240);
                        continue;
                     }
                  }

                  this.painter.graphics.drawImage(this.touchImages[button][frame], x, y, 20);
               }
            }
         }
      }

   }


   private void drawTransition(byte kind, byte count) {
      int tileIndex = 0;
      // Kinds 0 and 1 use the white tile and white fill; kinds 2 and 3 use the black ones.
      if (kind >= 2) {
         tileIndex = 1;
      }

      // 100 or more is a solid fill. Smaller counts stack that many tile layers, so 0 draws
      // nothing and 5 draws five.
      if (count >= 100) {
         if (kind >= 2) {
            this.painter.graphics.setColor(0);
            this.painter.graphics.fillRect(0, 0, 320, 240);
         } else {
            this.painter.graphics.setColor(16777215);
            this.painter.graphics.fillRect(0, 0, 320, 240);
         }

      } else {
         for(byte layer = 0; layer < count; ++layer) {
            this.drawTiledImage((byte)tileIndex, 0, 0, 320, 240);
         }

      }
   }


   public final void startAnimation2(byte id) {
      this.animating = true;
      this.animationId = id;
      this.animationFrame = 0;
      // The first value is set at once, so the first stepAnimation shows it again before moving
      // on.
      this.animationValue = this.animationSequences[this.animationId][this.animationFrame];
   }


   public final void stepAnimation() {
      if (this.animating) {
         // A 7-value sequence shows its values over seven steps. The eighth call ends the
         // transition and resets the value to 0.
         if (this.animationFrame < this.animationSequences[this.animationId].length) {
            this.animationValue = this.animationSequences[this.animationId][this.animationFrame];
            ++this.animationFrame;
         } else {
            this.animating = false;
            this.animationFrame = 0;
            this.animationValue = 0;
         }
      }

   }


   public final void drawAnimation() {
      if (this.animating) {
         // The sequence id also serves as the transition kind, which picks the colour.
         this.drawTransition(this.animationId, this.animationValue);
      }

   }


   private void drawTiledImage(byte index, int x, int y, int width, int height) {
      this.painter.graphics.setClip(x, y, width, height);
      int tileW = this.argbImages[index].getWidth();
      int tileH = this.argbImages[index].getHeight();

      // Tiles cover the area plus one extra column and row, clipped to it: a 320-px width with
      // 64-px tiles draws 6 columns. argbImages must be loaded by loadArgbImages.
      for(int col = 0; col < width / tileW + 1; ++col) {
         for(int row = 0; row < height / tileH + 1; ++row) {
            this.painter.graphics.drawImage(this.argbImages[index], x + tileW * col, y + tileH * row, 20);
         }
      }

      this.painter.graphics.setClip(0, 0, 320, 240);
   }


   private void drawChoiceRim(int x, int y) {
      // Centred at (x + 21, y + 21), the middle of a 42-px grid cell. The frame cycles with the
      // tick.
      this.painter.graphics.drawImage(this.choiceRimImages[this.rimFrames[this.gameState.tick % this.rimFrames.length]], x + 21, y + 21, 3);
   }


   private void drawChoiceMissionRim(int x, int y) {
      this.painter.graphics.drawImage(this.choiceMissionRimImages[this.missionRimFrames[this.gameState.tick % this.missionRimFrames.length]], x + 21, y + 24, 3);
   }


   public final void loadImages(byte stage) {
      // Stage 0 loads the common panel images, 1 the level grid, 2 the grids, rims and pointers,
      // and 3 the dialog, money and icon sets. Other values load nothing.
      switch(stage) {
      case 0:
         if (this.numberImages == null) {
            this.numberImages = ImageLoader.loadImages("/interFaceImages/nums", 3);
         }

         if (this.panelImages == null) {
            this.panelImages = ImageLoader.loadImages("/interFaceImages/back", 2);
         }

         if (this.confirmIcons == null) {
            this.confirmIcons = ImageLoader.loadImages("/interFaceImages/cueBotton", 2);
         }

         if (this.softButtonImages == null) {
            this.softButtonImages = ImageLoader.loadImages("/interFaceImages/botton", 5);
         }

         if (this.dialogHeadImages == null) {
            this.dialogHeadImages = ImageLoader.loadImages("/interFaceImages/dialogHead", 5);
         }

         if (this.tabImages == null) {
            this.tabImages = ImageLoader.loadImages("/interFaceImages/titleWord", 2);
         }
         break;
      case 1:
         if (this.missionIcons == null) {
            this.missionIcons = ImageLoader.loadImages("/interFaceImages/choiceMission/missionIcon", 5);
         }

         if (this.hookFrames == null) {
            this.hookFrames = ImageLoader.loadImages("/interFaceImages/choiceMission/shopIcon", 3);
         }

         if (this.clearedIcon == null) {
            this.clearedIcon = ImageLoader.loadImage("/interFaceImages/choiceMission/bossMissionIcon.png");
         }

         if (this.newMarker == null) {
            this.newMarker = ImageLoader.loadImage("/interFaceImages/choiceMission/new.png");
         }
         break;
      case 2:
         if (this.arrowImages == null) {
            this.arrowImages = ImageLoader.loadImages("/interFaceImages/rim", 4);
         }

         if (this.achievementIcons == null) {
            this.achievementIcons = ImageLoader.loadImages("/interFaceImages/praiseIcon", 1);
         }

         if (this.choiceRimImages == null) {
            this.choiceRimImages = ImageLoader.loadImages("/interFaceImages/choiceRim", 3);
         }

         if (this.choiceMissionRimImages == null) {
            this.choiceMissionRimImages = ImageLoader.loadImages("/interFaceImages/choiceMissionRim", 2);
         }

         if (this.emptyIcon == null) {
            this.emptyIcon = ImageLoader.loadImage("/interFaceImages/noHaveIcon.png");
         }

         if (this.actionImages == null) {
            this.actionImages = ImageLoader.loadImages("/interFaceImages/playerInfoImage", 2);
         }

         if (this.arrowSprites == null) {
            this.arrowSprites = ImageLoader.loadImages("/interFaceImages/teach", 4);
         }

         if (this.checkImage == null) {
            this.checkImage = ImageLoader.loadImage("/interFaceImages/winMission.png");
         }
         break;
      case 3:
         this.loadDialogBack();
         this.loadMoneyIcon();
         this.loadFishIcons();
         this.loadFishRodIcons();
      }

   }


   public final void loadArgbImages() {
      if (this.argbImages == null) {
         this.argbImages = ImageLoader.loadImages("/interFaceImages/argb", 3);
      }

   }


   private void loadFishIcons() {
      if (this.fishIcons == null) {
         // One icon per fish, so world.fishNames must be set before stage 3 loads.
         this.fishIcons = ImageLoader.loadImages("/interFaceImages/fishIcon", this.gameState.world.fishNames.length);
      }

   }


   private void loadFishRodIcons() {
      if (this.fishRodIcons == null) {
         // One icon per item, so gameState.itemNames must be set first.
         this.fishRodIcons = ImageLoader.loadImages("/interFaceImages/fishRodIcon", this.gameState.itemNames.length);
      }

   }


   private void drawRegionFrame(byte index, byte frame, int x, int y, int anchor) {
      // Cell frame of the strip, 31 px wide: frame 2 is cut from x 62.
      this.painter.graphics.drawRegion(this.tabImages[index], frame * 31, 0, 31, 19, 0, x, y, anchor);
   }


   private void drawMissionIcon(byte index, int x, int y) {
      // Drawn TOP|LEFT at the cell's corner.
      this.painter.graphics.drawImage(this.missionIcons[index], x, y, 20);
   }


    public byte slideState;

    private String messageText;


    /**
     * Player sprite position on the profile and equip pages: (165, 103).
     */
    private int playerX = 165;

    private int playerY = topY + 19 + 75;


    private void drawNumber(byte imageIndex, int value, int x, int y, int anchor) {
        // Each strip holds digits 0 to 9 side by side, so the glyph width is a tenth of the image
        // width.
        int glyphWidth = this.numberImages[imageIndex].getWidth() / 10;
        int glyphHeight = this.numberImages[imageIndex].getHeight();
        String numStr = String.valueOf(value);
        int totalWidth = numStr.length() * glyphWidth;
        int drawX = x;
        int drawY = y;
        // Supported anchors: 17, 33, 24, 3 and 6; anything else draws from the top-left. Value 123
        // with 8-px glyphs and anchor 3 starts 12 px left of x and half a glyph above y.
        if (anchor == 17) {
            drawX = x - totalWidth / 2;
        } else if (anchor == 33) {
            drawX = x - totalWidth / 2;
            drawY = y - glyphHeight;
        } else if (anchor == 24) {
            drawX = x - totalWidth;
        } else if (anchor == 3) {
            drawX = x - totalWidth / 2;
            drawY = y - glyphHeight / 2;
        } else if (anchor == 6) {
            drawY = y - glyphHeight / 2;
        }
        for (byte i = 0; i < numStr.length(); i++) {
            // Each character is parsed as a digit, so value must be non-negative; a '-' would not
            // parse.
            drawDigitGlyph(imageIndex, Integer.valueOf(String.valueOf(numStr.charAt(i))).intValue(),
                    drawX + i * glyphWidth, drawY, glyphWidth, glyphHeight);
        }
    }


    private void drawDigitGlyph(byte imageIndex, int digitIndex, int x, int y, int width,
            int height) {
        this.painter.graphics.drawRegion(
                this.numberImages[imageIndex], digitIndex
                        * width, 0, width, height, 0, x, y, 20);
    }


    private void loadMoneyIcon() {
        if (this.moneyIcon == null) {
            this.moneyIcon = ImageLoader.loadImage("/interFaceImages/money.png");
        }
    }


    private void drawMoney(int x, int y, int anchor) {
        int glyphWidth = this.numberImages[2].getWidth() / 10;
        int glyphHeight = this.numberImages[2].getHeight();
        // The absolute value of gold is shown; the coin icon takes the first 24 px.
        String numStr = String.valueOf(Math.abs(this.gameState.gold));
        // Gold 1500 with 8-px glyphs spans 4 * 8 + 24 = 56 px. Centred on 160 it starts at 132,
        // the icon centred at 144 and the digits at 156.
        int totalWidth = numStr.length() * glyphWidth + 24;
        int drawX = x;
        int drawY = y;
        if (anchor == 17) {
            drawX = x - totalWidth / 2;
        } else if (anchor == 24) {
            drawX = x - totalWidth;
        } else if (anchor == 3) {
            drawX = x - totalWidth / 2;
            drawY = y - 12;
        }
        this.painter.graphics.drawImage(this.moneyIcon, drawX + 12, drawY + 12, 3);
        // The digits are vertically centred within the 24-px icon height.
        drawNumber((byte) 2, Math.abs(this.gameState.gold), drawX + 24,
                drawY + ((24 - glyphHeight) / 2), 20);
    }


    private void drawMoneyFooter() {
        // Top-centred below the panel.
        drawMoney(160, 210, 17);
    }


    public final void startSlide() {
        this.panelSliding = true;
        // The panel starts as a strip from y 75 to 165, and stepSlide opens it to -28 and 268.
        this.panelY = 75;
        this.panelEndY = 165;
    }


    private void stepSlide() {
        if (this.panelSliding) {
            // The panel opens in three calls from startSlide's 75/165: top goes 15, -45, then is
            // clamped to -28, and bottom goes 225, 285, then 268. It overshoots for one frame
            // before snapping back, and panelSliding clears only on the call that lands on both end
            // values.
            if (this.panelY < -28 || this.panelY <= -28) {
                this.panelY = -28;
            } else {
                this.panelY = this.panelY - 60;
            }
            if (this.panelEndY > 268 || this.panelEndY >= 268) {
                this.panelEndY = 268;
            } else {
                this.panelEndY = this.panelEndY + 60;
            }
            if (this.panelY == -28 && this.panelEndY == 268) {
                this.panelSliding = false;
                return;
            }
            return;
        }
        // Outside a slide, the edges stay pinned at their fully open values.
        this.panelY = -28;
        this.panelEndY = 268;
    }


    private boolean updatePanel() {
        // Draws the screen named by screenId beneath the panel. screenId must not lead back to a
        // panel screen, or drawScreen would keep calling back here.
        drawScreen(this.gameState.screenId);
        return drawPanelSlide();
    }


    private boolean drawPanelSlide() {
        // The body fills between the caps: from panelY + 40 with a height of the span minus 80.
        // Fully open, that is y 12 to 228.
        drawTiledStrip(47, this.panelY + 40, 226, (this.panelEndY - this.panelY) - 80);
        this.painter.graphics.drawImage(this.panelImages[0], 40, this.panelY, 20);
        this.painter.drawTransformed(this.panelImages[0], 40, this.panelEndY, 1, 36);
        // The slide is stepped as it is drawn, so it advances once per paint.
        stepSlide();
        return this.panelSliding;
    }


    private void drawTiledStrip(int x, int y, int width, int height) {
        if (width > 0 && height > 0) {
            this.painter.graphics.setClip(x, y, width, height);
            // 32-px tiles down the clipped strip, plus one extra tile to cover the remainder.
            for (byte i = 0; i < (height / 32) + 1; i++) {
                this.painter.graphics.drawImage(this.panelImages[1], x, y
                        + (32 * i), 20);
            }
            this.painter.graphics.setClip(0, 0, 320, 240);
        }
    }


    private void drawDialogBox() {
        this.painter.graphics.setColor(0xC7B3A2);
        // Beige content box, 200 x 172, at (60, 34).
        this.painter.graphics.fillRect(60, 34, 200, 172);
    }


    private void drawSettingsScreen() {
        if (!updatePanel()) {
            drawText("C\u00e0i \u0111\u1eb7t", 160, 6 + ((28 - this.fontHeight) / 2), 17, 0x822D25);
            drawDialogBox();
            // The line depends on gameState.musicOn. It is baseline-centred at y 120.
            drawText("S\u00f4ng Tu Di"
                    + (this.gameState.musicOn ? "K\u00edch ho\u1ea1t tr\u00f2 ch\u01a1i, c\u00f3 th\u1ec3 nh\u1eadn \u0111\u01b0\u1ee3c Hi\u00ean Vi\u00ean Ti\u00ean Can, c\u1ee9u Ti\u1ec3u Long N\u1eef tr\u1edf v\u1ec1!"
                            : "\u5173"), 160, 0x78, 65,
                    5325876);
            drawLeftButton((byte) 3);
            drawRightButton();
            drawMoneyFooter();
        }
    }


    private void drawRightButton() {
        this.painter.graphics.drawImage(
                this.softButtonImages[2], this.exitButtonRect[0], this.exitButtonRect[1], 20);
    }


    private void drawLeftButton(byte mode) {
        // mode picks which of the five soft button images sits at the left button position.
        this.painter.graphics.drawImage(
                this.softButtonImages[mode], this.leftButtonBounds[0], this.leftButtonBounds[1], 20);
    }


    private void drawIcon(byte iconIndex, int x, int y, int anchor) {
        this.painter.graphics.drawImage(this.confirmIcons[iconIndex], x, y, anchor);
    }


    public final void showMessageDialog(String longStr, byte tickIconIndex, byte crossIconIndex) {

        // The box spans 310 px starting at x 5, unless the text fits on one line.
        int[] pageResult = measureText(longStr, 310);
        int startX = 5;
        int maxWidth = 310;
        int bgHeight = 0;

        // 如果没有按钮就微调一下 窗口的位置
        int marginTop = (tickIconIndex < 0 && crossIconIndex < 0) ? 25 : 52;

        // A single line gets a two-line-tall box and is centred by its character count: 10
        // characters of 12 px start at (320 - 120) / 2 = 100.
        if (pageResult[0] == 1) {// 如果不超过一行的话
            bgHeight = marginTop + ((fontHeight + 2) * 2);
            maxWidth = 320;
            // 只有一行时居中文字
            startX = (320 - (pageResult[1] * this.charWidth)) / 2;
        } else {
            // 计算一下区域的高度
            bgHeight = marginTop + ((fontHeight + 2) * pageResult[0]);
        }
        // The box bottom is fixed at y 190 and grows upward. With buttons and three lines of
        // fontHeight 14 it is 52 + 16 * 3 = 100 px tall, so it starts at y 90.
        int startY = 190 - bgHeight;
        // 绘制文案背景窗口
        drawTiledImage((byte) 2, 0, startY, 320, bgHeight);
        // 绘制文案
        drawColoredText(longStr, startX, startY + 5, maxWidth, 0xFFFFFF);
        // Records that tap targets were drawn, so taps on backButtonRect and nextButtonRect count
        // this frame.
        buttonsShown |= tickIconIndex >= 0 || crossIconIndex >= 0;
        if (tickIconIndex >= 0) {
            // A negative index leaves that icon out.
            drawIcon(tickIconIndex, this.backButtonRect[0], this.backButtonRect[1],
                    20);
        }
        if (crossIconIndex >= 0) {
            drawIcon(crossIconIndex, this.nextButtonRect[0],
                    this.nextButtonRect[1], 20);
        }
    }


    private void drawTabPanel() {
        if (!updatePanel()) {
            int startY = this.topY;
            int iconGaps = this.itemGap;
            int slotWidth = 31;
            // Centres the tabs in 210 px. Four tabs span 4 * 31 + 3 * 3 = 133 px, so startX = 38
            // and tabX = 93, giving slots at 93, 127, 161 and 195.
            int startX = (210 - ((this.gameState.tabPages.length * slotWidth) + (iconGaps
                    * (this.gameState.tabPages.length - 1)))) >> 1;
            int tabX = startX + 55;
            for (byte i = 0; i < this.gameState.tabPages.length; i++) {
                if (this.gameState.tabIndex == i) {
                    // The pulsing box marks the selected tab only while locked is set. When it is
                    // clear, drawAchievementPage and drawMenuPage show their own selection instead.
                    if (this.gameState.locked) {
                        drawHighlight(tabX + (i * (slotWidth + iconGaps)), startY,
                                slotWidth, 19);
                    }
                    // 绘制选中的标签
                    drawRegionFrame((byte) 1, this.gameState.tabPages[i], tabX
                            + (i * (slotWidth + iconGaps)) + 15, startY + 9, 3);
                } else {
                    // 绘制未选中的标签
                    drawRegionFrame((byte) 0, this.gameState.tabPages[i], tabX
                            + (i * (slotWidth + iconGaps)) + 15, startY + 9, 3);
                }
            }
            // Each tabPages entry is a page id passed to drawPage. Ids with no case draw
            // nothing.
            drawPage(this.gameState.tabPages[this.gameState.tabIndex]);
            // The tutorial layer is drawn over the page.
            drawHints();
        }
    }


    private void drawHighlight(int x, int y, int width, int height) {
        // highlightOrder turns the tick into a colour index, producing a seven-tick cycle.
        drawHighlightBox(this.highlightOrder[this.gameState.tick
                % this.highlightOrder.length],
                x, y, width, height);
    }


    private void drawHighlightBox(byte colorIndex, int x, int y, int width, int height) {
        this.painter.graphics.setColor(this.colorTable[colorIndex]);
        // Three overlapping rectangles grow the box by 2 px on each side, with rounded corners.
        this.painter.graphics.fillRect(x, y - 2, width, (height + 0) + 4);
        this.painter.graphics.fillRect(x - 1, y - 1, (width + 0) + 2,
                (height + 0) + 2);
        this.painter.graphics.fillRect(x - 2, y, (width + 0) + 4, height
                    + 0);
    }


    private void drawPage(byte pageId) {
        // Page ids 3 to 10 each map to one page. Other ids draw nothing.
        switch (pageId) {
            case 3:
                drawProfilePage();
                return;
            case 4:
                drawQuestPage();
                return;
            case 5:
                drawAchievementPage();
                return;
            case 6:
                drawMenuPage();
                return;
            case 7:
                drawFishPage();
                return;
            case 8:
                drawPaidShopPage();
                break;
            case 9:
                drawLevelPage();
                return;
            case 10:
                drawEquipPage();
                return;
        }
    }


    private void drawProfilePage() {
        drawPlayer(this.playerX, this.playerY);
        drawRodIcon();
        drawCharacterInfo((byte) 0);
        drawRightButton();
        drawMoneyFooter();
    }


    private void drawEquipPage() {
        // gameState.dialogKind 0 shows the equipped rod and stats, and 1 shows the owned rods row
        // with the selected rod's stats.
        if (this.gameState.dialogKind == 0) {
            drawPlayer(this.playerX, this.playerY);
            drawRodIcon();
            if (!this.gameState.locked) {
                // The rim shows only while focus is inside the page, not on the tab row.
                drawChoiceRim(this.avatarX, this.avatarY);
            }
            drawActionButton();
            drawCharacterInfo((byte) 1);
        } else if (this.gameState.dialogKind == 1) {
            drawPlayer(this.playerX, this.playerY);
            drawItemInfo(this.gameState.selectedItem);
            drawActionButton();
            drawSlotRow();
        }
        drawLeftButton((byte) 0);
        drawRightButton();
        drawMoneyFooter();
    }


    private void drawCharacterInfo(byte mode) {
        int startY = this.playerY + 10;
        // The box runs from y 113 to just above the right button: 211 - 113 - 2 = 96 px.
        int height = this.exitButtonRect[1] - startY - 2;
        this.painter.graphics.setColor(0xC7B3A2);
        this.painter.graphics.fillRect(57, startY, 206, height);
        int y = startY + 0;
        // Values start three character widths to the right of the labels. Rows are 24 px apart.
        int valueX = 67 + (charWidth * 3);
        drawText("C\u1ea5p: ", 67, y + 0, 20, 5325876);
        // mode 0 shows the player's current stats, and mode 1 works them out from the level.
        if (mode == 0) {
            drawText("" + this.gameState.player.stats.level + "    \u59dc\u5c0f\u9c7c", valueX, y + 0, 20, 5325876);
        } else if (mode == 1) {
            drawText("" + this.gameState.player.stats.level + "    \u59dc\u5c0f\u9c7c", valueX, y + 0, 20, 5325876);
        }
        drawText("EXP: ", 67, y + 24, 20, 5325876);
        if (mode == 0) {
            drawText("" + this.gameState.player.stats.exp + " / " + this.gameState.player.stats.expNeeded, valueX, y + 24, 20, 5325876);
        } else if (mode == 1) {
            // Mode 1 shows the exp needed for the current level from GameState.expFor, not
            // expNeeded.
            drawText("" + this.gameState.player.stats.exp + " / " + GameState.expFor(this.gameState.player.stats.level), valueX, y + 24, 20, 5325876);
        }
        drawText("S\u1ee9c: ", 67, y + 48, 20, 5325876);
        if (mode == 0) {
            drawText("" + this.gameState.player.stats.hp + " / " + this.gameState.player.stats.maxHp, valueX, y + 48, 20, 5325876);
        } else if (mode == 1) {
            // Mode 1 shows full health, maxHpFor(level) over itself.
            drawText("" + this.gameState.maxHpFor(this.gameState.player.stats.level) + " / " + this.gameState.maxHpFor(this.gameState.player.stats.level), valueX, y + 48, 20, 5325876);
        }
        drawText("C\u1ea7n: ", 67, y + 72, 20, 5325876);
        if (mode == 0) {
            drawText(this.gameState.itemNames[this.gameState.equipIndex][0], valueX, y + 72, 20, this.gameState.rarityColor(this.gameState.equipIndex));
        } else if (mode == 1) {
            drawText(this.gameState.itemNames[this.gameState.equipIndex][0], valueX, y + 72, 20, this.gameState.rarityColor(this.gameState.equipIndex));
        }
    }


    private void drawRodIcon() {
        // A negative equipIndex means no rod, so the empty icon is drawn.
        if (this.gameState.equipIndex >= 0) {
            this.painter.graphics.drawImage(
                    this.fishRodIcons[this.gameState.equipIndex], this.avatarX, this.avatarY, 20);
        } else {
            this.painter.graphics.drawImage(this.emptyIcon, this.avatarX, this.avatarY, 20);
        }
    }


    private void drawSlotRow() {
        int endIdx = this.gameState.ownedFlags.length;
        // Shows at most three rods. The selected rod 5 with inputMode 2 shows rods 3 to 5, with
        // the selected one in the third slot at x 70 + 2 * 53 = 176.
        int startIdx = this.gameState.selectedItem - this.inputMode;
        if (startIdx < 0) {
            startIdx = 0;
        }
        if (endIdx - startIdx > 3) {
            endIdx = startIdx + 3;
        }
        for (int i = startIdx; i < endIdx; i++) {
            if (i < this.gameState.ownedFlags.length) {
                // Rods not owned show the empty icon.
                if (this.gameState.ownedFlags[i] != 0) {
                    this.painter.graphics.drawImage(
                            this.fishRodIcons[i], this.columnX + (i - startIdx)
                                    * (43 + this.gap), this.rowY, 20);
                } else {
                    this.painter.graphics.drawImage(
                            this.emptyIcon, this.columnX + (i - startIdx)
                                    * (43 + this.gap), this.rowY, 20);
                }
                if (i == this.gameState.selectedItem) {
                    drawChoiceRim(this.columnX + (i - startIdx)
                            * (43 + this.gap), this.rowY);
                }
            }
        }
        // Page arrows nudged one pixel outward every two ticks.
        this.painter.graphics.drawImage(this.arrowImages[2], this.arrowBounds[0][0]
                - ((this.gameState.tick / 2) % 2), this.arrowBounds[0][1], 20);
        this.painter.graphics.drawImage(this.arrowImages[3], this.arrowBounds[1][0]
                + ((this.gameState.tick / 2) % 2), this.arrowBounds[1][1], 20);
    }


    private void drawActionButton() {
        this.painter.graphics.drawImage(
                this.actionImages[0], this.actionBounds[0], this.actionBounds[1], 20);
    }


    private void drawItemInfo(byte itemIndex) {
        int startY = this.playerY + 10;
        int height = this.exitButtonRect[1] - startY - 2;
        this.painter.graphics.setColor(0xC7B3A2);
        this.painter.graphics.fillRect(57, startY, 206, height);
        int y = startY + 0;
        int valueX = 67 + (charWidth * 3);
        // Stats are shown only for an owned rod in range. Otherwise a single notice is shown.
        if (itemIndex >= 0 && itemIndex < this.gameState.ownedFlags.length
                && this.gameState.ownedFlags[itemIndex] != 0) {
            drawText(" C\u1ea5p ", 67, y + 0, 20, 5325876);
            // Column 0 of itemStats is drawn as the rod's value in white. The name is
            // right-aligned at x 253 in its rarity colour.
            drawText(this.gameState.itemStats[itemIndex][0] + "", valueX, y + 0, 20,
                    0xFFFFFF);
            drawText(this.gameState.itemNames[itemIndex][0], 253, y + 0, 24,
                    this.gameState.rarityColor(itemIndex));
            drawText("T\u1ea3i", 67, y + 24, 20, 5325876);
            // Columns 1, 3 and 4 are each compared with the equipped rod's value.
            drawStatPair(this.gameState.itemStats[itemIndex][1], this.gameState.itemStats[this.gameState.equipIndex][1], valueX, y + 24, 0xFFFFFF, 0xFD7C43);
            drawText("T\u1ed1c \u0111\u1ed9 ", 67, y + 48, 20, 5325876);
            drawStatPair(this.gameState.itemStats[itemIndex][3], this.gameState.itemStats[this.gameState.equipIndex][3], valueX, y + 48, 0xFFFFFF, 0xFD7C43);
            drawText("C\u00f4ng", 67, y + 72, 20, 5325876);
            drawStatPair(this.gameState.itemStats[itemIndex][4], this.gameState.itemStats[this.gameState.equipIndex][4], valueX, y + 72, 0xFFFFFF, 0xFD7C43);
            return;
        }
        drawText("Ch\u01b0a \u0111\u1ea1t!", 160, y + 0, 17, 5325876);
    }


    private void drawStatPair(int current, int other, int x, int y, int baseColor, int diffColor) {
        String cur = String.valueOf(current);
        int curWidth = this.font.stringWidth(cur);
        drawText(cur, x, y, 20, baseColor);
        String diff;
        if (current >= other) {
            // The difference is signed: 30 against 45 draws "30-15", and equal values draw "+0".
            diff = "+" + (current - other);
        } else {
            diff = "-" + (other - current);
        }
        drawText(diff, x + curWidth, y, 20, diffColor);
    }


    private void drawQuestPage() {
        int startY = this.topY + 19 + 10;
        // Text starts four character widths left of the centre.
        int startX = 160 - (4 * this.charWidth);
        drawText("M\u1ee5c ti\u00eau: ", startX, startY + (30 * 0), 20, 2176801);
        int y = startY + (30 * 1);
        byte row = (byte) 1;
        // goals holds pairs of a fish id and a required count. The progress entry is read at
        // the count's offset, i+1.
        for (byte i = 0; i < this.gameState.goals.length; i = (byte) (i + 2)) {
            drawText(this.gameState.world.fishNames[this.gameState.goals[i]][0]
                            + "\uff1a"
                            + this.gameState.progress[i + 1]
                            + "/"
                            + this.gameState.goals[i + 1],
                    startX, y, 20, 2176801);
            y += 30;
            row = (byte) (row + 1);
        }
        // The reward rows follow directly after the last goal row. Example: two goals
        // (length 4) leave row at 3, so the header sits at row 3, gold at row 4 and EXP at
        // row 5, each row 30 px.
        byte goldRow = (byte) (row + 1);
        drawText("Ph\u1ea7n th\u01b0\u1edfng: ", startX, startY + (30 * row), 20, 2176801);
        byte expRow = (byte) (goldRow + 1);
        drawText("Ti\u1ec1n v\u00e0ng:" + this.gameState.gold, startX, startY + (30 * goldRow),
                20, 2176801);
        drawText("EXP: " + this.gameState.player.stats.exp, startX, startY + (30 * expRow),
                20, 2176801);
        drawRightButton();
        drawMoneyFooter();
    }


    private void drawAchievementPage() {
        int boxX = 0;
        int boxY = 0;
        for (byte row = 0; row < 2; row = (byte) (row + 1)) {
            for (byte col = 0; col < 4; col = (byte) (col + 1)) {
                boxX = 66 + (col * 48);
                boxY = this.achievementGridY + (row * 48);
                // Cell index = page * 8 + row * 4 + col, so page 1, row 1, column 2 is item 14.
                // Cells past the list are left blank.
                int itemIdx = (this.pageIndex * 4 * 2) + (row * 4) + col;
                if (itemIdx < this.gameState.itemCounts.length) {
                    if (this.gameState.itemCounts[itemIdx] <= 0) {
                        this.painter.graphics.drawImage(this.emptyIcon, boxX, boxY,
                                20);
                    } else {
                        this.painter.graphics.drawImage(this.achievementIcons[0], boxX,
                                boxY, 20);
                    }
                    if (this.selectedCol == col && this.selectedRow == row
                            && !this.gameState.locked) {
                        drawChoiceRim(boxX, boxY);
                    }
                }
            }
        }
        // A left arrow shows when earlier pages exist, and a right one while items remain past
        // this page. Anchors 10 and 6 centre them vertically beside the grid.
        if (this.pageIndex > 0) {
            this.painter.graphics.drawImage(this.arrowImages[2], 60
                            - ((this.gameState.tick / 2) % 2), (this.achievementGridY + 48)
                            - 2,
                    10);
        }
        if ((this.pageIndex + 1) * 8 < this.gameState.itemCounts.length) {
            this.painter.graphics.drawImage(this.arrowImages[3], 260
                            + ((this.gameState.tick / 2) % 2), (this.achievementGridY + 48)
                            - 2,
                    6);
        }
        int infoStartY = this.infoBoxY;
        // The info box runs from y 134 to 226: height 228 - 128 - 2 = 98.
        int height = (228 - (infoStartY - 6)) - 2;
        fillFrame(0x939484, 57, infoStartY, 206, height);
        this.painter.graphics.setColor(0xADB59C);
        this.painter.graphics.fillRect(57 + 2, infoStartY + 2, 206 - 4, height - 4);
        if (!this.gameState.locked) {
            int contentStartY = infoStartY + 2;
            int contentHeight = height - 4;
            // The selection is shown only while focus is in the grid.
            byte selIdx = (byte) (((this.pageIndex * 4) * 2) + (this.selectedRow * 4) + this.selectedCol);
            if (selIdx >= 0 && selIdx < this.gameState.itemCounts.length) {
                drawText(this.gameState.itemInfo[selIdx][0], 160,
                        contentStartY, 17, 0x9408EB);
            }
            if (this.detailText != null) {
                int textStartY = contentStartY + (this.fontHeight + 4);
                // Below the title line, with 19 px left at the bottom.
                int textHeight = contentHeight - ((this.fontHeight + 4) + 19);
                int textX = 57 + 2;
                int textWidth = 206 - 4;
                this.painter.graphics.setClip(textX, textStartY, textWidth, textHeight);
                // Text starts at the clip's bottom minus scrollOffset, so a larger scrollOffset moves it up.
                // Text that fits is pinned at scrollOffset = textHeight, which places its top at
                // textStartY.
                if (measureText(this.detailText, textWidth)[0] < textHeight / (this.fontHeight + 2)) {
                    this.gameState.scrollOffset = textHeight;
                }
                int drawnLines = drawColoredText(this.detailText, textX,
                        (textHeight + textStartY)
                                - this.gameState.scrollOffset,
                        textWidth, 0x525A4A);
                // The text rises 2 px per paint until it has passed the top. It then restarts at
                // fontHeight, one line's height above the clip bottom.
                if (this.gameState.scrollOffset < (drawnLines * this.fontHeight) + textHeight) {
                    this.gameState.scrollOffset += 2;
                } else {
                    this.gameState.scrollOffset = this.fontHeight;
                }
                this.painter.graphics.setClip(0, 0, 320, 240);
            }
        }
        drawRightButton();
        drawMoneyFooter();
    }


    private void drawMenuPage() {
        for (byte i = 0; i < this.menuIndices.length; i = (byte) (i + 1)) {
            if (i == this.gameState.selectedItem && !this.gameState.locked) {
                this.painter.graphics.setColor(0xD3BAA3);
                // Highlight band eight characters wide, centred behind the selected item.
                this.painter.graphics.fillRect(160 - (4 * this.charWidth),
                        (this.itemOffsetY + (this.itemHeight * i)),
                        8 * this.charWidth, this.fontHeight + 8);
                drawText(this.menuItems[this.menuIndices[i]], 160, this.itemOffsetY
                                + (this.itemHeight * i) + 4,
                        17, 0x3A3C2C);
            } else {
                drawText(this.menuItems[this.menuIndices[i]], 160, this.itemOffsetY
                                + (this.itemHeight * i) + 4,
                        17, 0x6A6C5C);
            }
        }
        drawLeftButton((byte) 0);
        drawRightButton();
        drawMoneyFooter();
        // gameState.dialogKind 1 confirms a return to the menu, and 2 confirms it along with the
        // exp and gold loss.
        if (this.gameState.dialogKind != 0) {
            switch (this.gameState.dialogKind) {
                case 1:
                    showMessageDialog("X\u00e1c nh\u1eadn v\u1ec1 Menu ch\u00ednh?", (byte) 0, (byte) 1);
                    return;
                case 2:
                    showMessageDialog(
                            "T\u1eeb b\u1ecf nhi\u1ec7m v\u1ee5 \u0111\u1ec3 v\u1ec1 Menu ch\u00ednh, s\u1ebd tr\u1eeb "
                                    + this.expLoss
                                    + " EXP, "
                                    + this.goldLoss
                                    + " v\u00e0ng, x\u00e1c nh\u1eadn ti\u1ebfp t\u1ee5c?",
                            (byte) 0, (byte) 1);
                    return;
                default:
                    return;
            }
        }
    }


    private void drawFishPage() {
        int y2 = 0;
        int cellY = 0;
        for (byte irow = 0; irow < 2; irow++) {
            for (byte icol = 0; icol < 4; icol++) {
                y2 = 66 + icol * 48;
                cellY = this.firstItemY + irow * 48;
                int index;
                // Cell index = page * 8 + row * 4 + col. The icon is indexed by the cell, and the
                // name by fishIds at that cell.
                if ((index = this.pageIndex * 4 * 2 + irow * 4 + icol) < this.gameState.caughtCounts.length) {
                    if (this.gameState.caughtCounts[index] <= 0) {
                        this.painter.graphics.drawImage(this.emptyIcon, y2, cellY, 20);
                    } else {
                        this.painter.graphics.drawImage(this.fishIcons[index], y2, cellY, 20);
                    }
                    if (this.selectedCol == icol && this.selectedRow == irow
                            && !this.gameState.locked) {
                        drawChoiceRim(y2, cellY);
                    }
                }
            }
        }
        // tick / 2 % 2 alternates 0 and 1 every two frames, nudging the page arrows
        // outward by one pixel.
        if (this.pageIndex > 0) {
            this.painter.graphics.drawImage(this.arrowImages[2],
                    60 - this.gameState.tick / 2 % 2, this.firstItemY + 48 - 2, 10);
        }
        if (8 * (this.pageIndex + 1) < this.gameState.caughtCounts.length) {
            this.painter.graphics.drawImage(this.arrowImages[3],
                    260 + this.gameState.tick / 2 % 2, this.firstItemY + 48 - 2, 6);
        }
        y2 = this.gridPanelY;
        // Info box height: 228 - (134 - 6) - 2 = 98.
        cellY = 228 - (y2 - 6) - 2;
        fillFrame(9671812, 57, y2, 206, cellY);
        this.painter.graphics.setColor(11384220);
        this.painter.graphics.fillRect(59, y2 + 2, 202, cellY - 4);
        if (!this.gameState.locked) {
            int textY = y2 + 2;
            int textHeight = cellY - 4;
            byte index;
            if ((index = (byte) (this.pageIndex * 4 * 2 + this.selectedRow * 4
                    + this.selectedCol)) >= 0 && index < this.gameState.caughtCounts.length) {
                drawText(this.gameState.world.fishNames[this.gameState.fishIds[index]][0], 160,
                        textY, 17, 9701611);
            }
            if (this.fishText != null) {
                textY += this.fontHeight + 4;
                textHeight = textHeight - (this.fontHeight + 4 + 19);
                this.painter.graphics.setClip(59, textY, 202, textHeight);
                // Same scrolling rule as the achievement box, sharing gameState.scrollOffset.
                if (measureText(this.fishText, 202)[0] < textHeight / (this.fontHeight + 2)) {
                    this.gameState.scrollOffset = textHeight;
                }
                int lineCount = drawColoredText(this.fishText, 59, textY + textHeight - this.gameState.scrollOffset,
                        202, 5397066);
                if (this.gameState.scrollOffset < lineCount * this.fontHeight + textHeight) {
                    this.gameState.scrollOffset += 2;
                } else {
                    this.gameState.scrollOffset = this.fontHeight;
                }
                this.painter.graphics.setClip(0, 0, 320, 240);
            }
        }
        drawRightButton();
        drawMoneyFooter();
    }


    private void drawHookButton() {
        // While newRods is non-zero the first two images alternate; otherwise the last image is
        // drawn.
        if (this.gameState.newRods != 0) {
            this.painter.graphics.drawImage(this.hookFrames[this.gameState.tick / 2 % 2], this.hookRect[0],
                    this.hookRect[1], 20);
        } else {
            this.painter.graphics.drawImage(this.hookFrames[this.hookFrames.length - 1], this.hookRect[0],
                    this.hookRect[1], 20);
        }
        // The marker sits left of the hook button, vertically centred (anchor 10, VCENTER|RIGHT).
        this.painter.graphics.drawImage(this.actionImages[1], this.hookRect[0] - 5,
                this.hookRect[1] + this.hookRect[3] / 2, 10);
    }


    private void drawLevelPage() {
        drawHookButton();
        int x = 0;
        int y = 0;
        for (byte irow = 0; irow < 2; irow++) {
            for (byte icol = 0; icol < 4; icol++) {
                x = 66 + icol * 48;
                // Level cells are 48 px wide and 53 px apart vertically.
                y = this.listY + irow * 53;
                byte index;
                if ((index = (byte) (this.pageIndex * 4 * 2 + irow * 4
                        + icol)) < this.gameState.levelStatus.length) {
                    // levelStatus 0 shows the locked icon. Any other value picks icon status - 1
                    // plus either the cleared mark or the level number.
                    if (this.gameState.levelStatus[index] == 0) {
                        drawMissionIcon((byte) 4, x, y);
                    } else {
                        drawMissionIcon((byte) (this.gameState.levelStatus[index] - 1), x, y);
                        // Cleared levels show the cleared icon; others show their number counted from 1.
                        if (ImageLoader.indexOf(index, this.gameState.clearedLevels) >= 0) {
                            this.painter.graphics.drawImage(this.clearedIcon, x + 21, y + 8, 17);
                        } else {
                            drawNumber((byte) 0, index + 1, x + 21, y + 8, 17);
                        }
                    }
                    if (this.selectedCol == icol && this.selectedRow == irow
                            && !this.gameState.locked) {
                        drawChoiceMissionRim(x, y);
                    }
                    // Marks the newest level opened, centered on the cell (anchor 3).
                    if (this.gameState.currentLevel == index) {
                        this.painter.graphics.drawImage(this.newMarker, x + 21, y + 2, 3);
                    }
                }
            }
        }
        if (this.pageIndex > 0) {
            this.painter.graphics.drawImage(this.arrowImages[2],
                    60 - this.gameState.tick / 2 % 2, this.listY + 53 - 2, 10);
        }
        if (8 * (this.pageIndex + 1) < this.gameState.levelStatus.length) {
            this.painter.graphics.drawImage(this.arrowImages[3],
                    260 + this.gameState.tick / 2 % 2, this.listY + 53 - 2, 6);
        }
        y = this.levelInfoY;
        // Info box from y 164: height 228 - 158 - 2 = 68.
        int textHeight = 228 - (y - 6) - 2;
        fillFrame(9671812, 57, y, 206, textHeight);
        this.painter.graphics.setColor(11384220);
        this.painter.graphics.fillRect(59, y + 2, 202, textHeight - 4);
        int textY = y + 2;
        textHeight = textHeight - 4;
        // While the focus is on the tab row (locked), only the heading is shown and the level
        // text is not scrolled.
        if (this.gameState.locked) {
            drawText("Tiến vào lựa chọn cửa ải", 160, textY, 17, 9701611);
        } else if (this.levelInfo != null) {
            // 19 px are left clear at the bottom of the text area.
            textHeight = textHeight - 19;
            this.painter.graphics.setClip(59, textY, 202, textHeight);
            if (measureText(this.levelInfo, 202)[0] < textHeight / (this.fontHeight + 2)) {
                this.gameState.scrollOffset = textHeight;
            }
            int lineCount = drawColoredText(this.levelInfo, 59, textY + textHeight - this.gameState.scrollOffset,
                    202, 5397066);
            if (this.gameState.scrollOffset < lineCount * this.fontHeight + textHeight) {
                this.gameState.scrollOffset += 2;
            } else {
                this.gameState.scrollOffset = this.fontHeight;
            }
            this.painter.graphics.setClip(0, 0, 320, 240);
        }
        drawLeftButton((byte) 0);
        drawRightButton();
        drawMoneyFooter();
    }


    private void drawShopScreen() {
        if (!updatePanel()) {
            drawText("Ngư Cụ Điếm", 160, this.topY, 17, 8531237);
            for (byte icol = 0; icol < 4; icol++) {
                // Cell index = page * 8 + row * 4 + column. Items not yet unlocked show the empty
                // icon.
                for (byte irow = 0; irow < 2; irow++) {
                    byte index;
                    if ((index = (byte) (8 * this.shopPage + irow * 4 + icol)) < this.gameState.shopItemIds.length) {
                        if (this.gameState.shopUnlocked[index] <= 0) {
                            this.painter.graphics.drawImage(this.emptyIcon, 66 + icol * 48,
                                    this.shopGridY + irow * 48, 20);
                        } else {
                            this.painter.graphics.drawImage(this.fishRodIcons[this.gameState.shopItemIds[index]],
                                    66 + icol * 48, this.shopGridY + irow * 48, 20);
                        }
                    }
                }
            }
            // The cursor's row and column on the page: cursor 13 on page 1 is slot 5, row 1,
            // column 1, drawn at (114, 87).
            byte cursorRow = (byte) ((this.gameState.shopCursor - 8 * this.shopPage) / 4);
            drawChoiceRim(66 + (byte) (this.gameState.shopCursor - 8 * this.shopPage - cursorRow * 4) * 48,
                    this.shopGridY + cursorRow * 48);
            if (this.shopPage > 0) {
                this.painter.graphics.drawImage(this.arrowImages[2],
                        60 - this.gameState.tick / 2 % 2, this.shopGridY + 48 - 2, 10);
            }
            if (8 * (this.shopPage + 1) < this.gameState.shopItemIds.length) {
                this.painter.graphics.drawImage(this.arrowImages[3],
                        260 + this.gameState.tick / 2 % 2, this.shopGridY + 48 - 2, 6);
            }
            int panelY = this.infoPanelY;
            // Info box from y 135: height 228 - 129 - 2 = 97.
            int textHeight = 228 - (panelY - 6) - 2;
            fillFrame(9671812, 57, panelY, 206, textHeight);
            this.painter.graphics.setColor(11384220);
            this.painter.graphics.fillRect(59, panelY + 2, 202, textHeight - 4);
            if (this.gameState.shopCursor >= 0 && this.gameState.shopCursor < this.gameState.shopItemIds.length) {
                int textY = panelY + 2;
                textHeight = textHeight - 4 - 19;
                // The name line shows only for unlocked items, with "(Đã có)" added once the rod
                // is owned. It shifts the text down one line.
                if (this.gameState.shopUnlocked[this.gameState.shopCursor] != 0) {
                    String name = this.gameState.itemNames[this.gameState.shopItemIds[this.gameState.shopCursor]][0];
                    if (this.gameState.ownedFlags[this.gameState.shopItemIds[this.gameState.shopCursor]] != 0) {
                        name = new StringBuffer().append(name).append("(Đã có)")
                                .toString();
                    }
                    drawText(name, 160, textY, 17, this.gameState.rarityColor(
                            this.gameState.shopItemIds[this.gameState.shopCursor]));
                    textY += this.fontHeight + 4;
                    textHeight -= this.fontHeight + 4;
                }
                this.painter.graphics.setClip(59, textY, 202, textHeight);
                // Same scrolling rule as the other panels, but the offset is kept in shopScroll.
                if (measureText(this.infoText, 202)[0] < textHeight / (this.fontHeight + 2)) {
                    this.shopScroll = textHeight;
                }
                int lineCount = drawColoredText(this.infoText, 59, textY + textHeight - this.shopScroll, 202,
                        5397066);
                if (this.shopScroll < lineCount * this.fontHeight + textHeight) {
                    this.shopScroll += 2;
                } else {
                    this.shopScroll = this.fontHeight;
                }
                this.painter.graphics.setClip(0, 0, 320, 240);
            }
            drawLeftButton((byte) 1);
            drawRightButton();
            drawMoneyFooter();
            // purchaseState 1 asks for confirmation with tick and cross. States 2 to 5 show
            // results without buttons.
            if (this.gameState.purchaseState != 0) {
                if (this.gameState.purchaseState == 1) {
                    showMessageDialog("Xác nhận mua?", (byte) 0, (byte) 1);
                } else if (this.gameState.purchaseState == 2) {
                    showMessageDialog("Mua thành công!", (byte) -1, (byte) -1);
                } else if (this.gameState.purchaseState == 3) {
                    showMessageDialog(" vàng không đủ!", (byte) -1, (byte) -1);
                } else if (this.gameState.purchaseState == 4) {
                    showMessageDialog("Đã có!", (byte) -1, (byte) -1);
                } else if (this.gameState.purchaseState == 5) {
                    showMessageDialog("Mua thành công, đã trang bị!",
                            (byte) -1, (byte) -1);
                    return;
                }
            }
        }
    }


    private void drawIslandScreen() {
        if (!updatePanel()) {
            // Anchor 65 draws the island name baseline-centred just above the tabs.
            drawText(this.islandNames[this.gameState.selectedIsland], 160, this.buttonY - 5, 65, 8531237);
            byte l;
            for (l = 0; l < this.buttonIndexes.length; l++) {
                // The tab at selectedSlot uses the selected strip.
                if (this.gameState.selectedSlot == l) {
                    drawRegionFrame((byte) 1, this.buttonIndexes[l],
                            this.buttonStartX + l * (31 + this.buttonGap) + 15, this.buttonY + 9, 3);
                } else {
                    drawRegionFrame((byte) 0, this.buttonIndexes[l],
                            this.buttonStartX + l * (31 + this.buttonGap) + 15, this.buttonY + 9, 3);
                }
            }
            this.painter.graphics.drawImage(this.arrowImages[2],
                    this.tabArrowRects[0][0] - this.gameState.tick / 2 % 2, this.tabArrowRects[0][1], 20);
            this.painter.graphics.drawImage(this.arrowImages[3],
                    this.tabArrowRects[1][0] + this.gameState.tick / 2 % 2, this.tabArrowRects[1][1], 20);
            int textX = 160 - 4 * this.charWidth;
            // Detail rows start below the tabs, 25 px apart.
            int textY = this.buttonY + 19 + 10;
            l = 0;
            // goals holds pairs of fish id and count, so it steps by 2 and reads j + 1 as the
            // count.
            for (byte j = 0; j < this.gameState.goals.length; j += 2) {
                drawText(new StringBuffer().append(this.gameState.world.fishNames[this.gameState.goals[j]][0])
                        .append("：").append(this.gameState.goals[j + 1]).append(" con").toString(),
                        textX, textY + 25 * l, 20, 5325876);
                l++;
            }
            // The rows below the goals: required level, recommended item in its rarity colour,
            // exp, then gold.
            drawText(new StringBuffer().append("Cấp yêu cầu: ")
                    .append(this.gameState.requiredLevel(this.gameState.selectedIsland))
                    .append(" cấp ").toString(), textX, textY + 25 * l, 20, 5325876);
            l = (byte) (l + 1);
            drawText(new StringBuffer().append("Đề nghị có: ")
                    .append(this.gameState.itemNames[this.gameState.recommendedItem(this.gameState.selectedIsland)][0])
                    .toString(), textX, textY + 25 * l,
                    20, this.gameState.rarityColor(this.gameState.recommendedItem(this.gameState.selectedIsland)));
            l = (byte) (l + 1);
            drawText(new StringBuffer().append("EXP: ").append(this.gameState.player.stats.exp)
                    .toString(), textX, textY + 25 * l, 20, 5325876);
            drawText(new StringBuffer().append("Vàng: ").append(this.gameState.gold).toString(), textX,
                    textY + 25 * (byte) (l + 1), 20, 5325876);
            if (this.gameState.isCompleted(this.gameState.selectedIsland, this.gameState.selectedSlot)) {
                // Anchor 40, BOTTOM|RIGHT, at (255, 213).
                this.painter.graphics.drawImage(this.checkImage, 255, 213, 40);
            }
            drawLeftButton((byte) 0);
            drawRightButton();
            drawMoneyFooter();
            if (this.messageCode != 0) {
                switch (this.messageCode) {
                    case 1:
                        showMessageDialog("Chức năng chưa mở!", (byte) -1, (byte) -1);
                        break;
                    case 2:
                        showMessageDialog(new StringBuffer().append("Cấp bậc chưa đủ! Cần ")
                                .append(this.gameState.requiredLevel(this.gameState.selectedIsland))
                                .append(" cấp, trước mắt").append(this.gameState.player.stats.level)
                                .append(" cấp, có thể hồi phía trước cửa ải luyện cấp.").toString(),
                                (byte) -1, (byte) -1);
                        break;
                }
            }
        }
    }


    public final void drawHints() {
        if (this.gameState.tutorialActive) {
            // The tiled overlay covers the whole screen before the step's pointer and highlighted
            // items are drawn.
            drawTiledImage((byte) 2, 0, 0, 320, 240);
            switch (this.gameState.tutorialStep) {
                case 0:
                    // Pointers are placed relative to the player or the target, converted to the
                    // screen by the camera. Steps without a case only show the text below.
                    drawPointer((byte) 0, this.camera.toScreenX(this.gameState.world.player.left - 10),
                            this.camera.toScreenY(this.gameState.world.player.top) - 5);
                    break;
                case 1:
                    // Points just past the player's right edge: centre plus the half-width, plus
                    // 10.
                    drawPointer((byte) 2,
                            this.camera.toScreenX(this.gameState.world.player.centerX
                                    + Math.abs(this.gameState.world.player.centerX - this.gameState.world.player.left)
                                    + 10),
                            this.camera.toScreenY(this.gameState.world.player.top) - 5);
                    break;
                case 2:
                    drawPointer((byte) 1, this.camera.toScreenX(this.gameState.world.targetX()),
                            this.camera.toScreenY(this.gameState.world.targetY()));
                    break;
                case 4:
                    drawGoals(true);
                    // Points just below the goals list, which has one row per goal pair at
                    // fontHeight + 3 each.
                    drawPointer((byte) 4, 320 - 3 * this.charWidth,
                            5 + this.gameState.goals.length / 2 * (this.fontHeight + 3));
                    break;
                case 5:
                    // Three pointers around the player: above, at the left and below.
                    drawPointer((byte) 3, this.camera
                            .toScreenX(this.gameState.world.player.left - 5),
                            this.camera.toScreenY(this.gameState.world.player.centerY - 7 - 15));
                    drawPointer((byte) 7, this.camera
                            .toScreenX(this.gameState.world.player.left - 5 - 15),
                            this.camera.toScreenY(this.gameState.world.player.centerY));
                    drawPointer((byte) 4, this.camera
                            .toScreenX(this.gameState.world.player.left - 5),
                            this.camera.toScreenY(this.gameState.world.player.centerY + 15) - 4);
                    break;
                case 6:
                    // The skill button is redrawn above the overlay with a pointer on its top
                    // edge.
                    drawTouchButtons((byte) 0);
                    drawPointer((byte) 5,
                            this.buttonRects[0][0] + this.buttonRects[0][2] / 2,
                            this.buttonRects[0][1]);
                    break;
                case 7:
                    // The second button and pointer show only while tutorialFlag is 0.
                    if (this.gameState.tutorialFlag == 0) {
                        drawTouchButtons((byte) 1);
                        drawPointer((byte) 7, this.buttonRects[1][0], this.buttonRects[1][1]
                                + this.buttonRects[1][3] / 2);
                    }
                    break;
                case 9:
                    drawHookButton();
                    drawPointer((byte) 4,
                            this.hookRect[0] + this.hookRect[2] / 2, this.hookRect[1] + this.hookRect[3]);
                    break;
            }
        }
        if (this.gameState.tutorialActive && this.gameState.tutorialTextVisible) {
            // The current tutorial line is shown in a message box without buttons.
            showMessageDialog(this.tutorialTexts[this.gameState.tutorialStep][this.gameState.tutorialLine],
                    (byte) -1, (byte) -1);
        }
    }


    private void drawPointer(byte direction, int posX, int posY) {
        // Directions 0 to 9 choose an image, transform and anchor. Most of them bob one pixel
        // every two ticks along their axis, and direction 3 stays still.
        switch (direction) {
            case 0:
                this.painter.drawTransformed(this.arrowSprites[0],
                        posX - this.gameState.tick / 2 % 2, posY, 6, 3);
                return;
            case 1:
                this.painter.drawTransformed(this.arrowSprites[0], posX, posY
                        + this.gameState.tick / 2 % 2, 3, 17);
                return;
            case 2:
                this.painter.drawTransformed(this.arrowSprites[0],
                        posX + this.gameState.tick / 2 % 2, posY, 5, 3);
                return;
            case 3:
                this.painter.graphics.drawImage(this.arrowSprites[1], posX, posY, 33);
                return;
            case 4:
                this.painter.graphics.drawImage(this.arrowSprites[3], posX, posY
                        - this.gameState.tick / 2 % 2, 17);
                return;
            case 5:
                this.painter.drawTransformed(this.arrowSprites[3], posX, posY
                        + this.gameState.tick / 2 % 2, 3, 33);
                return;
            case 6:
                this.painter.drawTransformed(this.arrowSprites[3],
                        posX - this.gameState.tick / 2 % 2, posY, 6, 6);
                return;
            case 7:
                this.painter.drawTransformed(this.arrowSprites[3],
                        posX + this.gameState.tick / 2 % 2, posY, 5, 10);
                return;
            case 8:
                this.painter.graphics.drawImage(this.arrowSprites[2],
                        posX - this.gameState.tick / 2 % 2, posY
                                + this.gameState.tick / 2 % 2, 24);
                return;
            case 9:
                this.painter.drawTransformed(this.arrowSprites[2],
                        posX + this.gameState.tick / 2 % 2,
                        posY + this.gameState.tick / 2 % 2, 2, 20);
                return;
        }
    }


    public final void exitToWebsite() {
        try {
            // platformRequest hands a link to the platform. A failure is printed and shutdown goes
            // ahead.
            this.midlet.platformRequest("http://publisher.example");
        } catch (Exception e) {
            System.out.println("Network dị thường");
        }
        // Shutdown follows either way. run also releases the map and calls destroyApp once its
        // loop sees stopped.
        requestStop();
        this.midlet.destroyApp(true);
    }


    private void drawPaidShopPage() {
        for (byte row = 0; row < 4; row++) {
            for (byte col = 0; col < 2; col++) {
                int x = 72 + col * 95;
                int y = gridTop + row * 31;
                // Cell index = page * 8 + row * 2 + col, 4 rows by 2 columns. shopItems must cover
                // the whole page, since it is read without a bounds check.
                int index = pageIndex * 2 * 4 + row * 2 + col;
                itemLabel = paidItemNames[gameState.shopItems[index]][0];
                // Item 0 shows a fixed free-gold label instead of its name.
                if (gameState.shopItems[index] == 0) {
                    itemLabel = "Miễn phí vàng ";
                }
                // The highlight is drawn only while the focus is in the page (not locked).
                if (selectedCol == col && selectedRow == row && !gameState.locked) {
                    painter.graphics.setColor(13875875);
                    // Selected cells get an 80 x 28 band and darker text.
                    painter.graphics.fillRect(x, y, 80, 28);
                    drawText(itemLabel, x + 40, y + (28 - fontHeight) / 2, 17, 3816492);
                } else {
                    drawText(itemLabel, x + 40, y + (28 - fontHeight) / 2, 17, 6974556);
                }
            }
        }

        int boxTop = menuBottom;
        // Info box from y 164: height 228 - 158 - 2 = 68.
        int boxHeight = 228 - (boxTop - 6) - 2;
        fillFrame(9671812, 57, boxTop, 206, boxHeight);
        painter.graphics.setColor(11384220);
        painter.graphics.fillRect(59, boxTop + 2, 202, boxHeight - 4);
        if (!gameState.locked) {
            int boxInnerTop = boxTop + 2;
            int boxInnerHeight = boxHeight - 4;
            byte slot = (byte) (pageIndex * 2 * 4 + selectedRow * 2 + selectedCol);
            if (paidText != null) {
                boxInnerHeight -= 19;
                painter.graphics.setClip(59, boxInnerTop, 202, boxInnerHeight);
                if (slot >= 0 && slot < gameState.shopItems.length && gameState.shopItems[slot] == 0) {
                    // The free-gold text is rebuilt every paint. It shows the amount once the
                    // delay has passed, or else the wait in units of 600 ticks, never less than 1:
                    // 1500 ticks left shows 2.
                    if (gameState.freeGoldTicks >= gameState.freeGoldDelay()) {
                        paidText = "Miễn phí đạt được &" + gameState.freeGoldAmount() + " vàng #.!";
                    } else {
                        int remaining = gameState.freeGoldDelay() - gameState.freeGoldTicks;
                        int minutes = remaining / 600;
                        if (minutes <= 0) {
                            minutes = 1;
                        }
                        paidText = "Còn có &" + minutes + " phút # có thể nhận miễn phí lần nữa!";
                    }
                } else if (slot >= 0 && slot < gameState.shopItems.length && gameState.shopItems[slot] == 7) {
                    // Item 7 shows the unlock progress from getUnlockHint.
                    paidText = getUnlockHint();
                }
                // Same scrolling rule as the other info boxes.
                int lineCount = measureText(paidText, 202)[0];
                if (lineCount < boxInnerHeight / (fontHeight + 2)) {
                    gameState.scrollOffset = boxInnerHeight;
                }
                // Scroll the info text upwards inside the clipped box and restart once it has passed.
                int drawnLines = drawColoredText(paidText, 59, boxInnerTop + boxInnerHeight - gameState.scrollOffset, 202, 5397066);
                if (gameState.scrollOffset < drawnLines * fontHeight + boxInnerHeight) {
                    gameState.scrollOffset += 2;
                } else {
                    gameState.scrollOffset = fontHeight;
                }
                painter.graphics.setClip(0, 0, 320, 240);
            }
        }
        drawMoneyFooter();
        if (!gameState.locked) {
            // Free gold (0) and the item-7 unlock offer get left button 4. Every other item, and
            // the tab row's focus (locked), gets button 1.
            byte slot = (byte) (pageIndex * 2 * 4 + selectedRow * 2 + selectedCol);
            if (slot >= 0 && slot < gameState.shopItems.length
                    && (gameState.shopItems[slot] == 0 || gameState.shopItems[slot] == 7)) {
                drawLeftButton((byte) 4);
            } else {
                drawLeftButton((byte) 1);
            }
        } else {
            drawLeftButton((byte) 1);
        }
        drawRightButton();
        if (gameState.messageId != 0) {
            // messageId picks a notice. 6 shows paidMessage with tick and cross, and the others
            // show no buttons.
            if (gameState.messageId == 1) {
                showMessageDialog("Không mở!", (byte) -1, (byte) -1);
            } else if (gameState.messageId == 2) {
                showMessageDialog("Đã mua!", (byte) -1, (byte) -1);
            } else if (gameState.messageId == 3) {
                showMessageDialog("Đã đạt cấp cao nhất, không cần mua!", (byte) -1, (byte) -1);
            } else if (gameState.messageId == 4) {
                showMessageDialog("Còn có &" + remainingMinutes + " phút # có thể nhận miễn phí lần nữa!",
                        (byte) -1, (byte) -1);
            } else if (gameState.messageId == 5) {
                showMessageDialog("Miễn phí đạt được &" + remainingMinutes + " vàng #.!", (byte) -1,
                        (byte) -1);
            } else if (gameState.messageId == 6) {
                showMessageDialog(paidMessage, (byte) 0, (byte) 1);
            } else if (gameState.messageId == 7) {
                showMessageDialog(paidMessage, (byte) -1, (byte) -1);
            }
        }
    }


    public final String getUnlockHint() {
        // The amount left is 12 minus what was paid, held at 0: 5 paid leaves 7.
        String remaining = gameState.paidAmount >= 12 ? "0" : "" + (12 - gameState.paidAmount);
        return "Cần câu mạnh nhất, tiêu 12 đồng để nhận miễn phí, đã tiêu " + gameState.paidAmount
                + " đồng, còn cần trả phí " + remaining + " đồng, là có thể đạt được.";
    }


    private String getItemName(byte index) {
        return paidItemNames[index][0];
    }


    public final String getItemDesc(byte index) {
        return paidItemNames[index][1];
    }


    private static String buildSpendMessage(int cost, int count) {
        // Per-message cost by integer division: 6 over 3 messages is 2. count must not be 0.
        int each = cost / count;
        return "Chi phí" + cost + " đồng, cần gửi " + count + " tin nhắn," + each + " đồng ( Đã crack ), xác nhận?";
    }


    public final void computeCosts() {
        // Both start at 0, so an out-of-range difficulty or missing stats gives no loss.
        expLoss = 0;
        goldLoss = 0;
        byte level = gameState.requiredLevel(gameState.selectedIsland);
        // A negative required level counts as 0.
        if (level < 0) {
            level = 0;
        }
        if (gameState.difficulty >= 0 && gameState.difficulty < multipliers.length && gameState.player.stats != null) {
            // Experience loss is a percentage of expNeeded: expNeeded 500, level 3, difficulty 1
            // (x2) gives 500*3*2/100 = 30.
            expLoss = gameState.player.stats.expNeeded * level * multipliers[gameState.difficulty] / 100;
            if (expLoss < 0) {
                expLoss = 0;
            }
        }
        if (gameState.difficulty >= 0 && gameState.difficulty < multipliers.length) {
            // 200 gold per required level, times the multiplier: level 3 at difficulty 2 (x3)
            // loses 1800.
            goldLoss = level * 200 * multipliers[gameState.difficulty];
            if (goldLoss < 0) {
                goldLoss = 0;
            }
        }
    }


    public final void applyCosts() {
        // Uses the values from the last computeCosts. Both totals stop at 0 rather than going
        // negative.
        if (expLoss > 0 && gameState.player.stats != null) {
            gameState.player.stats.exp -= expLoss;
            if (gameState.player.stats.exp < 0) {
                gameState.player.stats.exp = 0;
            }
        }
        if (goldLoss > 0) {
            gameState.gold -= goldLoss;
            if (gameState.gold < 0) {
                gameState.gold = 0;
            }
        }
    }


    private void drawSendScreen() {
        // Draws the screen named by smsScreen underneath, then the panel slide. Content waits
        // until the slide ends.
        drawScreen(gameState.smsScreen);
        if (!drawPanelSlide()) {
            drawText(getItemName(gameState.smsItem), 160, 6 + (28 - fontHeight) / 2, 17, 8531237);
            drawDialogBox();
            drawMoneyFooter();
            // smsState 0 shows the item and its cost, 1 the next send prompt, 2 sending, 3 a
            // result, and 4 a failure.
            switch (gameState.smsState) {
                case 0:
                    drawColoredText(getItemDesc(gameState.smsItem) + buildSpendMessage(gameState.itemPrices[gameState.smsItem],
                            gameState.smsTotal), 62, 36, 196, 5325876);
                    drawLeftButton((byte) 1);
                    drawRightButton();
                    return;
                case 1:
                    drawText("Hiện tại gửi tin thứ " + (gameState.smsSent + 1) + " tin nhắn", 160, 120, 65,
                            5325876);
                    drawLeftButton((byte) 1);
                    drawRightButton();
                    return;
                case 2:
                    drawText("Đang gửi!", 160, 120, 65, 5325876);
                    return;
                case 3:
                    // Once every message is sent only success shows. Otherwise it reports the last
                    // one sent and offers the next.
                    if (gameState.smsSent >= gameState.smsTotal) {
                        drawText("Gửi thành công!", 160, 120, 65, 5325876);
                        drawRightButton();
                        return;
                    }
                    drawText(" Thứ " + gameState.smsSent + " tin nhắn gửi thành công", 160, 115, 65, 5325876);
                    drawText("Xác nhận gửi tin thứ " + (gameState.smsSent + 1) + " tin nhắn?", 160, 125, 17, 5325876);
                    drawLeftButton((byte) 1);
                    drawRightButton();
                    return;
                case 4:
                    drawText("Tin nhắn gửi thất bại", 160, 120 - fontHeight / 2 - 10, 65, 5325876);
                    drawText("Không tốn bất kì đồng nào", 160, 120 - fontHeight / 2, 17, 5325876);
                    drawText("Xin mời gửi lại tin nhắn", 160, 120 + fontHeight / 2 + 10, 17, 5325876);
                    drawLeftButton((byte) 1);
                    drawRightButton();
                    return;
                default:
                    return;
            }
        }
    }


    private String getChestInfo(int chest, int field) {
        // Rebuilt on each call so the level texts read the current chestLevels. Rows 0 to 3 give
        // name, description and a level notice, and rows 4 to 7 repeat the description as their
        // third entry.
        String[][] chests = {
                { "Hiên Viên quyển trục",
                        "Bảo rương mở ra Hiên Viên Tiên Can.",
                        "Cấp bậc chưa đủ, cần " + gameState.chestLevels[0] + " cấp mới có thể nhặt."
                        },
                {
                "Hộ thể quyển trục",
                        "Bảo rương trang bị một viên Hộ Thể Tiên Đan .",
                        "Cấp chưa đủ không thể mở, cần" + gameState.chestLevels[1] + " cấp. Mua Hộ thể tiên đan để không bị cấp bậc hạn chế."
                        },
                {
                "Lưu Phong quyển trục",
                        "Bảo rương mở ra Lưu Phong Tuyết Vũ.",
                        "Cấp bậc chưa đủ, cần " + gameState.chestLevels[2] + " cấp mới có thể nhặt, Lưu Phong Tuyết Vũ."
                        },
                {
                "Thượng Cổ Thần Binh",
                        "Bảo rương mở ra Thượng Cổ Thần Binh.",
                        "Cấp bậc chưa đủ, cần " + gameState.chestLevels[3] + " cấp mới có thể nhặt, Thượng Cổ Thần Binh."
                        },
                {
                "Long thần chúc phúc quyển trục",
                        "Bảo rương mở ra Long Thần chúc phúc. Long thần chúc phúc năng lượng đã phát huy tác dụng, bạn đã trở nên lạc quan vui vẻ!",
                        "Bảo rương mở ra Long Thần chúc phúc. Long thần chúc phúc năng lượng đã phát huy tác dụng, bạn đã trở nên lạc quan vui vẻ!"
                        },
                {
                "Gấp đôi EXP",
                        "Bảo rương mở ra nhận gấp đôi kinh nghiệm. Cửa này dùng rất tốt.",
                        "Bảo rương mở ra nhận gấp đôi kinh nghiệm. Cửa này dùng rất tốt."
                        },
                {
                "Gấp đôi vàng",
                        "Bảo rương mở ra nhận gấp đôi tiền vàng. Cửa này dùng rất tốt.",
                        "Bảo rương mở ra nhận gấp đôi tiền vàng. Cửa này dùng rất tốt."
                        },
                {
                "Gấp đôi cơ hội rơi vật phẩm",
                        "Bảo rương mở ra gấp đôi cơ hội rơi vật phẩm. Cửa này dùng rất tốt.",
                        "Bảo rương mở ra gấp đôi cơ hội rơi vật phẩm. Cửa này dùng rất tốt."
        } };
        return chests[chest][field];
    }


    private void drawRewardScreen() {
        // The level screen is drawn underneath, then the chest panel.
        drawScreen((byte) 11);
        if (!drawChestSlide()) {
            switch (gameState.rewardType) {
                case 0:
                    // rewardType 0 shows gold and exp, with a heading that depends on
                    // legendaryChest.
                    if (gameState.legendaryChest) {
                        drawText("Đạt được Truyền Kỳ Bảo Rương", 160, 61, 17, 8591103);
                    } else {
                        drawText("Đạt được Bảo rương", 160, 61, 17, 9240324);
                    }
                    painter.graphics.drawImage(moneyExpIcons[0], 120, 106, 3);
                    drawNumber((byte) 2, gameState.rewardGold, 160, 106, 6);
                    painter.graphics.drawImage(moneyExpIcons[1], 120, 146, 3);
                    drawNumber((byte) 2, gameState.rewardExp, 160, 146, 6);
                    if (gameState.legendaryChest) {
                        painter.graphics.drawImage(arrowImages[3], iconPositions[0], iconPositions[1], 20);
                        return;
                    }
                    return;
                case 1:
                    if (gameState.chestIndex == -1) {
                        drawTextBox(reminderText, 31, 61, 258, 117, 5591628, 2958105, true);
                        return;
                    }
                    // Centres icon, 5-px gap and name within the 258-px box: a 10-character name
                    // in 12-px glyphs makes 157 px, so iconX = 31 + 50 = 81.
                    int iconX = 31
                            + (258 - (getChestInfo(gameState.chestIndex, 0).length() * charWidth + 5 + 32)) / 2;
                    painter.graphics.drawImage(rewardIcons[gameState.chestIndex], iconX, 77, 6);
                    drawText(getChestInfo(gameState.chestIndex, 0), iconX + 32 + 5, 77 - fontHeight / 2, 20,
                            2958105);
                    // Once the level requirement is met, only the description shows. Otherwise the
                    // level notice is added after a '|' line break.
                    if (gameState.chestLevelReached) {
                        drawTextBox(getChestInfo(gameState.chestIndex, 1), 31, 101, 258, 77,
                                5591628, 2958105, true);
                        return;
                    }
                    drawTextBox(getChestInfo(gameState.chestIndex, 1) + "|" + getChestInfo(gameState.chestIndex, 2), 31, 101,
                            258, 77, 5591628, 2958105, true);
                    return;
                default:
                    return;
            }
        }
    }


    private void drawTextBox(String text, int x, int y, int width, int height, int colorA, int textColor,
            boolean flag) {
        int lineCount = measureText(text, width)[0];
        // Same scrolling rule as the shop info box, but the offset lives in boxScroll, so only one
        // such box can scroll at a time.
        if (lineCount < height / (fontHeight + 2)) {
            boxScroll = height;
        }
        painter.graphics.setClip(x, y, width, height);
        int drawn = drawColoredText(text, x, y + height - boxScroll, width, textColor);
        if (boxScroll < drawn * fontHeight + height) {
            boxScroll += 2;
        } else {
            boxScroll = fontHeight;
        }
        painter.graphics.setClip(0, 0, 320, 240);
    }


    private boolean drawChestSlide() {
        // Darkened band from y 36 to 203 behind the chest panel.
        drawTiledImage((byte) 2, 0, 36, 320, 167);
        painter.graphics.setClip(leftEdge - 2, 0, Math.abs(rightEdge - leftEdge) + 4, 240);
        // Middle tiles fill the span between the edges, 37 px apart, plus one to cover the
        // remainder.
        for (byte i = 0; i < Math.abs(rightEdge - leftEdge) / 37 + 1; i++) {
            painter.graphics.drawImage(backImages[1], leftEdge + i * 37, 119, 6);
        }
        painter.graphics.setClip(0, 0, 320, 240);
        // The right end cap is drawn at rightEdge, and the left one is the same image mirrored at
        // leftEdge.
        painter.graphics.drawImage(backImages[0], rightEdge, 119, 6);
        painter.drawTransformed(backImages[0], leftEdge, 119, 2, 10);
        // The slide itself moves only in updateChestSlide. This method just reports whether it is
        // still running.
        return chestSliding;
    }


    public final void startChestSlide() {
        chestSliding = true;
        // Both edges start at the centre, so the panel opens outward.
        leftEdge = 160;
        rightEdge = 160;
    }


    /**
     * Each step moves the edges 86 px and only clamps on the frame after they pass their limits.
     * From 160 the left edge goes 74, -12, 31 and the right edge goes 246, 332, 289, so the slide
     * ends on the third call after startChestSlide.
     */
    public final boolean updateChestSlide() {
        if (chestSliding) {
            if (leftEdge > 31) {
                leftEdge -= 86;
            } else {
                leftEdge = 31;
            }
            if (rightEdge < 289) {
                rightEdge += 86;
            } else {
                rightEdge = 289;
            }
            if (leftEdge == 31 && rightEdge == 289) {
                chestSliding = false;
            }
        }
        return chestSliding;
    }


    private void loadChestImages() {
        if (backImages == null) {
            // Each group loads only when missing. The eight icons match the eight chests of
            // getChestInfo.
            backImages = ImageLoader.loadImages("/cimmelia/back", 2);
        }
        if (moneyExpIcons == null) {
            moneyExpIcons = ImageLoader.loadImages("/cimmelia/moneyExp", 2);
        }
        if (rewardIcons == null) {
            rewardIcons = ImageLoader.loadImages("/cimmelia/icon", 8);
        }
    }


    private void unloadChestImages() {
        if (backImages != null) {
            for (byte k = 0; k < backImages.length; k++) {
                backImages[k] = null;
            }
            backImages = null;
            ImageLoader.releaseMemory();
        }
        if (moneyExpIcons != null) {
            for (byte k = 0; k < moneyExpIcons.length; k++) {
                moneyExpIcons[k] = null;
            }
            moneyExpIcons = null;
            ImageLoader.releaseMemory();
        }
        if (rewardIcons != null) {
            for (byte k = 0; k < rewardIcons.length; k++) {
                rewardIcons[k] = null;
            }
            rewardIcons = null;
            ImageLoader.releaseMemory();
        }
    }
}
