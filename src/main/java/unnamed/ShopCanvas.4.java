package unnamed;

import com.alcatelonetouchx.CanvasPlus;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

/**
 * 主游戏系统类，
 * 包含主游戏所有处理操作和相关参数
 */
public final class ShopCanvas extends CanvasPlus implements Runnable {
    public GameMIDlet midlet;
    public GameState gameState;
    public Camera camera = new Camera();
    public Painter painter = new Painter();
    public boolean paused;
    private boolean paused2;
    public int fontHeight;
    private Image[] freeImages;
    private Image[] boxImages;
    private Image[] buttonImages;
    private short[][][] bgStrData;
    private byte phase = 0;
    public byte aboutPage;
    public Image[] effectImages;
    public short[][] effectMeta;
    public short[][][] effectFrames;
    /**
     * Eight distinct frames (0..7), then frame 7 repeated nine more times, so the last frame holds
     * for ten ticks. Values must stay below the 8 frames loaded in loadEffect.
     */
    public byte[] frameOrder = {0, 1, 2, 3, 4, 5, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
    public byte frameIndex;
    public byte currentFrame;
    private String label;
    public boolean playing;
    private String[] rankNames = {"Lính mới", "Chuyên gia", "Đại Sư"};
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
    private byte[] loopOrder = {0, 1};
    private byte loopIndex;
    public boolean looping;
    private Image[] backdropImages;
    /**
     * 94 pixels (19 + 75) below topY.
     */
    private int bottomY = topY + 19 + 75;
    private int expLoss;
    private int goldLoss;
    private int leftEdge;
    private int extraValue;

    public final void renderStage() {
        switch (this.gameState.stageType) {
            case 0: {
                this.drawStageTop();
                break;
            }
            case 1: {
                this.drawSwordPhase();
                break;
            }
        }
        // The black bars are drawn after the stage so they cover anything the stage draws in the
        // top and bottom 30 pixels.
        this.drawBars();
    }

    public final void startAnimation(final byte anim) {
        this.label = this.gameState.effectLabels[anim][0];
        this.frameIndex = 0;
        this.currentFrame = this.frameOrder[this.frameIndex];
        this.playing = true;
    }

    public final void loadEffect() {
        if (this.effectImages == null) {
            // Loaded only once. The null test on effectImages stands for all three fields, so they
            // must be set and cleared together.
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
                // On the first frame a full-screen 320x240 backdrop is drawn under the effect.
                this.drawTiledImage((byte)0, 0, 0, 320, 240);
            }
            // The effect is centred on the 320x240 screen.
            this.drawSpriteFrame(this.effectImages, this.effectMeta, this.effectFrames, 160, 120, this.currentFrame);
        }
    }

    private void drawSpriteFrame(final Image[] images, final short[][] parts, final short[][][] frames, final int x, final int y, final int frame) {
        // The first two entries of each frame are a header. Each later entry is [part index,
        // transform, x offset, y offset].
        for (short part = 2; part < frames[frame].length; ++part) {
            this.drawPart(this.camera, frames[frame][part][0], frames[frame][part][1], x, frames[frame][part][2], y + frames[frame][part][3], images, parts);
        }
    }

    private void drawPart(final Camera camera, final int partIndex, final int flag, final int x, final int extraX, final int y, final Image[] images, final short[][] parts) {
        short imgIdx;
        short srcX;
        short srcY;
        short width;
        short height;
        // A 5-column part row is [image, srcX, srcY, width, height]. A 4-column row has no image
        // column and always uses image 0.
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
        // Image slot 1 is never loaded (see loadEffect); parts pointing at it draw the current
        // label text instead.
        if (imgIdx == 1) {
            this.drawText(this.label, x, y, 17, 0);
            return;
        }
        if (images[imgIdx] != null) {
            camera.renderer.drawRegion(images[imgIdx], srcX, srcY, width, height, flag, x + extraX, y);
        }
    }

