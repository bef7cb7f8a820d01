package unnamed;

import com.alcatelonetouchx.CanvasPlus;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

/**
 * Draws the menu screens (catch grid, level list, shop, island details, tutorial hints) on a
 * 320x240 screen; every clip change is reset to that full area.
 */
public final class ShopCanvas extends CanvasPlus implements Runnable {
    public GameMIDlet midlet;
    public GameState gameState;
    public Camera camera = new Camera();
    public Painter painter = new Painter();
    private boolean paused2;
    public int charWidth;
    public int fontHeight;

    private Image backImage;
    private Image[] buttonImages;
    private short[][][] tileData;
    private byte phase = 0;
    private String label;

    /**
     * Each row starts with x, y, width, height. Field initializers run in textual order, so fields
     * used here must be set before this line.
     */
    public final int[][] buttonRects = { { buttonBaseX, 195, 44, 43, 4 },
            { buttonBaseX + 50 + 1, 195, 44, 43, 4 }, { 0, 240 - hudHeight - 1 - 21, 30, 21, 2 },
            { 280, 208, 23, 23, 4 } };

    private Image[] hookImages;
    private Image bobberImage;
    private Image[] cellImages;
    private Image[] backdropImages;
    private Image emptyIcon;
    private Image[] badgeImages;
    private Image[] buttonImages2;
    private Image[] actionImages;
    private Image[] arrowImages;
    private Image equippedMarker;
    private Image checkImage;
    private Image[] boatImages;
    private Image[] fishRodIcons;

    public int topY = 9;
    public int pageIndex;
    public int selectedCol;
    public int selectedRow;
    /**
     * Layout fields depend on topY (9) and on each other. With topY 9: firstItemY 38, gridPanelY
     * 134, listY 58, fourthItemY 164, fifthItemY 39, infoPanelY 135.
     */
    public final int firstItemY = topY + 19 + 10;
    public final int gridPanelY = firstItemY + 86 + 5 + 5;
    public String hintText;
    public final int listY = topY + 19 + 30;
    public final int fourthItemY = listY + 96 + 5 + 5;
    public String errorText;
    /**
     * Centers the 21-pixel-high button in the gap between the title strip and listY: 28 + (58 - 28
     * - 21) / 2 = 32.
     */
    public int[] hookRect = { 169, topY + 19 + (listY - (topY + 19) - 21) / 2, 76, 21 };
    public final int fifthItemY = topY + 30;
    public final int infoPanelY = fifthItemY + 86 + 5 + 5;
    public String infoText = "";
    public int cursorIndex;
    public byte shopPage;
    public byte[] buttonIndexes = { 0, 1, 2 };
    public byte messageCode;
    public int buttonGap = 7;
    public int buttonY = topY + 20;
    /**
     * Centers three 31-pixel buttons with 7-pixel gaps in a 210-pixel band that starts at x 55: 55
     * + (210 - 93 - 14) / 2 = 106.
     */
    public int buttonStartX = 55
            + (210 - buttonIndexes.length * 31 - (buttonIndexes.length - 1) * buttonGap) / 2;
    /**
     * Arrow hit boxes sit 7 pixels outside the button row, left at x 84 and right at x 220. They
     * are computed once, so changing buttonIndexes later does not move them.
     */
    public int[][] buttonRects2 = { { buttonStartX - 7 - 15, buttonY - 3, 15, 25 },
            { buttonStartX + buttonIndexes.length * 31 + (buttonIndexes.length - 1) * buttonGap + 7,
                    buttonY - 3, 15, 25 } };
    private Image[] arrowSprites;

