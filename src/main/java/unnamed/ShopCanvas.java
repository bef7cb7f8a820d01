package unnamed;

import com.alcatelonetouchx.CanvasPlus;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

/**
 * Holds the state, loaded art and layout numbers for the game screens. Many layout fields are
 * computed from others as the object is built, in declaration order.
 */
public final class ShopCanvas extends CanvasPlus implements Runnable {
    public GameMIDlet midlet;
    public GameState gameState;
    public Graphics graphics;
    public Camera camera = new Camera();
    public Painter painter = new Painter();
    /**
     * Proportional face, plain style, small size, in MIDP Font constants.
     */
    public Font font = Font.getFont(32, 0, 8);
    public boolean paused;
    private boolean paused2;
    private Thread gameThread;
    public long frameStart;
    public int frameDelay;
    public int charWidth;
    public int fontHeight;
    private Image[] bannerImages;
    public String[] tipTexts = new String[]{
            "Câu cá lên giao cho Tiểu Long Nữ để đổi tiền.",
            " cấp bậc không đủ có thể tiếp tục luyện cấp.",
            "Kịp thời thay cần câu để trò chơi trở nên dễ dàng.",
            "Vào Menu xem thành tựu, thể hiện bản lĩnh.",
            "Lưu Phong Tuyết Vũ giết không chết ngư vương, phải dùng cần câu.",
            "Trans by NhomDich.example"};
    public String message;
    private Image backImage;
    private Image[] extraImages;
    private Image[] iconImages;
    private Image[] buttonImages;
    private short[][] flowerMap;

    private short[][][] tileData;

    public byte[][] menuIndexes = new byte[][]{{0}, {1}, {2}};
    private byte phase = 0;
    private byte direction;
    private byte eyeTimer;
    public short[][] menuButtonRects = new short[][]{{0, 0, 102, 17}, {102, 0, 103, 17}, {205, 0, 102, 17}, {307, 0, 101, 17}, {408, 0, 102, 17}, {510, 0, 103, 17}, {614, 0, 144, 17}};
    public byte confirmMode;

    private String storyText = "Lâu sau, truyền nhân của Tử Nha là Khương Tiểu Nha đã lọt vào mắt xanh của Tiểu Long Nữ. Một ngày nọ, hắn cùng Tiểu Long Nữ đi vào Long cung cấm hải, nơi này có một loại cá thần có thể cho bất cứ nguyện vọng nào trở thành sự thật...";
    public String[] helpTexts = new String[]{"Giới hiệu:|& Ngư Thần 2# Việt hóa bởi Thanh Tùng Trans bởi NhomDich # ^^", "Việt hóa bởi & Thanh Tùng # Upload TaiGame.example", "Thao tác:| 4 sang trái, 6 sang phải, 8 tung cần ( buông ra để thu về ) |", "Phím 7, Lưu Phong Tuyết Vũ, tất cả cá chết ngay lập tức, đối với Boss tạo thương tổn lớn", "Phím 9, Thượng Cổ Thần Binh, dùng đao chém cá, đối với Boss tạo thương tổn lớn", "Thuyền đi đến bên Tiểu Long Nữ, có thể giao cá lấy tiền. | Phím trái: Menu. | Phím phải: Cửa hàng.", "Lưu trữ:| Mỗi lần qua cửa sẽ tự động lưu trữ."};
    public byte helpIndex;
    public String[][] contactInfo = new String[][]{{"Ngư Thần 2", "Thanh Tùng", "Bản số: V1.0", "Trans by NhomDich.example"}, {"Liên lạc: ", "010-55550000", "Upload bởi:", "http://taigame.example"}};
    public byte aboutPage;
    public String[] categoryNames = {"Lính mới", "Chuyên gia", "Đại Sư"};
    public String[] islandNames = new String[]{"龙宫禁海","Thái Công Đảo", "Trúc Độc Đảo", "Hồi Quốc Đảo",
            "Phú Quốc Đảo", "Long Muội, đến thuyền ta chơi chút đi!", "Sắc Đan Đảo",
            "La Sát Hải", "Đầm Không Đáy", "Ta", "Mã Lục Giáp", "Vị Thủy Hà",
            "Bích Thủy Hàn", "Đầm Phong Thần",
            "Kỳ Lân Vương bị ta đuổi tới Nam Hải!!", "Long Trì", "Sông Phổ Độ",
            "Côn Luân Thiên Trì", "Ưng Giản Hà", "Lữ Tống Hải", "Xỉ Vũ Đảo",
            "Trịnh Tiêu Thủy", "Kiếm Thủy Hà", "Hồ Tỷ Bà"};
    public Image[] effectImages;
    public short[][] effectMeta;
    public short[][][] effectFrames;
    /**
     * Frame 7 repeats for the last ten steps, so the sequence holds on its final frame.
     */
    public byte[] frameOrder = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
    public byte frameIndex;
    public byte currentFrame;
    private String label;
    public boolean playing;
    private String[] rankNames = {"Lính mới", "Chuyên gia", "Đại Sư"};
    private short buttonBaseX = 151;
    private short hudHeight = 49;
    private short barWidth = 60;
    private short barHeight = 12;
    private Image[] hudImages;
    public Image logoImage;
    private Image[] avatarImages;
    private Image[] dividerImages;
    private Image[] hookImages;
    public byte[][][] animationData;
    public short[][] hitBoxes;
    public short[][][] playerSprites;
    public Image[] fishSprites;
    public Image[] bossSprites;
    public byte animIndex;
    public byte[][][] enemyData;
    public short[][] enemyRects;
    public short[][][] enemyFrames;
    public Image[] enemyImages;
    public byte[][][] itemData;
    public short[][] itemRects;
    public short[][][] itemFrames;
    public Image[] itemImages;
    private short[][] suduxianMeta;
    private short[][][] suduxianSprites;
    private Image[] suduxianImages;

