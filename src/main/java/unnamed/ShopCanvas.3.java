package unnamed;

import com.alcatelonetouchx.CanvasPlus;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

/**
 * Canvas that owns the game loop thread and draws every screen at a fixed 320x240 size.
 */
public final class ShopCanvas extends CanvasPlus implements Runnable {
    public GameMIDlet midlet;
    public GameState gameState;
    public Graphics graphics;
    public Camera camera = new Camera();
    public Painter painter = new Painter();

    public Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public boolean paused;
    private boolean paused2;
    private Thread gameThread;
    public long frameStart;
    public int frameDelay;
    public int charWidth;
    public int fontHeight;
    private Image[] bannerImages;

    public String message;

    private Image backImage;
    private Image[] extraImages;
    private Image[] iconImages;
    private Image[] buttonImages;
    private short[][] flowerMap;
    private short[][][] tileData;

    public byte[][] menuIndexes = {{0}, {1}, {2}};
    private byte phase;
    private byte direction;
    private byte eyeTimer;

    public short[][] menuButtonRects = {
            {0, 0, 102, 17}, {102, 0, 103, 17}, {205, 0, 102, 17}, {307, 0, 101, 17},
            {408, 0, 102, 17}, {510, 0, 103, 17}, {614, 0, 144, 17}};

    public byte confirmMode;

    public byte helpIndex;

    public String[][] contactInfo = {
            {"Ngư Thần 2", "Le Van Binh", "Bản số: V1.0", "Trans by fansub.example"},

            {"Liên lạc: ", "000-00000000", "Upload bởi:", "http://upload.example"}};

    public byte aboutPage;

    public boolean playing;
    private String[] rankNames = {"Lính mới", "Chuyên gia", "Đại Sư"};
    private Image[] dividerImages;
    public boolean bossActive;
    private int bottomMargin = 86;
    private Image[] barImages;
    private Image[] backdropImages;
    private Image[] buttonImages2;
    private Image[] actionImages;
    private Image[] arrowImages;
    private Image[] argbImages;
    private Image[] dialogHeadImages;
    private Image[] boatImages;
    private Image[] fishRodIcons;
    public int topY = 9;
    private int boxX = 165;
    /**
     * Field initializers run in declaration order, so topY must be declared above this line. Here
     * 9 + 19 + 75 = 103.
     */
    private int bottomY = topY + 19 + 75;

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

    public String[][] shopTexts = {
            {String.valueOf(3), "Ngư Cụ Điếm mới nhập cần câu, nhấn phím 0 vào mua!"}
    };

    private Image[] arrowSprites;

    /**
     * 9 + 19 + 10 = 38, so menuBottom below is 38 + 112 + 9 + 5 = 164.
     */
    public final int gridTop = topY + 19 + 10;
    public final int menuBottom = gridTop + 112 + 9 + 5;
    public int remainingMinutes;
    public String message2;
    private String itemLabel;
    public String hintText2;

    public String[][] menuTexts = {
            {"Kích hoạt trò chơi", "Xóa lưu trữ, bắt đầu trò chơi mới?"},
            {"Mua tiền vàng", "Đạt được 5 vạn vàng."},
            {"Lưu Phong", "Đạt được Lưu Phong Tuyết Vũ 10 lần."},
            {"Túi quà", "Đạt được Lưu Phong Tuyết Vũ 6 lần, 2 Hộ Thể Tiên Đan, tặng 6 vạn vàng."},
            {"Hộ Thể", "Đạt được 5 lần tại chỗ sống lại."},
            {"Thăng cấp", "Nhân vật lập tức thăng cấp. Giá: 1 vạn vàng."},
            {"x3 EXP", "Đạt được 3 lần kinh nghiệm. Giá: 10 vạn vàng."},
            {"Hiên Viên", "Cần câu mạnh nhất, tiêu 12 đồng để nhận miễn phí, bạn đã tiêu 0 đồng."}
    };

    private int[] multipliers = {1, 2, 3};

    private int expLoss;
    private int goldLoss;

    private String reminderText = "Nhắc nhở: | Mở loại bảo rương này có tỷ lệ đạt được các loại lễ vật không tưởng";