    private void advanceEffect() {
        // startAnimation already shows frameOrder[0], and the first advance shows it again, so
        // frame 0 lasts two ticks. Playing stops on the call after frameIndex reaches 17.
        if (this.playing && this.frameIndex < this.frameOrder.length) {
            this.currentFrame = this.frameOrder[this.frameIndex];
            ++this.frameIndex;
            return;
        }
        this.playing = false;
    }

    private void drawWinPanel() {
        // While the panel is still sliding, nothing else of the panel is drawn this frame.
        if (this.drawPanelSlide()) {
            return;
        }
        // The title is centred vertically in the 28-pixel band that starts at y 6.
        this.drawText("Thiên Thủy" + this.rankNames[this.gameState.rankIndex] + " Khiêu chiến", 160, 6 + (28 - this.fontHeight) / 2, 17, 8531237);
        this.drawDialogBox();
        final int lineGap = this.fontHeight + 2;
        int row = 0;
        // The unlock line, when shown, always takes row 0, and the goal rows follow it.
        if (this.gameState.unlockedRank >= 0 && this.gameState.unlockedRank < this.rankNames.length) {
            this.drawText(String.valueOf(this.rankNames[this.gameState.unlockedRank]) + " Khiêu chiến đã mở", 160, 36 + lineGap * 0, 17, 5325876);
            ++row;
        }
        if (this.gameState.goals != null && this.gameState.goals.length > 0) {
            // goals holds pairs of [fish index, required count]. progress uses the same positions,
            // so goals must have even length. The byte index also limits it to under 128 entries.
            for (byte index = 0; index < this.gameState.goals.length; index += 2) {
                int color = 16777215;
                // White turns green once progress meets the goal.
                if (this.gameState.progress[index + 1] >= this.gameState.goals[index + 1]) {
                    color = 65280;
                }
                // With Graphics anchors, 24 (RIGHT|TOP) ends the label at x 165 and 20 (LEFT|TOP)
                // starts the value there, forming two columns.
                this.drawText(String.valueOf(this.gameState.world.fishNames[this.gameState.goals[index]][0]) + "：", 165, 36 + lineGap * row, 24, color);
                this.drawText("" + this.gameState.progress[index + 1] + "/" + this.gameState.goals[index + 1], 165, 36 + lineGap * row, 20, color);
                ++row;
            }
        }
        this.drawText("Vàng: ", 165, 36 + lineGap * row, 24, 5325876);
        this.drawText(new StringBuffer().append("").append(this.gameState.rewardGold).toString(), 165, 36 + lineGap * row, 20, 5325876);
        ++row;
        this.drawText("EXP: ", 165, 36 + lineGap * row, 24, 5325876);
        this.drawText(new StringBuffer().append("").append(this.gameState.rewardExp).toString(), 165, 36 + lineGap * row, 20, 5325876);
        ++row;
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
        // The EXP and gold losses are listed only when there are goals.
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
        // The confirm dialog is drawn last so it sits over the panel.
        if (this.gameState.subState == 3) {
            this.showMessageDialog("Xác nhận?", (byte)0, (byte)1);
        }
    }

    /**
     * Letterbox: 30-pixel black bands across the top and bottom of the 320x240 screen.
     */
    private void drawBars() {
        this.painter.graphics.setColor(0);
        this.painter.graphics.fillRect(0, 0, 320, 30);
        this.painter.graphics.fillRect(0, 210, 320, 30);
    }

    /**
     * Step 0 slides the figure in from the right edge. Frames 0 and 1 are at x 320, then 213, 160
     * and 96. Any later frame falls back to 106, the x used by the following steps.
     */
    private void drawStageTop() {
        switch (this.gameState.stageStep) {
            case 0: {
                int x = 106;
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
                this.drawLongGirlFrame((byte)3, this.gameState.stageFrame, 226, 220);
                return;
            }
            case 3: {
                this.drawLongGirlFrame((byte)2, 0, 106, 210);
                this.drawLongGirlFrame((byte)4, 0, 226, 220);
                return;
            }
            case 4: {
                this.drawActiveEntries();
                break;
            }
        }
    }