    private byte[] loopOrder = new byte[]{0,  1};
    private byte loopIndex;
    public boolean looping;

    public int[] coinCounts = new int[2];
    public int coins;
    public int experience;
    public byte textState;
    public String currentText;
    public String[][] dialogLines;
    public boolean bossActive;
    public byte dialogIndex;
    public byte dialogKind;
    private byte headSide;
    private Image[] cloudImages;
    private int bottomMargin = 86;
    private Image[][] stripImages;
    private Image[] hudImages2;
    private byte[] iconFrames = new byte[]{0, 1, 2};



    /**
     * Worked values: x 151 and 151 + 51 = 202 for the first two. The third sits at y = 240 - 49 -
     * 1 - 21 = 169, so its 21-pixel height ends one pixel above the bottom hudHeight rows.
     */
    public final int[][] buttonRects = {
            {buttonBaseX, 195, 44, 43, 4},
            {buttonBaseX + 50 + 1, 195, 44, 43, 4},
            {0, 240 - hudHeight - 1 - 21, 30, 21, 2},
            {280, 208, 23, 23, 4}
    };

    private Image[] arrowImages2;
    private Image[] backImages2;
    private Image[] barImages;
    private Image[] dustImages;
    private Image[] hookFrames;
    private Image bobberImage;
    private Image[] cellImages;
    private Image[] backdropImages;
    private Image[] choiceMissionRimImages;

    private Image emptyIcon;

    private Image[] badgeImages;
    private Image[] buttonImages2;
    private Image[] actionImages;
    private Image[] arrowImages;
    private Image equippedMarker;
    private Image checkImage;
    private Image[] argbImages;
    private Image[] dialogHeadImages;

    private String[] factionNames = {"Khương Tiểu Nha", "Tiểu Long Nữ", "Thân Công Báo", "Thương nhân", "Tuyết Nữ", "Uy Kiếm Vương", "Cửu Chuyển Kim Lân", "La Sát Vương", "Ám Dạ Kim Lân"};
    public boolean animating;
    public byte MODEL_VALUE;

    private byte animationId;
    private byte animationFrame;

    /**
     * Rows 0 and 2 count 5 down to 0, and rows 1 and 3 count 0 up to 5. Each has 100 at its far
     * end.
     */
    public byte[][] animationSequences = {
            {(byte)100, (byte)5, (byte)4, (byte)3, (byte)2, (byte)1, (byte)0},
            {(byte)0, (byte)1, (byte)2, (byte)3, (byte)4, (byte)5, (byte)100},
            {(byte)100, (byte)5, (byte)4, (byte)3, (byte)2, (byte)1, (byte)0},
            {(byte)0, (byte)1, (byte)2, (byte)3, (byte)4, (byte)5, (byte)100}
    };


    private byte[] animFrames = {0, 1, 2, 1};
    private byte[] animDirs = {0, 0, 1, 1};