    public int listIndex;
    public boolean animating2;

    private int leftEdge;
    private int extraValue;

    public final int[] iconPositions = {274, 153, 15, 25};

    private Image[] backImages;
    private Image[] fishingIcons;
    private Image[] rewardIcons;

    public ShopCanvas(GameMIDlet midlet) {
        this.phase = 0;
        this.midlet = midlet;
        // The thread starts only after gameState exists, because run() uses it on its first pass.
        this.gameThread = new Thread(this);
        this.gameState = new GameState(this);

        gameThread.start();
    }

    /**
     * Runs frames until paused2 is set. Any exception also leaves the loop, and both paths release
     * resources and destroy the MIDlet, so an error ends the application.
     */
    public final void run() {
        try {
            while (!paused2) {
                frameStart = System.currentTimeMillis();
                // beginFrame and endFrame wrap the frame even while paused or during a boss, so
                // they run every pass.
                gameState.beginFrame();
                if (!paused && !bossActive) {
                    if (gameState.waiting) {
                        gameState.updateState();
                    } else if (!playing) {
                        gameState.updateIdle();
                        gameState.updateState();
                    } else {
                        // While playing, only advanceEffect runs and the state updates are
                        // skipped.
                        advanceEffect();
                    }
                }
                gameState.endFrame();
                if (!paused) {
                    // updateActive runs whenever the game is not paused, including while
                    // bossActive blocks the block above.
                    gameState.updateActive();
                }
                repaint();
                serviceRepaints();
                // frameStart is reused to hold this frame's elapsed milliseconds.
                frameStart = System.currentTimeMillis() - frameStart;
                // The target is 85 ms per frame, about 11.8 fps. On screen 3 the delay is 0, so
                // frames run back to back.
                frameDelay = 85;
                if (gameState.screen == 3) {
                    frameDelay = 0;
                }
                // The thread sleeps only for the rest of the budget. A frame that took 85 ms or
                // longer goes straight into the next one.
                if (frameStart < frameDelay) {
                    Thread.sleep(frameDelay - frameStart);
                }
            }
            
        } catch (Exception ex) {
            Exception error = ex;
            error.printStackTrace();
        }

        gameState.resources.release();
        midlet.destroyApp(true);
    }

    public final void paint(Graphics graphics) {
        this.graphics = graphics;

        painter.graphics = this.graphics;
        painter.graphics.setFont(font);

        // The width of one CJK glyph is measured on the first paint only and then kept as the
        // character cell width.
        if (charWidth == 0) {
            charWidth = font.stringWidth("我");
            fontHeight = font.getHeight();
        }

        // Painter and camera are linked to each other again on every paint.
        camera.painter = painter;
        painter.camera = camera;

        clearScreen();

        if (!paused) {
            drawScreen(gameState.screen);
            drawDialog();
            drawEffect();
        }
        // This is always called, but it draws only when paused, covering the cleared screen with
        // the pause text.
        drawPausedScreen();
    }

    private void clearScreen() {
        // The clip is reset to the full screen first, so a clip left by the previous frame cannot
        // hide the clear.
        painter.graphics.setClip(0, 0, 320, 240);
        painter.graphics.setColor(0);
        painter.graphics.fillRect(0, 0, 320, 240);
    }

    private void drawPausedScreen() {
        if (paused) {
            painter.graphics.setColor(0);
            painter.graphics.fillRect(0, 0, 320, 240);
            drawText("Tạm dừng", 160, 120, 65, 0xFFFFFF);
            drawText("Trở về", 315, 235, 72, 0xFFFFFF);
        }
    }