    /**
     * Shows 8 catch slots per page (2 rows of 4, 48 pixels apart). Slot index = pageIndex * 8 +
     * row * 4 + col, and slots at or past caughtCounts.length are left blank.
     */
    private void drawItemGrid() {
        // y2 holds the cell's x in the loop and later the panel top; cellY is later reused as the
        // panel height.
        int y2 = 0;
        int cellY = 0;
        for (byte irow = 0; irow < 2; irow++) {
            for (byte icol = 0; icol < 4; icol++) {
                y2 = 66 + icol * 48;
                cellY = this.firstItemY + irow * 48;
                int index;
                if ((index = this.pageIndex * 4 * 2 + irow * 4 + icol) < this.gameState.caughtCounts.length) {
                    // A slot with no catches shows the empty icon instead of its picture.
                    if (this.gameState.caughtCounts[index] <= 0) {
                        this.painter.graphics.drawImage(this.emptyIcon, y2, cellY, 20);
                    } else {
                        this.painter.graphics.drawImage(this.boatImages[index], y2, cellY, 20);
                    }
                    if (this.selectedCol == icol && this.selectedRow == irow
                            && !this.gameState.enteringLevelSelect) {
                        drawChoiceRim(y2, cellY);
                    }
                }
            }
        }
        // frameCounter / 2 % 2 alternates 0 and 1 every two frames, nudging the page arrows
        // outward by one pixel.
        if (this.pageIndex > 0) {
            this.painter.graphics.drawImage(this.arrowImages[2],
                    60 - this.gameState.frameCounter / 2 % 2, this.firstItemY + 48 - 2, 10);
        }
        // The next-page arrow only appears while a later page still has slots.
        if (8 * (this.pageIndex + 1) < this.gameState.caughtCounts.length) {
            this.painter.graphics.drawImage(this.arrowImages[3],
                    260 + this.gameState.frameCounter / 2 % 2, this.firstItemY + 48 - 2, 6);
        }
        y2 = this.gridPanelY;
        // Panel runs from its top down to y 226: 228 - 128 - 2 = 98 pixels at gridPanelY 134. A
        // 2-pixel border is kept inside it.
        cellY = 228 - (y2 - 6) - 2;
        fillFrame(9671812, 57, y2, 206, cellY);
        this.painter.graphics.setColor(11384220);
        this.painter.graphics.fillRect(59, y2 + 2, 202, cellY - 4);
        if (!this.gameState.enteringLevelSelect) {
            int textY = y2 + 2;
            int textHeight = cellY - 4;
            byte index;
            // The index is cast to byte, so the >= 0 check rejects values that wrapped past 127.
            if ((index = (byte) (this.pageIndex * 4 * 2 + this.selectedRow * 4
                    + this.selectedCol)) >= 0 && index < this.gameState.caughtCounts.length) {
                drawText(this.gameState.world.fishData[this.gameState.fishIds[index]][0], 160,
                        textY, 17, 9701611);
            }
            if (this.hintText != null) {
                int scrollY;
                textY = (scrollY = textY + (this.fontHeight + 4));
                // Leaves room for the name line above and a 19-pixel strip at the bottom.
                textHeight = textHeight - (this.fontHeight + 4 + 19);
                this.painter.graphics.setClip(59, scrollY, 202, textHeight);
                // When every line fits (line count below the rows that fit at fontHeight + 2
                // each), an offset equal to the height pins the text at the top. Otherwise the
                // text scrolls up 2 pixels per frame.
                if (measureText(this.hintText, 202)[0] < textHeight / (this.fontHeight + 2)) {
                    this.gameState.scrollOffset = textHeight;
                }
                int lineCount = drawColoredText(this.hintText, 59, scrollY + textHeight - this.gameState.scrollOffset,
                        202, 5397066);
                // Once the last line has scrolled out, the offset restarts at one line height so
                // the text enters again from the bottom.
                if (this.gameState.scrollOffset < lineCount * this.fontHeight + textHeight) {
                    this.gameState.scrollOffset += 2;
                } else {
                    this.gameState.scrollOffset = this.fontHeight;
                }
                // Restores the full-screen clip so later drawing is not cut off.
                this.painter.graphics.setClip(0, 0, 320, 240);
            }
        }
        drawRightButton();
        drawMoneyFooter();
    }