    private Image[] boatImages;
    private Image[] fishRodIcons;
    private Image moneyIcon;



    public int panelY;
    public int panelEndY;
    public boolean paintDirty;

    public int[] leftButtonBounds = new int[]{59, 211, 31, 19};
    public int[] exitButtonRect = new int[]{230, 211, 31, 19};


    public final int[] backButtonRect = new int[]{5, 158, 40, 27};
    public final int[] nextButtonRect = new int[]{275, 158, 40, 27};




    public int itemGap = 3;
    public int topY = 9;



    public int pageIndex;
    public int selectedCol;
    public int selectedRow;




    private byte[] rankIndexes = {0, 0, 1, 1, 2, 2, 3};

    private int[] colorTable = {3764695, 7068671, 14745599, 7068671};
    private int boxX = 165;
    /**
     * Java initialises fields top to bottom and rejects forward references by simple name. So topY
     * and every field that reads it must stay in this order. Here 9 + 19 + 75 = 103.
     */
    private int bottomY = topY + 19 + 75;


    public int avatarX = 70;
    public int avatarY = topY + 19 + 10;



    public byte inputMode;

    public int rowY = avatarY;
    public int gap = 10;

    public int columnX = avatarX;

    /**
     * With columnX 70, rowY 38 and gap 10, these come to {45, 47, 15, 25} and {229, 47, 15, 25}.
     */
    public int[][] arrowBounds = new int[][]{
            {columnX - 10 - 15, rowY + 9, 15, 25},
            {columnX + 129 + 2 * gap + 10, rowY + 9, 15, 25}
    };

    /**
     * Comes to {68, 86, 47, 26}.
     */
    public final int[] actionBounds = new int[]{avatarX - 2, avatarY + 43 + 5, 47, 26};
    public final int bottomRowY = topY + 19 + 10;
    /**
     * 38 + 86 + 10 = 134.
     */
    public final int infoBoxY = bottomRowY + 86 + 5 + 5;


    public String detailText;

    private String[] menuItems = {"Tiếp tục chơi", "Cài đặt", "Trợ giúp", "Về Menu chính"};

    public byte[] menuIndices = new byte[]{0, 1, 2, 3};

    public int itemHeight = 32;
    /**
     * Centres the menu rows below the title band. With four items: 28 + (209 - 3 - 19 - 128) / 2 =
     * 28 + 29 = 57. The odd pixel is dropped by integer division. Changing menuIndices moves it.
     */
    public int itemOffsetY = topY + 19 + (209 - (topY - 6) - 19 - itemHeight * menuIndices.length) / 2;


    public final int firstItemY = topY + 19 + 10;
    public final int gridPanelY = firstItemY + 86 + 5 + 5;

    public String hintText;
    public final int listY = topY + 19 + 30;

    /**
     * 58 + 96 + 10 = 164.
     */
    public final int fourthItemY = listY + 96 + 5 + 5;

    public String errorText;
    /**
     * Centres the 21-pixel height between y 28 and listY 58: 28 + 9 / 2 = 32.
     */
    public int[] hookRect = new int[]{169, topY + 19 + (listY - (topY + 19) - 21) / 2, 76, 21};


    public final int fifthItemY = topY + 30;
    /**
     * 39 + 86 + 10 = 135.
     */
    public final int infoPanelY = fifthItemY + 86 + 5 + 5;

    public String infoText = "";
    public int cursorIndex;
    public byte shopPage;
    public byte[] buttonIndexes = {0, 1, 2};
    public byte messageCode;

    public int buttonGap = 7;
    public int buttonY = topY + 20;
    /**
     * Centres the row of 31-pixel buttons in a 210-pixel span starting at x 55. With three
     * buttons: 55 + (210 - 93 - 14) / 2 = 106. Adding or removing entries in buttonIndexes
     * recentres it.
     */
    public int buttonStartX = 55 + (210 - buttonIndexes.length * 31 - (buttonIndexes.length - 1) * buttonGap) / 2;

    /**
     * The arrows sit 7 pixels outside the button row. The row spans 106 to 106 + 93 + 14 = 213,
     * giving x 84 and 220 at y 26.
     */
    public int[][] buttonRects2 = {
            {buttonStartX - 7 - 15, buttonY - 3, 15, 25},
            {buttonStartX + buttonIndexes.length * 31 + (buttonIndexes.length - 1) * buttonGap + 7, buttonY - 3, 15, 25}
    };

}
