package unnamed;

import com.alcatelonetouchx.CanvasPlus;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public final class ShopCanvas extends CanvasPlus implements Runnable {

    public GameMIDlet midlet;
    public GameState gameState;

    public Painter painter = new Painter();

    /** 绘制文本的字体 */
    public Font font = Font.getFont(32, 0, 8);
    /** 字体宽度 */
    public int charWidth;
    /** 字体高度 */
    public int fontHeight;

    private Image[] bannerImages;
    private Image backImage;
    private Image[] buttonImages;

    public byte slideState;
    private String messageText;

    private Image[] avatarImages;
    private Image[] dividerImages;
    private Image[] arrowImages2;
    private Image[] backImages2;
    private Image[] hookFrames;
    private Image[] cellImages;

    private Image[] backdropImages;
    /** 没有物品时对应的空物品栏图片 */
    private Image emptyIcon;
    /** back按钮和next按钮的底图 */
    private Image[] badgeImages;
    private Image[] buttonImages2;
    private Image[] actionImages;
    private Image[] arrowImages;
    private Image[] fishRodIcons;
    /** 钱币图标 */
    private Image moneyIcon;

    /** 面板顶部的Y坐标 */
    public int panelY;
    /** 面板底部的Y坐标 */
    public int panelEndY;
    /**
     * True while the panel is still sliding. Page content is drawn only once it is false.
     */
    public boolean paintDirty;

    /** 左下角按钮位置 */
    public int[] leftButtonBounds = { 59, 0xd3, 31, 19 };
    /** 右下角按钮位置 */
    public int[] exitButtonRect = { 0xe6, 0xd3, 31, 19 };
    /** back按钮在窗口中的位置 */
    public final int[] backButtonRect = { 5, 158, 40, 27 };
    /** next按钮在窗口中的位置 */
    public final int[] nextButtonRect = { 275, 158, 40, 27 };

    public int itemGap = 3;
    public int topY = 9;
    /** 选择的物品的分页 */
    public int pageIndex;
    /** 选择的物品的列 */
    public int selectedCol;
    /** 选择的物品的行 */
    public int selectedRow;

    /** 高亮框颜色随帧变化的序列 */
    private byte[] rankIndexes = { 0, 0, 1, 1, 2, 2, 3 };
    /** 高亮框的颜色 */
    private int[] colorTable = { 0x3971D7, 0x6BDBFF, 0xE0FFFF, 0x6BDBFF };

    private int playerX = 165;
    /**
     * Derived once at construction, so a later change to topY does not move it. With topY 9 the
     * value is 103.
     */
    private int playerY = topY + 19 + 75;

    public int avatarX = 70;
    public int avatarY = topY + 19 + 10;
    public byte inputMode;
    public int rowY = avatarY;
    /** 物品框之间的间距 */
    public int gap = 10;
    /**
     * arrowBounds and actionBounds below are built from these values at construction. They must
     * stay declared before those arrays. The right arrow sits at 70+129+2*10+10=229, where 129 is
     * three 43 px slots.
     */
    public int columnX = avatarX;

    /** 左右二个小箭头的坐标和宽高信息 */
    public int[][] arrowBounds = {
            { columnX - 10 - 15, rowY + 9, 15, 25 },// 向左的小箭头
            { columnX + 129 + 2 * gap + 10, rowY + 9, 15, 25 }// 向右的小箭头
    };

    /** 操作按钮的区域 */
    public final int[] actionBounds = { avatarX - 2, avatarY + 43 + 5, 47, 26 };

    /** 物品格子区域的顶部Y坐标 */
    public final int bottomRowY = topY + 19 + 10;
    /** 说明信息区域的顶部Y坐标 */
    public final int infoBoxY = bottomRowY + 86 + 5 + 5;

    public String detailText;

    private String[] menuItems = { "Ti\u1ebfp t\u1ee5c ch\u01a1i", "C\u00e0i \u0111\u1eb7t", "Tr\u1ee3 gi\u00fap",
            "V\u1ec1 Menu ch\u00ednh" };
    /**
     * Maps each menu row to an entry of menuItems. A row's text can change without touching the
     * drawing loop.
     */
    public byte[] menuIndices = { 0, 1, 2, 3 };

    public int itemHeight = 32;
    /**
     * Centres the menu rows vertically. With topY 9 and 4 rows of 32 px: 9+19+(209-3-19-128)/2 =
     * 57.
     */
    public int itemOffsetY = topY + 19
            + (209 - (topY - 6) - 19 - itemHeight * menuIndices.length) / 2;

    private int expLoss;
    private int goldLoss;

    /**
     * The digit image holds ten equal glyphs, 0 to 9, so one glyph is width/10 wide. Anchors are
     * the MIDP Graphics bit sums: 17 HCENTER|TOP, 33 HCENTER|BOTTOM, 24 RIGHT|TOP, 3
     * HCENTER|VCENTER, 6 LEFT|VCENTER. Any other value is treated as top-left. Example: value 123
     * with 8 px glyphs is 24 wide, so anchor 17 at x=160 starts at 148.
     */
    private void drawNumber(byte imageIndex, int value, int x, int y, int anchor) {
        int img0_width = this.arrowImages2[imageIndex].getWidth() / 10;
        int img0_height = this.arrowImages2[imageIndex].getHeight();
        String numStr = String.valueOf(value);
        int totalWidth = numStr.length() * img0_width + (numStr.length() - 1) * 0;
        int drawX = x;
        int drawY = y;
        if (anchor == 17) {
            drawX = x - totalWidth / 2;
        } else if (anchor == 33) {
            drawX = x - totalWidth / 2;
            drawY = y - img0_height;
        } else if (anchor == 24) {
            drawX = x - totalWidth;
        } else if (anchor == 3) {
            drawX = x - totalWidth / 2;
            drawY = y - img0_height / 2;
        } else if (anchor == 6) {
            drawY = y - img0_height / 2;
        }
        for (byte i = 0; i < numStr.length(); i++) {
            drawDigitGlyph(imageIndex, Integer.valueOf(String.valueOf(numStr.charAt(i))).intValue(),
                    drawX + i * (img0_width + 0), drawY, img0_width, img0_height);
        }
    }

    private void drawDigitGlyph(byte imageIndex, int digitIndex, int x, int y, int width,
            int height) {
        // Cuts glyph n from x = n*width of the strip and draws it untransformed at its top-left
        // corner.
        this.painter.graphics.drawRegion(
                this.arrowImages2[imageIndex], digitIndex
                        * width, 0, width, height, 0, x, y, 20);
    }

    private void loadMoneyIcon() {
        if (this.moneyIcon == null) {
            this.moneyIcon = Equipment.loadImage("/interFaceImages/money.png");
        }
    }

    /**
     * Reserves 24 px for the icon in front of the digits. The icon is centred in that 24x24 box,
     * and the digits are centred vertically in it with (24-h)/2. The sign is dropped because
     * drawNumber parses every character as a digit. moneyIcon must already be set by
     * loadMoneyIcon.
     */
    private void drawMoney(int x, int y, int anchor) {
        int img0_width = this.arrowImages2[2].getWidth() / 10;
        int img0_height = this.arrowImages2[2].getHeight();
        String numStr = String.valueOf(Math.abs(this.gameState.money));
        int totalWidth = (numStr.length() * img0_width + (numStr.length() - 1) * 0) + 24;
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
        drawNumber((byte) 2, Math.abs(this.gameState.money), drawX + 24,
                drawY + ((24 - img0_height) / 2), 20);
    }

    private void drawMoneyFooter() {
        // Centred on the 320-wide screen, under the panel.
        drawMoney(160, 210, 17);
    }

    public final void startSlide() {
        this.paintDirty = true;
        this.panelY = 75;
        this.panelEndY = 165;
    }

    private void updateSlide2() {
        if (this.paintDirty) {
            // The panel opens in three calls from startSlide's 75/165: top goes 15, -45, then is
            // clamped to -28, and bottom goes 225, 285, then 268. It overshoots for one frame
            // before snapping back, and paintDirty clears only on the call that lands on both end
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
                this.paintDirty = false;
                return;
            }
            return;
        }
        this.panelY = -28;
        this.panelEndY = 268;
    }

    private boolean updatePanel() {
        drawScreen(this.gameState.screenId);
        return drawPanelSlide();
    }

    /**
     * Draws at the current edges and only then advances them, so a caller sees false on the frame
     * drawn at -45/285. From that frame on, the caller draws its content over the panel.
     */
    private boolean drawPanelSlide() {
        // The middle strip leaves 40 px for the top and bottom caps. At the first frame the span
        // is 165-75=90, so the strip is only 10 px tall.
        drawTiledStrip(47, this.panelY + 40, 226, (this.panelEndY - this.panelY) - 80);
        this.painter.graphics.drawImage(this.backImages2[0], 40, this.panelY, 20);
        this.painter.drawRepeated(this.backImages2[0], 40, this.panelEndY, 1, 36);
        updateSlide2();
        return this.paintDirty;
    }

    private void drawTiledStrip(int x, int y, int width, int height) {
        if (width > 0 && height > 0) {
            this.painter.graphics.setClip(x, y, width, height);
            // height/32+1 tiles cover any remainder, and the clip trims the last tile. The clip is
            // then reset to the full 320x240 screen.
            for (byte i = 0; i < (height / 32) + 1; i++) {
                this.painter.graphics.drawImage(this.backImages2[1], x, y
                        + (32 * i), 20);
            }
            this.painter.graphics.setClip(0, 0, 320, 240);
        }
    }

    private void drawDialogBox() {
        this.painter.graphics.setColor(0xC7B3A2);
        this.painter.graphics.fillRect(60, 34, 200, 172);
    }

    private void drawSettingsScreen() {
        if (!updatePanel()) {
            drawText("C\u00e0i \u0111\u1eb7t", 160, 6 + ((28 - this.fontHeight) / 2), 17, 0x822D25);
            drawDialogBox();
            drawText("S\u00f4ng Tu Di"
                    + (this.gameState.license.activated ? "K\u00edch ho\u1ea1t tr\u00f2 ch\u01a1i, c\u00f3 th\u1ec3 nh\u1eadn \u0111\u01b0\u1ee3c Hi\u00ean Vi\u00ean Ti\u00ean Can, c\u1ee9u Ti\u1ec3u Long N\u1eef tr\u1edf v\u1ec1!"
                            : "\u5173"), 160, 0x78, 65,
                    5325876);
            drawLeftButton((byte) 3);
            drawRightButton();
            drawMoneyFooter();
        }
    }

    private void drawRightButton() {
        this.painter.graphics.drawImage(
                this.buttonImages2[2], this.exitButtonRect[0], this.exitButtonRect[1], 20);
    }

    private void drawLeftButton(byte mode) {
        this.painter.graphics.drawImage(
                this.buttonImages2[mode], this.leftButtonBounds[0], this.leftButtonBounds[1], 20);
    }

    private void drawIcon(byte iconIndex, int x, int y, int anchor) {
        this.painter.graphics.drawImage(this.badgeImages[iconIndex], x, y, anchor);
    }

    public final void showMessageDialog(String longStr, byte tickIconIndex, byte crossIconIndex) {

        // pageResult[0] is used as the line count and pageResult[1] as the width in characters of
        // a lone line.
        int[] pageResult = measureText(longStr, 316);
        int startX = 5;
        int maxWidth = 310;
        int bgHeight = 0;

        // 如果没有按钮就微调一下 窗口的位置
        int marginTop = (tickIconIndex < 0 && crossIconIndex < 0) ? 25 : 52;

        if (pageResult[0] == 1) {// 如果不超过一行的话
            bgHeight = marginTop + ((fontHeight + 2) * 2);
            maxWidth = 320;
            // 只有一行时居中文字
            startX = (320 - (pageResult[1] * this.charWidth)) / 2;
        } else {
            // 计算一下区域的高度
            bgHeight = marginTop + ((fontHeight + 2) * pageResult[0]);
        }
        // The box grows upward from a fixed bottom edge at y=190. Example: two buttons and 3 lines
        // with fontHeight 16 give 52+18*3=106, so the box starts at 84. A single line still
        // reserves two lines of height.
        int startY = 190 - bgHeight;
        // 绘制文案背景窗口
        drawTiledImage((byte) 2, 0, startY, 320, bgHeight);
        // 绘制文案
        drawColoredText(longStr, startX, startY + 5, maxWidth, 0xFFFFFF);
        // A negative icon index means that button is not drawn.
        if (tickIconIndex >= 0) {
            drawIcon(tickIconIndex, this.backButtonRect[0], this.backButtonRect[1],
                    20);
        }
        if (crossIconIndex >= 0) {
            drawIcon(crossIconIndex, this.nextButtonRect[0],
                    this.nextButtonRect[1], 20);
        }
    }

    private void drawSkillList() {
        if (!updatePanel()) {
            int startY = this.topY;
            int iconGaps = this.itemGap;
            int slotWidth = 31;
            // The tab row is centred in a 210-wide area, then shifted 55 px right. Example: 4 tabs
            // with a 3 px gap take 4*31+3*3=133 px, and (210-133)>>1=38, so the first tab starts
            // at 93.
            int startX = (210 - ((this.gameState.skillLevels.length * 31) + (iconGaps
                    * (this.gameState.skillLevels.length - 1)))) >> 1;
            int startX2 = startX + 55;
            for (byte i = 0; i < this.gameState.skillLevels.length; i++) {
                if (this.gameState.skillIndex == i) {
                    // The pulsing box marks the selected tab only while locked is set. When it is
                    // clear, drawInventoryPage and drawMenuPage show their own selection instead.
                    if (this.gameState.locked) {
                        drawHighlight(startX2 + (i * (slotWidth + iconGaps)), startY,
                                slotWidth, 19);
                    }
                    // 绘制选中的标签
                    drawTiledImage((byte) 1, this.gameState.skillLevels[i], startX2
                            + (i * (slotWidth + iconGaps)) + 15, startY + 9, 3);
                } else {
                    // 绘制未选中的标签
                    drawTiledImage((byte) 0, this.gameState.skillLevels[i], startX2
                            + (i * (slotWidth + iconGaps)) + 15, startY + 9, 3);
                }
            }
            // Each skillLevels entry is a page id passed to drawPage. Ids with no case draw
            // nothing.
            byte pageId = this.gameState.skillLevels[this.gameState.skillIndex];
            drawPage(pageId);
            drawHints();
        }
    }

    private void drawHighlight(int x, int y, int width, int height) {
        // Seven ticks per cycle. Each colour is held two ticks except the last, and index 3
        // repeats colour 1, so the frame fades up and back down.
        drawHighlightBox(this.rankIndexes[this.gameState.tick
                % this.rankIndexes.length],
                x, y, width, height);
    }

    private void drawHighlightBox(byte colorIndex, int x, int y, int width, int height) {
        this.painter.graphics.setColor(this.colorTable[colorIndex]);
        // Three overlapping rectangles give a frame 2 px larger than the area on each side, with
        // stepped corners.
        this.painter.graphics.fillRect(x, y - 2, width, (height + 0) + 4);
        this.painter.graphics.fillRect(x - 1, y - 1, (width + 0) + 2,
                (height + 0) + 2);
        this.painter.graphics.fillRect(x - 2, y, (width + 0) + 4, height
                    + 0);
    }

    private void drawPage(byte pageId) {
        switch (pageId) {
            case 3:
                drawProfilePage();
                return;
            case 4:
                drawQuestPage();
                return;
            case 5:
                drawInventoryPage();
                return;
            case 6:
                drawMenuPage();
                return;
            case 7:
                drawItemGrid();
                return;
            case 8:
                drawShopPage();
                // Leaves the switch like the returns do.
                break;
            case 9:
                drawItemListScreen();
                return;
            case 10:
                drawEquipPage();
                return;
        }
    }

    private void drawProfilePage() {
        drawPlayer(this.playerX, this.playerY);
        drawAvatar();
        drawCharacterInfo((byte) 0);
        drawRightButton();
        drawMoneyFooter();
    }

    private void drawEquipPage() {
        // dialogKind 0 shows the equipped item. dialogKind 1 browses the row of slots and compares
        // the selected slot with the equipped one.
        if (this.gameState.dialogKind == 0) {
            drawPlayer(this.playerX, this.playerY);
            drawAvatar();
            if (!this.gameState.locked) {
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
        // The panel fills from 10 px below the player down to 2 px above the bottom buttons. Rows
        // are 24 px apart, and values start three character widths after the labels.
        int height = this.exitButtonRect[1] - startY - 2;
        this.painter.graphics.setColor(0xC7B3A2);
        this.painter.graphics.fillRect(57, startY, 206, height);
        int y = startY + 0;
        int rX = 67 + (charWidth * 3);
        drawText("C\u1ea5p: ", 67, y + 0, 20, 5325876);
        // mode 0 reads the player's stats, and mode 1 reads extraStats.
        if (mode == 0) {
            drawText("" + this.gameState.player.stats.level + "    \u59dc\u5c0f\u9c7c", rX, y + 0, 20, 5325876);
        } else if (mode == 1) {
            drawText("" + this.gameState.extraStats[0] + "    \u59dc\u5c0f\u9c7c", rX, y + 0, 20, 5325876);
        }
        drawText("EXP: ", 67, y + 24, 20, 5325876);
        if (mode == 0) {
            drawText("" + this.gameState.player.stats.exp + " / " + this.gameState.player.stats.expNeeded, rX, y + 24, 20, 5325876);
        } else if (mode == 1) {
            drawText("" + this.gameState.extraStats[1] + " / " + GameState.expFor(this.gameState.extraStats[0]), rX, y + 24, 20, 5325876);
        }
        drawText("S\u1ee9c: ", 67, y + 48, 20, 5325876);
        if (mode == 0) {
            drawText("" + this.gameState.player.stats.hp + " / " + this.gameState.player.stats.maxHp, rX, y + 48, 20, 5325876);
        } else if (mode == 1) {
            drawText("" + this.gameState.maxValue(this.gameState.extraStats[0]) + " / " + this.gameState.maxValue(this.gameState.extraStats[0]), rX, y + 48, 20, 5325876);
        }
        drawText("C\u1ea7n: ", 67, y + 72, 20, 5325876);
        if (mode == 0) {
            drawText(this.gameState.itemNames[this.gameState.player.stats.itemIndex][0], rX, y + 72, 20, this.gameState.rarityColor(this.gameState.player.stats.itemIndex));
        } else if (mode == 1) {
            drawText(this.gameState.itemNames[this.gameState.equipIndex][0], rX, y + 72, 20, this.gameState.rarityColor(this.gameState.equipIndex));
        }
    }

    private void drawAvatar() {
        if (this.gameState.equipIndex >= 0) {
            this.painter.graphics.drawImage(
                    this.fishRodIcons[this.gameState.equipIndex], this.avatarX, this.avatarY, 20);
        } else {
            this.painter.graphics.drawImage(this.emptyIcon, this.avatarX, this.avatarY, 20);
        }
    }

    private void drawSlotRow() {
        int listSize = this.gameState.ownedFlags.length;
        // inputMode is the selected slot's position inside a window of up to 3 slots. Example: 5
        // items, selectedItem 4 and inputMode 2 give startIdx 2, so slots 2 to 4 are drawn.
        int startIdx = this.gameState.selectedItem - this.inputMode;
        if (startIdx < 0) {
            startIdx = 0;
        }
        if (listSize - startIdx > 3) {
            listSize = startIdx + 3;
        }
        for (int i = startIdx; i < listSize; i++) {
            if (i < this.gameState.ownedFlags.length) {
                if (this.gameState.ownedFlags[i] != 0) {
                    // Slots step 53 px: 43 px of icon plus the gap.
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
        // The arrows move 1 px out and back every two ticks.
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
        int rX = 67 + (charWidth * 3);
        // Only owned items show stats. Each value is compared with the same column of the equipped
        // item, so equipIndex must be a valid row.
        if (itemIndex >= 0 && itemIndex < this.gameState.ownedFlags.length
                && this.gameState.ownedFlags[itemIndex] != 0) {
            drawText(" C\u1ea5p ", 67, y + 0, 20, 5325876);
            drawText(this.gameState.itemStats[itemIndex][0] + "", rX, y + 0, 20,
                    0xFFFFFF);
            drawText(this.gameState.itemNames[itemIndex][0], 253, y + 0, 24,
                    this.gameState.rarityColor(itemIndex));
            drawText("T\u1ea3i", 67, y + 24, 20, 5325876);
            drawStatPair(this.gameState.itemStats[itemIndex][1], this.gameState.itemStats[this.gameState.equipIndex][1], rX, y + 24, 0xFFFFFF, 0xFD7C43);
            drawText("T\u1ed1c \u0111\u1ed9 ", 67, y + 48, 20, 5325876);
            drawStatPair(this.gameState.itemStats[itemIndex][3], this.gameState.itemStats[this.gameState.equipIndex][3], rX, y + 48, 0xFFFFFF, 0xFD7C43);
            drawText("C\u00f4ng", 67, y + 72, 20, 5325876);
            drawStatPair(this.gameState.itemStats[itemIndex][4], this.gameState.itemStats[this.gameState.equipIndex][4], rX, y + 72, 0xFFFFFF, 0xFD7C43);
            return;
        }
        drawText("Ch\u01b0a \u0111\u1ea1t!", 160, y + 0, 17, 5325876);
    }

    private void drawStatPair(int current, int other, int x, int y, int baseColor, int diffColor) {
        String cur = String.valueOf(current);
        int curWidth = this.font.stringWidth(cur);
        drawText(cur, x, y, 20, baseColor);
        String diff;
        // Equal stats show "+0". The sign is always drawn.
        if (current >= other) {
            diff = "+" + (current - other);
        } else {
            diff = "-" + (other - current);
        }
        drawText(diff, x + curWidth, y, 20, diffColor);
    }

    private void drawQuestPage() {
        int startY = this.topY + 19 + 10;
        int startX = 160 - (4 * this.charWidth);
        drawText("M\u1ee5c ti\u00eau: ", startX, startY + (30 * 0), 20, 2176801);
        int y = startY + (30 * 1);
        byte rowOffset = (byte) 1;
        // missions holds pairs of a name index and a required count. The progress entry is read at
        // the count's offset, i+1.
        for (byte i = 0; i < this.gameState.missions.length; i = (byte) (i + 2)) {
            drawText(this.gameState.player.names[this.gameState.missions[i]][0]
                            + "\uff1a"
                            + this.gameState.progress[i + 1]
                            + "/"
                            + this.gameState.missions[i + 1],
                    startX, y, 20, 2176801);
            y += 30;
            rowOffset = (byte) (rowOffset + 1);
        }
        // The reward rows follow directly after the last mission row. Example: two missions
        // (length 4) leave rowOffset at 3, so the header sits at row 3, gold at row 4 and EXP at
        // row 5, each row 30 px.
        byte rowOffset2 = (byte) (rowOffset + 1);
        drawText("Ph\u1ea7n th\u01b0\u1edfng: ", startX, startY + (30 * rowOffset), 20, 2176801);
        byte rowOffset3 = (byte) (rowOffset2 + 1);
        drawText("Ti\u1ec1n v\u00e0ng:" + this.gameState.gold, startX, startY + (30 * rowOffset2),
                20, 2176801);
        drawText("EXP: " + this.gameState.exp, startX, startY + (30 * rowOffset3),
                20, 2176801);
        drawRightButton();
        drawMoneyFooter();
    }

    private void drawInventoryPage() {
        int boxX = 0;
        int boxY = 0;
        for (byte row = 0; row < 2; row = (byte) (row + 1)) {
            for (byte col = 0; col < 4; col = (byte) (col + 1)) {
                boxX = 66 + (col * 48);
                boxY = this.bottomRowY + (row * 48);
                // 8 items per page in 4 columns and 2 rows, 48 px apart. Example: page 1, row 1,
                // column 2 is item 8+4+2=14.
                int itemIdx = (this.pageIndex * 4 * 2) + (row * 4) + col;
                if (itemIdx < this.gameState.itemCounts.length) {
                    if (this.gameState.itemCounts[itemIdx] <= 0) {
                        this.painter.graphics.drawImage(this.emptyIcon, boxX, boxY,
                                20);
                    } else {
                        this.painter.graphics.drawImage(this.cellImages[0], boxX,
                                boxY, 20);
                    }
                    if (this.selectedCol == col && this.selectedRow == row
                            && !this.gameState.locked) {
                        drawChoiceRim(boxX, boxY);
                    }
                }
            }
        }
        // Each arrow appears only when there is a previous or next page. Anchor 10 is
        // RIGHT|VCENTER and anchor 6 is LEFT|VCENTER.
        if (this.pageIndex > 0) {
            this.painter.graphics.drawImage(this.arrowImages[2], 60
                            - ((this.gameState.tick / 2) % 2), (this.bottomRowY + 48)
                            - 2,
                    10);
        }
        if ((this.pageIndex + 1) * 8 < this.gameState.itemCounts.length) {
            this.painter.graphics.drawImage(this.arrowImages[3], 260
                            + ((this.gameState.tick / 2) % 2), (this.bottomRowY + 48)
                            - 2,
                    6);
        }
        int infoStartY = this.infoBoxY;
        int height = (228 - (infoStartY - 6)) - 2;
        fillFrame(0x939484, 57, infoStartY, 206, height);
        this.painter.graphics.setColor(0xADB59C);
        this.painter.graphics.fillRect(57 + 2, infoStartY + 2, 206 - 4, height - 4);
        if (!this.gameState.locked) {
            int contentStartY = infoStartY + 2;
            int contentHeight = height - 4;
            // The byte cast caps the index at 127.
            byte selIdx = (byte) (((this.pageIndex * 4) * 2) + (this.selectedRow * 4) + this.selectedCol);
            if (selIdx >= 0 && selIdx < this.gameState.itemCounts.length) {
                drawText(this.gameState.itemInfo[selIdx][0], 160,
                        contentStartY, 17, 0x9408EB);
            }
            if (this.detailText != null) {
                int textStartY = contentStartY + (this.fontHeight + 4);
                int textHeight = contentHeight - ((this.fontHeight + 4) + 19);
                int textX = 57 + 2;
                int textWidth = 206 - 4;
                this.painter.graphics.setClip(textX, textStartY, textWidth, textHeight);
                // Text starts at the clip's bottom minus scrollY, so a larger scrollY moves it up.
                // Text that fits is pinned at scrollY = textHeight, which places its top at
                // textStartY.
                if (measureText(this.detailText, textWidth)[0] < textHeight / (this.fontHeight + 2)) {
                    this.gameState.scrollY = textHeight;
                }
                int drawnLines = drawColoredText(this.detailText, textX,
                        (textHeight + textStartY)
                                - this.gameState.scrollY,
                        textWidth, 0x525A4A);
                // Scrolls 2 px per frame. Once the whole text has passed, it restarts one line
                // below the clip's bottom edge.
                if (this.gameState.scrollY < (drawnLines * this.fontHeight) + textHeight) {
                    this.gameState.scrollY += 2;
                } else {
                    this.gameState.scrollY = this.fontHeight;
                }
                this.painter.graphics.setClip(0, 0, 320, 240);
            }
        }
        drawRightButton();
        drawMoneyFooter();
    }

    private void drawMenuPage() {
        for (byte i = 0; i < this.menuIndices.length; i = (byte) (i + 1)) {
            // selectedItem doubles as the menu row here.
            if (i == this.gameState.selectedItem && !this.gameState.locked) {
                this.painter.graphics.setColor(0xD3BAA3);
                // The highlight bar is eight character widths wide and centred on x=160.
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
        // The confirmation dialog is drawn after the menu so it covers it. Icon 0 goes on the left
        // and icon 1 on the right.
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
}