    private void drawHookButton() {
        // While castState is non-zero the first two images alternate; otherwise the last image is
        // drawn.
        if (this.gameState.castState != 0) {
            this.painter.graphics.drawImage(this.hookImages[this.gameState.frameCounter / 2 % 2], this.hookRect[0],
                    this.hookRect[1], 20);
        } else {
            this.painter.graphics.drawImage(this.hookImages[this.hookImages.length - 1], this.hookRect[0],
                    this.hookRect[1], 20);
        }
        // Anchor 10 (VCENTER | RIGHT) places the icon 5 pixels left of the button, centered on its
        // height.
        this.painter.graphics.drawImage(this.actionImages[1], this.hookRect[0] - 5,
                this.hookRect[1] + this.hookRect[3] / 2, 10);
    }

    /**
     * Level list: 8 levels per page in rows 53 pixels apart. A status of 0 draws icon 4; other
     * statuses draw icon status - 1.
     */
    private void drawItemListScreen() {
        drawHookButton();
        int x1 = 0;
        int y2 = 0;
        for (byte irow = 0; irow < 2; irow++) {
            for (byte icol = 0; icol < 4; icol++) {
                x1 = 66 + icol * 48;
                y2 = this.listY + irow * 53;
                byte index;
                if ((index = (byte) (this.pageIndex * 4 * 2 + irow * 4
                        + icol)) < this.gameState.levelStatus.length) {
                    if (this.gameState.levelStatus[index] == 0) {
                        drawMissionIcon((byte) 4, x1, y2);
                    } else {
                        drawMissionIcon((byte) (this.gameState.levelStatus[index] - 1), x1, y2);
                        // Cleared levels show the bobber; others show their number counted from 1.
                        if (ImageLoader.indexOf(index, this.gameState.clearedLevels) >= 0) {
                            this.painter.graphics.drawImage(this.bobberImage, x1 + 21, y2 + 8, 17);
                        } else {
                            drawNumber((byte) 0, index + 1, x1 + 21, y2 + 8, 17);
                        }
                    }
                    if (this.selectedCol == icol && this.selectedRow == irow
                            && !this.gameState.enteringLevelSelect) {
                        drawChoiceMissionRim(x1, y2);
                    }
                    // Marks the level currently being played, centered on the cell (anchor 3).
                    if (this.gameState.currentLevel == index) {
                        this.painter.graphics.drawImage(this.equippedMarker, x1 + 21, y2 + 2, 3);
                    }
                }
            }
        }
        if (this.pageIndex > 0) {
            this.painter.graphics.drawImage(this.arrowImages[2],
                    60 - this.gameState.frameCounter / 2 % 2, this.listY + 53 - 2, 10);
        }
        if (8 * (this.pageIndex + 1) < this.gameState.levelStatus.length) {
            this.painter.graphics.drawImage(this.arrowImages[3],
                    260 + this.gameState.frameCounter / 2 % 2, this.listY + 53 - 2, 6);
        }
        y2 = this.fourthItemY;
        int textHeight = 228 - (y2 - 6) - 2;
        fillFrame(9671812, 57, y2, 206, textHeight);
        this.painter.graphics.setColor(11384220);
        this.painter.graphics.fillRect(59, y2 + 2, 202, textHeight - 4);
        int textY = y2 + 2;
        textHeight = textHeight - 4;
        // While entering level select, only the heading is shown and the error text is not
        // scrolled.
        if (this.gameState.enteringLevelSelect) {
            drawText("Tiến vào lựa chọn cửa ải", 160, textY, 17, 9701611);
        } else if (this.errorText != null) {
            textHeight = textHeight - 19;
            this.painter.graphics.setClip(59, textY, 202, textHeight);
            if (measureText(this.errorText, 202)[0] < textHeight / (this.fontHeight + 2)) {
                this.gameState.scrollOffset = textHeight;
            }
            int lineCount = drawColoredText(this.errorText, 59, textY + textHeight - this.gameState.scrollOffset,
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

    /**
     * Shop grid: slot index = 8 * shopPage + row * 4 + col. Locked items draw the empty icon.
     */
    private void drawShopScreen() {
        if (!updatePanel()) {
            drawText("Ngư Cụ Điếm", 160, this.topY, 17, 8531237);
            for (byte icol = 0; icol < 4; icol++) {
                for (byte irow = 0; irow < 2; irow++) {
                    byte index;
                    if ((index = (byte) (8 * this.shopPage + irow * 4 + icol)) < this.gameState.shopItemIds.length) {
                        if (this.gameState.shopUnlocked[index] <= 0) {
                            this.painter.graphics.drawImage(this.emptyIcon, 66 + icol * 48,
                                    this.fifthItemY + irow * 48, 20);
                        } else {
                            this.painter.graphics.drawImage(this.fishRodIcons[this.gameState.shopItemIds[index]],
                                    66 + icol * 48, this.fifthItemY + irow * 48, 20);
                        }
                    }
                }
            }
            // The cursor row is (shopCursor - 8 * shopPage) / 4 and the column is the remainder.
            // Example: cursor 13 on page 1 gives row 1, column 1, drawn at x 114, y 87.
            byte index = (byte) ((this.gameState.shopCursor - 8 * this.shopPage) / 4);
            drawChoiceRim(66 + (byte) (this.gameState.shopCursor - 8 * this.shopPage - index * 4) * 48,
                    this.fifthItemY + index * 48);
            if (this.shopPage > 0) {
                this.painter.graphics.drawImage(this.arrowImages[2],
                        60 - this.gameState.frameCounter / 2 % 2, this.fifthItemY + 48 - 2, 10);
            }
            if (8 * (this.shopPage + 1) < this.gameState.shopItemIds.length) {
                this.painter.graphics.drawImage(this.arrowImages[3],
                        260 + this.gameState.frameCounter / 2 % 2, this.fifthItemY + 48 - 2, 6);
            }
            int panelY = this.infoPanelY;
            int textHeight = 228 - (panelY - 6) - 2;
            fillFrame(9671812, 57, panelY, 206, textHeight);
            this.painter.graphics.setColor(11384220);
            this.painter.graphics.fillRect(59, panelY + 2, 202, textHeight - 4);
            if (this.gameState.shopCursor >= 0 && this.gameState.shopCursor < this.gameState.shopItemIds.length) {
                int textY = panelY + 2;
                textHeight = textHeight - 4 - 19;
                // Locked items show no name line, so the description gets the full height.
                if (this.gameState.shopUnlocked[this.gameState.shopCursor] != 0) {
                    String str = this.gameState.itemData[this.gameState.shopItemIds[this.gameState.shopCursor]][0];
                    // Items already owned get a marker appended to their name.
                    if (this.gameState.ownedItems[this.gameState.shopItemIds[this.gameState.shopCursor]] != 0) {
                        str = new StringBuffer().append(str).append("(Đã có)")
                                .toString();
                    }
                    drawText(str, 160, textY, 17, this.gameState.itemColor(
                            this.gameState.shopItemIds[this.gameState.shopCursor]));
                    textY += this.fontHeight + 4;
                    textHeight -= this.fontHeight + 4;
                }
                this.painter.graphics.setClip(59, textY, 202, textHeight);
                // Same scrolling rule as the other panels, but the offset is kept in cursorIndex.
                if (measureText(this.infoText, 202)[0] < textHeight / (this.fontHeight + 2)) {
                    this.cursorIndex = textHeight;
                }
                int lineCount = drawColoredText(this.infoText, 59, textY + textHeight - this.cursorIndex, 202,
                        5397066);
                if (this.cursorIndex < lineCount * this.fontHeight + textHeight) {
                    this.cursorIndex += 2;
                } else {
                    this.cursorIndex = this.fontHeight;
                }
                this.painter.graphics.setClip(0, 0, 320, 240);
            }
            drawLeftButton((byte) 1);
            drawRightButton();
            drawMoneyFooter();
            // The purchase dialog is drawn last so it sits over the shop. State 1 passes buttons 0
            // and 1; states 2 to 5 pass -1 for both.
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

    private void drawCharacterScreen() {
        if (!updatePanel()) {
            drawText(this.islandNames[this.gameState.selectedIsland], 160, this.buttonY - 5, 65, 8531237);
            byte l;
            // l first walks the buttons, then is reused as the row counter for the text lines
            // below.
            for (l = 0; l < this.buttonIndexes.length; l++) {
                if (this.gameState.selectedSlot == l) {
                    // Tile set 1 draws the selected slot and set 0 the others. Each button is
                    // centered at buttonStartX + l * 38 + 15, e.g. 159 for l = 1.
                    drawTiledImage((byte) 1, this.buttonIndexes[l],
                            this.buttonStartX + l * (31 + this.buttonGap) + 15, this.buttonY + 9, 3);
                } else {
                    drawTiledImage((byte) 0, this.buttonIndexes[l],
                            this.buttonStartX + l * (31 + this.buttonGap) + 15, this.buttonY + 9, 3);
                }
            }
            this.painter.graphics.drawImage(this.arrowImages[2],
                    this.buttonRects2[0][0] - this.gameState.frameCounter / 2 % 2, this.buttonRects2[0][1], 20);
            this.painter.graphics.drawImage(this.arrowImages[3],
                    this.buttonRects2[1][0] + this.gameState.frameCounter / 2 % 2, this.buttonRects2[1][1], 20);
            // Text lines start four character widths left of the screen center and are spaced 25
            // pixels apart.
            int textX = 160 - 4 * this.charWidth;
            int y2 = this.buttonY + 19 + 10;
            l = 0;
            // targetFish holds pairs of fish id and count, so it steps by 2 and reads j + 1 as the
            // count.
            for (byte j = 0; j < this.gameState.targetFish.length; j += 2) {
                drawText(new StringBuffer().append(this.gameState.world.fishData[this.gameState.targetFish[j]][0])
                        .append("：").append(this.gameState.targetFish[j + 1]).append(" con").toString(),
                        textX, y2 + 25 * l, 20, 5325876);
                l++;
            }
            drawText(new StringBuffer().append("Cấp yêu cầu: ")
                    .append(this.gameState.requiredLevel(this.gameState.selectedIsland))
                    .append(" cấp ").toString(), textX, y2 + 25 * l, 20, 5325876);
            l = (byte) (l + 1);
            drawText(new StringBuffer().append("Đề nghị có: ")
                    .append(this.gameState.itemData[this.gameState.recommendedItem(this.gameState.selectedIsland)][0])
                    .toString(), textX, y2 + 25 * l,
                    20, this.gameState.itemColor(this.gameState.recommendedItem(this.gameState.selectedIsland)));
            l = (byte) (l + 1);
            drawText(new StringBuffer().append("EXP: ").append(this.gameState.exp)
                    .toString(), textX, y2 + 25 * l, 20, 5325876);
            drawText(new StringBuffer().append("Vàng: ").append(this.gameState.gold).toString(), textX,
                    y2 + 25 * (byte) (l + 1), 20, 5325876);
            if (this.gameState.isCompleted(this.gameState.selectedIsland, this.gameState.selectedSlot)) {
                // Anchor 40 (BOTTOM | RIGHT) puts the image's lower right corner at (255, 213).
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
                                .append(" cấp, trước mắt").append(this.gameState.playerLevels[0])
                                .append(" cấp, có thể hồi phía trước cửa ải luyện cấp.").toString(),
                                (byte) -1, (byte) -1);
                        break;
                }
            }
        }
    }

    /**
     * While the tutorial is active, a full-screen overlay is drawn first, then a pointer for the
     * current step. Steps 3 and 8 and any unlisted step draw no pointer.
     */
    private void drawHints() {
        if (this.gameState.tutorialActive) {
            drawTiledImage((byte) 2, 0, 0, 320, 240);
            switch (this.gameState.tutorialStep) {
                case 0:
                    drawPointer((byte) 0, this.camera.toScreenX(this.gameState.world.player.left - 10),
                            this.camera.toScreenY(this.gameState.world.player.top) - 5);
                    break;
                case 1:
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
                    drawStats(true);
                    // Points just below the stats list, which has one row per targetFish pair at
                    // fontHeight + 3 each.
                    drawPointer((byte) 4, 320 - 3 * this.charWidth,
                            5 + this.gameState.targetFish.length / 2 * (this.fontHeight + 3));
                    break;
                case 5:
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
                    drawTouchButtons((byte) 0);
                    drawPointer((byte) 5,
                            this.buttonRects[0][0] + this.buttonRects[0][2] / 2,
                            this.buttonRects[0][1]);
                    break;
                case 7:
                    // Step 7 only draws its button and pointer while tutorialFlag is 0.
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
            // Tutorial text is chosen by step and line; both must be within tutorialTexts.
            showMessageDialog(this.tutorialTexts[this.gameState.tutorialStep][this.gameState.tutorialLine],
                    (byte) -1, (byte) -1);
        }
    }

    /**
     * Direction codes 0 to 9 select the sprite, placement and bob axis. Any other code draws
     * nothing.
     */
    private void drawPointer(byte direction, int posX, int posY) {
        switch (direction) {
            case 0:
                this.painter.drawTransformed(this.arrowSprites[0],
                        posX - this.gameState.frameCounter / 2 % 2, posY, 6, 3);
                return;
            case 1:
                this.painter.drawTransformed(this.arrowSprites[0], posX, posY
                        + this.gameState.frameCounter / 2 % 2, 3, 17);
                return;
            case 2:
                this.painter.drawTransformed(this.arrowSprites[0],
                        posX + this.gameState.frameCounter / 2 % 2, posY, 5, 3);
                return;
            case 3:
                this.painter.graphics.drawImage(this.arrowSprites[1], posX, posY, 33);
                return;
            case 4:
                this.painter.graphics.drawImage(this.arrowSprites[3], posX, posY
                        - this.gameState.frameCounter / 2 % 2, 17);
                return;
            case 5:
                this.painter.drawTransformed(this.arrowSprites[3], posX, posY
                        + this.gameState.frameCounter / 2 % 2, 3, 33);
                return;
            case 6:
                this.painter.drawTransformed(this.arrowSprites[3],
                        posX - this.gameState.frameCounter / 2 % 2, posY, 6, 6);
                return;
            case 7:
                this.painter.drawTransformed(this.arrowSprites[3],
                        posX + this.gameState.frameCounter / 2 % 2, posY, 5, 10);
                return;
            case 8:
                this.painter.graphics.drawImage(this.arrowSprites[2],
                        posX - this.gameState.frameCounter / 2 % 2, posY
                                + this.gameState.frameCounter / 2 % 2, 24);
                return;
            case 9:
                this.painter.drawTransformed(this.arrowSprites[2],
                        posX + this.gameState.frameCounter / 2 % 2,
                        posY + this.gameState.frameCounter / 2 % 2, 2, 20);
                return;
        }
    }

    /**
     * The app is shut down whether or not platformRequest succeeds; a failed request is only
     * logged.
     */
    public final void exitToWebsite() {
        try {
            this.midlet.platformRequest("http://publisher.example");
        } catch (Exception e) {
            System.out.println("Network dị thường");
        }
        requestStop();
        this.midlet.destroyApp(true);
    }
}