    /**
     * Each actor row is [active flag, animation slot, x, y, animation step]. Rows with flag 0 are
     * skipped.
     */
    private void drawActiveEntries() {
        if (this.gameState.actorStates != null) {
            for (short entry = 0; entry < this.gameState.actorStates.length; ++entry) {
                if (this.gameState.actorStates[entry][0] != 0) {
                    final byte frame = this.enemyData[this.gameState.actorStates[entry][1]][this.gameState.actorStates[entry][4]][0];
                    // A frame number beyond the loaded frames is skipped rather than drawn.
                    if (frame < this.enemyFrames.length) {
                        this.drawSprite(this.enemyImages, this.enemyRects, this.enemyFrames, this.gameState.actorStates[entry][2], this.gameState.actorStates[entry][3], frame, true, true, true);
                    }
                }
            }
        }
    }

    private void drawSwordPhase() {
        switch (this.gameState.stageStep) {
            case 0: {
                // Step 0 draws frame entries from sword animation row 2, centred at x 160, y 180.
                this.drawSprite(this.itemImages, this.itemRects, this.itemFrames, 160, 180, this.itemData[2][this.gameState.stageFrame][0], true, true, true);
                return;
            }
            case 1: {
                this.gameState.world.draw();
                break;
            }
        }
    }

    private void drawHud() {
        this.drawStats(false);
        this.drawHealthBar(0, 240 - this.hudHeight);
    }

    private void drawStats(final boolean hideValues) {
        if (this.gameState.goals != null && this.gameState.goals.length > 0) {
            for (byte index = 0; index < this.gameState.goals.length; index += 2) {
                int color = 16777215;
                if (this.gameState.progress[index + 1] >= this.gameState.goals[index + 1]) {
                    color = 65280;
                }
                // With hideValues, completed goals stay white instead of turning green.
                if (hideValues) {
                    color = 16777215;
                }
                // One line per goal pair, so index / 2 is the row number, right-aligned at x 318.
                this.drawOutlinedText(String.valueOf(this.gameState.world.fishNames[this.gameState.goals[index]][0]) + ": " + this.gameState.progress[index + 1] + "/" + this.gameState.goals[index + 1], 318, 2 + index / 2 * (this.fontHeight + 2), 24, 0, color);
            }
        }
    }

    private void drawHealthBar(final int x, final int y) {
        this.painter.graphics.drawImage(this.hudImages[0], x, y, 20);
        if (this.gameState.world.player.hp > 0) {
            int fillWidth;
            // Fill width scales the 60-pixel bar. For example, hp 50 of maxHp 200 gives 50 * 60 /
            // 200 = 15 pixels. Values above maxHp are clamped to the full 60.
            if ((fillWidth = this.gameState.world.player.hp * this.barWidth / this.gameState.world.player.maxHp) > this.barWidth) {
                fillWidth = this.barWidth;
            }
            // The clip reveals only the filled part of the full bar image. It has to be reset to
            // the whole 320x240 screen afterwards, or later drawing would be cut to the bar.
            this.painter.graphics.setClip(x + 76, y + 12, fillWidth, this.barHeight);
            this.painter.graphics.drawImage(this.hudImages[1], x + 76, y + 12, 20);
            this.painter.graphics.setClip(0, 0, 320, 240);
        }
        if (this.gameState.comboCount > 0) {
            // The combo count is centred over the bar and vertically inside its 12-pixel height.
            this.drawText("×" + this.gameState.comboCount, x + 76 + this.barWidth / 2, y + 12 + (this.barHeight - this.fontHeight) / 2, 17, 16777215);
        }
        if (this.gameState.world.player.exp > 0) {
            int fillWidth;
            if ((fillWidth = this.gameState.world.player.exp * this.barWidth / this.gameState.world.player.maxExp) > this.barWidth) {
                fillWidth = this.barWidth;
            }
            this.painter.graphics.setClip(x + 76, y + 27, fillWidth, this.barHeight);
            this.painter.graphics.drawImage(this.hudImages[2], x + 76, y + 27, 20);
            this.painter.graphics.setClip(0, 0, 320, 240);
        }
        this.drawNumber((byte)1, this.gameState.world.player.level, x + 8, y + 40, 3);
        this.drawTouchButtons((byte)(-1));
    }