    private void drawScreen(byte screen) {
        // Screen values not listed here draw nothing beyond the black clear.
        switch (screen) {
            case 0:
                drawOrangeSplash();
                return;
            case 1:
                drawWhiteSplash();
                return;
            case 2:
                drawText("Xác nhận mở nhạc?", 160, 120, 65, 0xFFFFFF);
                drawText("Ok", 10, 230, 68, 0xFFFFFF);
                drawText("Ko", 310, 230, 72, 0xFFFFFF);
                return;
            case 3:
                drawNotice();
                return;
            case 4:
                drawSkipScreen();
                return;
            case 5:
            case 6:
            case 7:
                drawGameplay();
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
                drawResult();
                return;
            case 12:
                drawCharacterScreen();
                return;
            case 13:
                drawShopScreen();
                return;
            case 14:
                drawSkillList();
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

    /**
     * Loads only once. The splash screens 0 and 1 index bannerImages, so this must run before they
     * are shown.
     */
    public final void loadLogo() {
        if (bannerImages == null) {
            bannerImages = ImageLoader.loadImages("/logo", 2);
        }
    }

    public final void releaseLogo() {
        if (bannerImages != null) {
            // Each slot is cleared before the array is dropped, so no other reference to the array
            // keeps the images alive.
            for (byte i = 0; i < bannerImages.length; i++) {
                bannerImages[i] = null;
            }
            bannerImages = null;
            ImageLoader.freeMemory();
        }
    }

    private void drawOrangeSplash() {
        painter.graphics.setColor(0xFF9000);
        painter.graphics.fillRect(0, 0, 320, 240);
        // Anchor 3 is HCENTER|VCENTER, which centres the logo on the screen.
        painter.graphics.drawImage(bannerImages[0], 160, 120, 3);
    }

    private void drawWhiteSplash() {
        painter.graphics.setColor(0xFFFFFF);
        painter.graphics.fillRect(0, 0, 320, 240);
        painter.graphics.drawImage(bannerImages[1], 160, 120, 3);
        drawAnimation();
    }

    private void drawNotice() {
        painter.graphics.setColor(0);
        painter.graphics.fillRect(0, 0, 320, 240);
        drawText("Nhắc nhở: ", 10, 20, 20, 0xF9FFC7);
        drawWrappedText(message, 10, 20 + fontHeight + 3, 300, 0xF9FFC7);
        drawPowerBar(192, 160);
    }

    // Progress runs from 0 to 40
    private void drawPowerBar(int y, int width) {
        // Subtraction binds tighter than the shift, so this is (320 - width) / 2. For width 160, x
        // = 80.
        int x = 320 - width >> 1;

        painter.graphics.setColor(0x1493FF);
        // The fill is loadProgress * width / 40. At progress 20 and width 160 it is 80 px. It
        // stays inside the border only while progress is at most 40.
        painter.graphics.fillRect(x, y, gameState.loadProgress * width / 40, 1);

        painter.graphics.setColor(0x87C8FF);
        painter.graphics.fillRect(x, y + 1, gameState.loadProgress * width / 40, 2);

        painter.graphics.setColor(0x1493FF);
        painter.graphics.fillRect(x, y + 3, gameState.loadProgress * width / 40, 2);

        painter.graphics.setColor(0x1680DB);
        painter.graphics.fillRect(x, y + 5, gameState.loadProgress * width / 40, 1);

        // Border
        painter.graphics.setColor(0xFFFFFF);
        // The border spans y - 1 to y + 6, framing the four fill bands on rows y to y + 5.
        painter.graphics.drawRect(x, y - 1, width, 7);

        // For example, 100 * 20 / 40 gives "50%".
        String percent = 100 * gameState.loadProgress / 40 + "%";
        drawText(percent, 160, y - 5, 33, 0xFFFFFF);
    }

    /**
     * In phase 0 the eye stays idle for 25 frames. Phase 1 then plays the eye frames eyeTimer
     * times before returning to phase 0.
     */
    private void updateEye() {
        painter.graphics.drawImage(backImage, 160, 240, 33);
        // The frame drawn is direction before the increment. When direction equals length, this
        // check skips drawing and leaves one blank frame.
        if (phase != 0 && direction >= 0 && direction < extraImages.length) {
            painter.graphics.drawImage(extraImages[direction], 210, 124, Graphics.TOP | Graphics.LEFT);
        }
        direction++;

        switch (phase) {
            case 0:
                if (direction >= 25) {
                    phase = 1;
                    direction = 0;
                    eyeTimer = (byte) (ImageLoader.random(2) + 1);
                }
                break;
            case 1:
                if (direction >= extraImages.length + 1) {
                    eyeTimer--;
                    if (eyeTimer <= 0) {
                        eyeTimer = 0;
                        phase = 0;
                    }
                    direction = 0;
                }
                break;
        }
    }

    private void drawFlowers() {
        if (gameState.flowers != null) {
            for (short index = 0; index < gameState.flowers.length; index++) {
                byte frame;
                // Columns used: [0] is the active flag, [1] and [4] select the frame through
                // menuIndexes, and [2], [3] are the position. Each menuIndexes row has one entry,
                // so [4] must be 0. Frames past tileData are skipped.
                if (gameState.flowers[index][0] != 0 && (frame = menuIndexes[gameState.flowers[index][1]][gameState.flowers[index][4]]) < tileData.length) {
                    drawSprite(buttonImages, flowerMap, tileData, gameState.flowers[index][2], gameState.flowers[index][3], frame, true, true, true);
                }
            }
        }
    }

    public final void loadMenuImages() {
        if (backImage == null) {
            backImage = ImageLoader.loadImage("/scriptRole/info/1");
        }
        if (extraImages == null) {
            extraImages = ImageLoader.loadImages("/menu/eye", 2);
        }
        if (iconImages == null) {
            iconImages = ImageLoader.loadImages("/menu/word", 2);
        }
        // buttonImages alone controls the flower map, frame table and images, so all three are
        // loaded and released together.
        if (buttonImages == null) {
            flowerMap = ImageLoader.loadShortTable(3, 5, "/menu/flower/0.mou");
            tileData = ImageLoader.loadFrameTable(3, 4, "/menu/flower/0.fl", "/menu/flower/0.frm");
            buttonImages = ImageLoader.loadImages("/menu/flower", 3);
        }
    }

    public final void releaseMenuImages() {
        // backImage is dropped without a null check. The arrays below are cleared one slot at a
        // time.
        backImage = null;
        if (extraImages != null) {
            for (byte i = 0; i < extraImages.length; i++) {
                extraImages[i] = null;
            }
            extraImages = null;
            ImageLoader.freeMemory();
        }
        if (iconImages != null) {
            for (byte i = 0; i < iconImages.length; i++) {
                iconImages[i] = null;
            }
            iconImages = null;
            ImageLoader.freeMemory();
        }
        if (buttonImages != null) {
            flowerMap = (short[][]) null;
            tileData = (short[][][]) null;
            for (byte i = 0; i < buttonImages.length; i++) {
                buttonImages[i] = null;
            }
            buttonImages = null;
            ImageLoader.freeMemory();
        }
    }

    private void drawWord(byte index, int x, int y) {
        // Cuts word index, 0 to 6, out of the iconImages[0] strip using menuButtonRects as x, y,
        // width, height. Anchor 17 is TOP|HCENTER.
        painter.graphics.drawRegion(iconImages[0], menuButtonRects[index][0], menuButtonRects[index][1], menuButtonRects[index][2], menuButtonRects[index][3], 0, x, y, 17);
    }

    private void drawGameplay() {
        painter.graphics.setColor(0xD3E3FF);
        painter.graphics.fillRect(0, 0, 320, 240);
        updateEye();
        drawFlowers();
        gameState.animateMenu();
        switch (gameState.screen) {
            case 6:
                drawTiledImage((byte) 2, 0, 235 - (fontHeight + 6), 320, fontHeight + 6);
                // The prompt is visible for 4 of every 6 ticks, which makes it blink.
                if (gameState.tick / 2 % 3 < 2) {
                    drawText("Nhấn phím 5 bắt đầu", 160, 235 - (fontHeight + 6) + 3, 17, 0xFFFFFF);
                }
                break;
            case 7:
                drawTiledImage((byte) 2, 0, 210, 320, 25);
                // The two arrows shift by one pixel every two ticks, in opposite directions.
                painter.graphics.drawImage(iconImages[1], 85 - gameState.tick / 2 % 2, 222, 10);
                painter.drawImageTransformed(iconImages[1], 235 + gameState.tick / 2 % 2, 222, 2, 6);
                drawDialogLine(gameState.dialogLines[gameState.dialogIndex][gameState.lineIndex], 160, 213);
                // confirmMode 1 to 3 picks the dialog. Any other value shows none.
                if (confirmMode == 1) {
                    showMessageDialog("Năm đó, lúc Thần Châm còn ở đây thì người còn chưa chui ra, biết cái gì mà phán.", (byte) 0, (byte) 1);
                } else if (confirmMode == 2) {
                    showMessageDialog("Xác nhận vào mạng?", (byte) 0, (byte) 1);
                } else if (confirmMode == 3) {
                    showMessageDialog("Xác nhận thoát trò chơi?", (byte) 0, (byte) 1);
                }
                break;
        }
        drawAnimation();
    }

    private void drawSkipScreen() {
        painter.graphics.setColor(0);
        painter.graphics.fillRect(0, 0, 320, 240);
        drawWrappedText(storyText, 10, 10, 300, 0xFFFFFF);
        if (gameState.skipState == 1 && gameState.tick / 2 % 3 < 2) {
            drawText("Nhấn phím 5 bỏ qua", 160, 220, 65, 0xFFFFFF);
        }
        drawAnimation();
    }

    private void drawHelp() {
        if (!updatePanel()) {
            // Centres the title in a 28 px header that starts at y = 6.
            drawText("Trợ giúp", 160, 6 + (28 - fontHeight) / 2, 17, 0x822D25);
            drawDialogBox();
            drawColoredText(helpTexts[helpIndex], 65, 39, 190, 0x514434);
            // helpIndex is zero-based, so the page counter shows it plus one.
            drawText(helpIndex + 1 + " / " + helpTexts.length, 160, 203, 65, 0x514434);
            drawRightButton();
            drawMoneyFooter();
        }
    }

    private void drawInfo() {
        if (!updatePanel()) {
            drawText("Thông tin", 160, 6 + (28 - fontHeight) / 2, 17, 0x822D25);
            drawDialogBox();
            for (byte i = 0; i < contactInfo[aboutPage].length; i++) {
                drawText(contactInfo[aboutPage][i], 160, 36 + (fontHeight + 2) * i, 17, 0x514434);
            }
            drawText(aboutPage + 1 + " / " + contactInfo.length, 160, 203, 65, 0x514434);
            drawRightButton();
        }
    }

    private void drawResult() {
        // Layers are drawn back to front, with scenery and actor layers interleaved. Changing this
        // order changes what overlaps what.
        gameState.scenery.drawBackground();
        gameState.actors.drawBehind();
        gameState.scenery.drawMidground();
        gameState.actors.drawBody();
        gameState.scenery.drawForeground();
        gameState.actors.drawAbove();
        drawPhase(gameState.stage);
        drawHints();
        drawSuduxian();
        drawAnimation();
    }

    private void drawPhase(byte mode) {
        // The HUD is hidden only in stage 1.
        if (gameState.stage != 1) {
            drawHud();
        }
        switch (mode) {
            case 1:
                renderStage();
                break;
            case 2:
                int x = 160;

                // The banner slides in over counter 0 to 3, at x = -30, 53, 80 and then 160. Once
                // resultStep leaves 0 it stays centred.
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
                drawResultBanner(true, x, 120);

                // The win panel appears only from resultStep 2 onwards.
                if (gameState.resultStep != 0 && gameState.resultStep >= 2) {
                    drawWinPanel();
                }
                break;
            case 3:
                int minutes;
                // The display is counter / 10, and negative values show as 0.
                if ((minutes = gameState.counter / 10) < 0) {
                    minutes = 0;
                }
                drawOutlinedText("Đếm ngược: " + minutes, 160, 120, 65, 0, 0xFF0000);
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
                drawResultBanner(false, x, 120);

                if (gameState.resultStep != 0 && gameState.resultStep >= 2) {
                    drawLosePanel();
                }
                break;
            case 6:
                // rankNames has three entries, so gameState.rank must be between 0 and 2.
                showMessageDialog(rankNames[gameState.rank] + "Khiêu chiến thất bại, khấu trừ " + expLoss + " EXP, " + goldLoss + " vàng, Hộ Thể Tiên Đan miễn trừng phạt, đạt Long thần chúc phúc, giết ngay lập tức Boss, xác nhận sử dụng?", (byte) 0, (byte) 1);
                break;
        }
    }
}