    /**
     * Each type loads lazily, so calling it again while its images are held does nothing.
     */
    public final void loadPhase(final byte type) {
        switch (type) {
            case 0: {
                if (this.hudImages == null) {
                    this.hudImages = ImageLoader.loadImageSet("/fightImage/interface", 3);
                    break;
                }
                break;
            }
            case 1: {
                if (this.avatarImages == null) {
                    this.avatarImages = ImageLoader.loadImageSet("/fightImage/succssLoss", 2);
                    break;
                }
                break;
            }
            case 2: {
                this.loadTouchImages();
                if (this.logoImage == null) {
                    this.logoImage = ImageLoader.loadImage("/fightImage/star.png");
                    break;
                }
                break;
            }
            case 3: {
                this.loadImages();
                break;
            }
        }
    }

    public final void unloadFight() {
        // Elements and array are both cleared before releaseMemory so the images are no longer
        // reachable from here.
        if (this.hudImages != null) {
            for (byte i = 0; i < this.hudImages.length; ++i) {
                this.hudImages[i] = null;
            }
            this.hudImages = null;
            ImageLoader.releaseMemory();
        }
        this.releaseTouchImages();
        this.logoImage = null;
        if (this.avatarImages != null) {
            for (byte i = 0; i < this.avatarImages.length; ++i) {
                this.avatarImages[i] = null;
            }
            this.avatarImages = null;
            ImageLoader.releaseMemory();
        }
        this.unloadImages();
    }

    /**
     * Image 0 is the win picture and 1 the loss picture, drawn centred on x and y (anchor 3).
     */
    private void drawResult(final boolean won, final int x, final int y) {
        int index = 0;
        if (!won) {
            index = 1;
        }
        this.painter.graphics.drawImage(this.avatarImages[index], x, y, 3);
    }

    /**
     * With loadAll the set loader fills the array first, and the loop then loads only slots that
     * are still null.
     */
    private void loadRod(final boolean loadAll, final byte rodIndex) {
        if (!loadAll) {
            this.dividerImages = new Image[this.gameState.rods.length];
        }
        else {
            this.dividerImages = ImageLoader.loadImageSet("/fishRod", this.gameState.rods.length);
        }
        // when not loading all, only the selected rod and rod 10 are loaded
        for (byte index = 0; index < this.dividerImages.length; ++index) {
            // A partial load fills only the selected rod and rod 10. Every other slot stays null,
            // so bindImages must not select another rod without reloading.
            if (this.dividerImages[index] == null && (loadAll || (!loadAll && (rodIndex == index || index == 10)))) {
                this.dividerImages[index] = ImageLoader.loadImage("/fishRod/" + index + ".png");
            }
        }
        this.loadHook(loadAll, rodIndex);
    }

    private void unloadRod() {
        if (this.dividerImages != null) {
            for (byte index = 0; index < this.dividerImages.length; ++index) {
                this.dividerImages[index] = null;
            }
            this.dividerImages = null;
            ImageLoader.releaseMemory();
        }
        this.unloadHook();
    }

    private void loadHook(final boolean loadAll, final byte rodIndex) {
        if (!loadAll) {
            this.hookImages = new Image[6];
        }
        else {
            this.hookImages = ImageLoader.loadImageSet("/fishHook/image", 6);
        }
        for (byte index = 0; index < this.hookImages.length; ++index) {
            // A partial load fills only the hooks used by the selected rod and by rod 10, out of 6
            // hook slots.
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
                if (this.animationData == null) {
                    // This shares the world's animation table rather than loading it, and
                    // unloadAll only drops this reference.
                    this.animationData = this.gameState.world.playerAnimations;
                }
                if (this.hitBoxes == null) {
                    this.hitBoxes = ImageLoader.loadParts(16, 5, "/actors/player/0.mou");
                }
                if (this.playerSprites == null) {
                    this.playerSprites = ImageLoader.loadFrames(22, 4, "/actors/player/0.fl", "/actors/player/0.frm");
                }
                if (this.fishSprites == null) {
                    this.fishSprites = new Image[6];
                    // slot 3 holds the selected rod image
                    for (byte index = 0; index < this.fishSprites.length; ++index) {
                        if (index != 3) {
                            this.fishSprites[index] = ImageLoader.loadImage("/actors/player/" + index + ".png");
                        }
                    }
                }
                if (this.bossSprites == null) {
                    this.bossSprites = new Image[1];
                }
                this.bindImages(this.gameState.selectedRod);
                break;
            }
        }
    }

    public final void bindImages(final byte selected) {
        // Slot 3 of fishSprites and the single bossSprites slot borrow the rod and hook images, so
        // loadRod (loadActor type 0) must run before type 4 or after any change of the selected
        // rod.
        this.fishSprites[3] = this.dividerImages[selected];
        this.bossSprites[0] = this.hookImages[this.gameState.hookOfRod(selected)];
    }

    public final void unloadAll() {
        this.unloadRod();
        this.unloadLongGirl();
        this.unloadSword();
        this.unloadSuduxian();
        this.animationData = null;
        this.hitBoxes = null;
        this.playerSprites = null;
        if (this.fishSprites != null) {
            for (byte i = 0; i < this.fishSprites.length; ++i) {
                this.fishSprites[i] = null;
            }
            this.fishSprites = null;
            ImageLoader.releaseMemory();
        }
    }

    public final void loadLongGirl() {
        if (this.enemyData == null) {
            this.enemyData = this.gameState.world.longGirlAnimations;
        }
        if (this.enemyRects == null) {
            this.enemyRects = ImageLoader.loadParts(13, 5, "/actors/longGirl/0.mou");
        }
        if (this.enemyFrames == null) {
            this.enemyFrames = ImageLoader.loadFrames(13, 4, "/actors/longGirl/0.fl", "/actors/longGirl/0.frm");
        }
        if (this.enemyImages == null) {
            this.enemyImages = ImageLoader.loadImageSet("/actors/longGirl", 4);
        }
    }

    private void unloadLongGirl() {
        this.enemyData = null;
        this.enemyRects = null;
        this.enemyFrames = null;
        if (this.enemyImages != null) {
            for (byte i = 0; i < this.enemyImages.length; ++i) {
                this.enemyImages[i] = null;
            }
            this.enemyImages = null;
            ImageLoader.releaseMemory();
        }
    }

    private void loadSword() {
        if (this.itemData == null) {
            this.itemData = this.gameState.world.swordAnimations;
        }
        if (this.itemRects == null) {
            this.itemRects = ImageLoader.loadParts(8, 5, "/actors/sword/0.mou");
        }
        if (this.itemFrames == null) {
            this.itemFrames = ImageLoader.loadFrames(13, 4, "/actors/sword/0.fl", "/actors/sword/0.frm");
        }
        if (this.itemImages == null) {
            this.itemImages = ImageLoader.loadImageSet("/actors/sword", 2);
        }
    }

    private void unloadSword() {
        this.itemData = null;
        this.itemRects = null;
        this.itemFrames = null;
        if (this.itemImages != null) {
            for (byte i = 0; i < this.itemImages.length; ++i) {
                this.itemImages[i] = null;
            }
            this.itemImages = null;
            ImageLoader.releaseMemory();
        }
    }

    /**
     * Cycles through loopOrder 0, 1, 0, 1 while looping is set, and holds its position otherwise.
     */
    public final void advanceLoop() {
        if (this.looping) {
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
            this.suduxianImages = ImageLoader.loadImageSet("/actors/suduxian", 1);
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
     * slot selects the animation row and frame the step within it. The entry's first value is the
     * frame to draw.
     */
    private void drawLongGirlFrame(final byte slot, final int frame, final int x, final int y) {
        this.drawSprite(this.enemyImages, this.enemyRects, this.enemyFrames, x, y, this.enemyData[slot][frame][0], true, true, true);
    }

    public final void drawSuduxian() {
        // Drawn only while looping and with loopIndex inside loopOrder.
        if (this.looping && this.loopIndex >= 0 && this.loopIndex < this.loopOrder.length) {
            this.drawSprite(this.suduxianImages, this.suduxianMeta, this.suduxianSprites, 160, 120, this.loopOrder[this.loopIndex], true, true, true);
        }
    }

    private void drawPlayer(final int x, final int y) {
        this.drawSprite(this.fishSprites, this.hitBoxes, this.playerSprites, x, y, this.animationData[0][this.animIndex][0], true, true, true);
    }

    /**
     * Steps through row 0 of the player animation and wraps to 0 after its last entry.
     */
    public final void advanceAnim() {
        if (this.animIndex >= this.animationData[0].length - 1) {
            this.animIndex = 0;
            return;
        }
        ++this.animIndex;
    }

    public final void drawSprite(final Image[] images, final short[][] parts, final short[][][] frames, final int x, final int y, final int frame, final boolean mirrored, final boolean skipHeader, final boolean direct) {
        int start = 0;
        if (skipHeader) {
            start = 2;
        }
        for (short part = (short)start; part < frames[frame].length; ++part) {
            this.drawPartClipped(this.camera, frames[frame][part][0], frames[frame][part][1], x, frames[frame][part][2], y + frames[frame][part][3], mirrored, images, parts, direct);
        }
    }

    private static void drawPartClipped(final Camera camera, final int partIndex, final int flag, final int x, final int extraX, final int y, final boolean mirrored, final Image[] images, final short[][] parts, final boolean direct) {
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
        // Direct drawing skips the camera visibility test and screen conversion, so x and y are
        // already screen coordinates. There is no null check here, unlike drawPart, so every image
        // a frame refers to must be loaded.
        if (direct) {
            camera.renderer.drawRegion(images[imgIdx], srcX, srcY, width, height, flag, x + extraX, y);
            return;
        }
        if (mirrored) {
            if (camera.isVisible(x + extraX, y, width, height, flag)) {
                camera.renderer.drawRegion(images[imgIdx], srcX, srcY, width, height, flag, camera.toScreenX(x + extraX), camera.toScreenY(y));
            }
        }
        // flipped horizontally: offset goes the other way and the transform is toggled
        else if (flag < 4) {
            if (camera.isVisible(x - extraX, y, width, height, flag ^ 0x2)) {
                camera.renderer.drawRegion(images[imgIdx], srcX, srcY, width, height, flag ^ 0x2, camera.toScreenX(x - extraX), camera.toScreenY(y));
            }
        }
        else if (camera.isVisible(x - extraX, y, width, height, flag ^ 0x1)) {
            camera.renderer.drawRegion(images[imgIdx], srcX, srcY, width, height, flag ^ 0x1, camera.toScreenX(x - extraX), camera.toScreenY(y));
        }
    }

    public final void requestStop() {
        this.paused2 = true;
    }

    /**
     * Screen state 17 is exempt from pausing when the canvas is hidden.
     */
    public final void hideNotify() {
        if (this.gameState.screenState != 17) {
            this.paused = true;
        }
    }

    public final void showNotify() {
    }

    public final void keyPressee(final int keyCode) {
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
}
