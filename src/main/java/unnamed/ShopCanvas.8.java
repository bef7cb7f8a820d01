package unnamed;

import com.alcatelonetouchx.CanvasPlus;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

// Members used here but not declared are declared in the other sections of this class.
public final class ShopCanvas extends CanvasPlus implements Runnable {
    public GameMIDlet midlet;
    public GameState gameState;
    public Graphics graphics;
    public Camera camera = new Camera();
    public Painter painter = new Painter();
    /**
     * Monospace, plain, small. charWidth-based centring depends on the fixed width.
     */
    public Font font = Font.getFont(32, 0, 8);
    public boolean paused;
    private boolean paused2;
    private Thread gameThread;
    public int charWidth;
    public int fontHeight;
    private Image[] bannerImages;
    private Image[] buttonImages;
    public byte helpIndex;
    public byte aboutPage;
    public byte frameIndex;
    private Image[] backdropImages;
    private Image[] choiceMissionRimImages;
    private Image[] badgeImages;
    private Image[] arrowImages;
    public int pageIndex;
    public int selectedCol;
    public int selectedRow;
    /**
     * 29 px below topY. Rows are 31 px apart with 28 px cells, so the four rows end 124 px lower.
     */
    public final int gridTop = topY + 19 + 10;
    /**
     * Shop text box starts 126 px below the grid top.
     */
    public final int menuBottom = gridTop + 112 + 9 + 5;
    public int remainingMinutes;
    public String message2;
    private String itemLabel;
    public String hintText2;
    private int[] multipliers = {1, 2, 3};
    private int expLoss;
    private int goldLoss;
    public int listIndex;
    public boolean animating2;
    private int leftEdge;
    private int extraValue;
    public final int[] iconPositions = {274, 153, 15, 25};
    private Image[] backImages;
    private Image[] fishingIcons;
    private Image[] rewardIcons;

    private void drawShopPage() {
        for (byte row = 0; row < 4; row++) {
            for (byte col = 0; col < 2; col++) {
                int x = 72 + col * 95;
                int y = gridTop + row * 31;
                // Eight slots per page, two per row: page 1, row 2, column 1 gives 8 + 4 + 1 = 13.
                int index = pageIndex * 2 * 4 + row * 2 + col;
                itemLabel = menuTexts[gameState.shopItems[index]][0];
                if (gameState.shopItems[index] == 0) {
                    itemLabel = "Miễn phí vàng ";
                }
                // The highlight is drawn only while the shop is unlocked.
                if (selectedCol == col && selectedRow == row && !gameState.shopLocked) {
                    painter.graphics.setColor(13875875);
                    painter.graphics.fillRect(x, y, 80, 28);
                    drawText(itemLabel, x + 40, y + (28 - fontHeight) / 2, 17, 3816492);
                } else {
                    drawText(itemLabel, x + 40, y + (28 - fontHeight) / 2, 17, 6974556);
                }
            }
        }

        int boxTop = menuBottom;
        // This works out to 232 - boxTop, so the box ends at y = 232 whatever menuBottom is.
        int boxHeight = 228 - (boxTop - 6) - 2;
        drawBorderRect(9671812, 57, boxTop, 206, boxHeight);
        painter.graphics.setColor(11384220);
        painter.graphics.fillRect(59, boxTop + 2, 202, boxHeight - 4);
        if (!gameState.shopLocked) {
            int boxInnerTop = boxTop + 2;
            int boxInnerHeight = boxHeight - 4;
            byte slot = (byte) (pageIndex * 2 * 4 + selectedRow * 2 + selectedCol);
            if (message2 != null) {
                boxInnerHeight -= 19;
                painter.graphics.setClip(59, boxInnerTop, 202, boxInnerHeight);
                // Only free gold (0) and item 7 rewrite the message each frame. The free-gold text
                // changes once the wait has passed.
                if (slot >= 0 && slot < gameState.shopItems.length && gameState.shopItems[slot] == 0) {
                    if (gameState.freeGoldTicks >= gameState.freeGoldDelay()) {
                        message2 = "Miễn phí đạt được &" + gameState.freeGoldAmount() + " vàng #.!";
                    } else {
                        int remaining = gameState.freeGoldDelay() - gameState.freeGoldTicks;
                        // 600 ticks count as one minute, rounded down, and never shown as less
                        // than 1: 1199 ticks left shows 1, and 599 also shows 1 instead of 0.
                        int minutes = remaining / 600;
                        if (minutes <= 0) {
                            minutes = 1;
                        }
                        message2 = "Còn có &" + minutes + " phút # có thể nhận miễn phí lần nữa!";
                    }
                } else if (slot >= 0 && slot < gameState.shopItems.length && gameState.shopItems[slot] == 7) {
                    message2 = getUnlockHint();
                }
                int lineCount = measureText(message2, 202)[0];
                // If the text fits in the box, the offset is pinned to the box height each frame,
                // so the text stays at the top and never scrolls.
                if (lineCount < boxInnerHeight / (fontHeight + 2)) {
                    gameState.infoScroll = boxInnerHeight;
                }
                // Scroll the info text upwards inside the clipped box and restart once it has passed.
                int drawnLines = drawColoredText(message2, 59, boxInnerTop + boxInnerHeight - gameState.infoScroll, 202, 5397066);
                if (gameState.infoScroll < drawnLines * fontHeight + boxInnerHeight) {
                    gameState.infoScroll += 2;
                } else {
                    gameState.infoScroll = fontHeight;
                }
                painter.graphics.setClip(0, 0, 320, 240);
            }
        }
        drawMoneyFooter();
        if (!gameState.shopLocked) {
            // Free gold (0) and the item-7 unlock offer get left button 4. Every other item, and
            // any locked shop, gets button 1.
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
                showMessageDialog(hintText2, (byte) 0, (byte) 1);
            } else if (gameState.messageId == 7) {
                showMessageDialog(hintText2, (byte) -1, (byte) -1);
            }
        }
    }

    public final String getUnlockHint() {
        // The hint counts down to 12 paid: 5 paid shows 7 still needed, and 12 or more shows 0.
        String levelText = gameState.paidAmount >= 12 ? "0" : "" + (12 - gameState.paidAmount);
        String result = "Cần câu mạnh nhất, tiêu 12 đồng để nhận miễn phí, đã tiêu " + gameState.paidAmount
                + " đồng, còn cần trả phí " + levelText + " đồng, là có thể đạt được.";
        return result;
    }

    private String getItemName(byte index) {
        return menuTexts[index][0];
    }

    public final String getItemDesc(byte index) {
        return menuTexts[index][1];
    }

    private static String buildSpendMessage(int cost, int count) {
        // Integer division: cost 10 over 3 messages shows 3 each. A count of 0 throws
        // ArithmeticException.
        int each = cost / count;
        return "Chi phí" + cost + " đồng, cần gửi " + count + " tin nhắn," + each + " đồng ( Đã crack ), xác nhận?";
    }

    /**
     * Must run before applyCosts, which only subtracts what this method stored.
     */
    public final void computeCosts() {
        expLoss = 0;
        goldLoss = 0;
        byte level = gameState.levelOf(gameState.stageIndex);
        // A negative level is treated as 0, so no loss is charged.
        if (level < 0) {
            level = 0;
        }
        if (gameState.difficulty >= 0 && gameState.difficulty < multipliers.length && gameState.player.stats != null) {
            // Experience loss is a percentage of levelUpExp: levelUpExp 500, level 3, difficulty 1
            // (x2) gives 500*3*2/100 = 30.
            expLoss = gameState.player.stats.levelUpExp * level * multipliers[gameState.difficulty] / 100;
            if (expLoss < 0) {
                expLoss = 0;
            }
        }
        if (gameState.difficulty >= 0 && gameState.difficulty < multipliers.length) {
            // Level 3 at difficulty 2 (x3) costs 3*200*3 = 1800 gold. A difficulty outside 0..2
            // leaves both losses at 0.
            goldLoss = level * 200 * multipliers[gameState.difficulty];
            if (goldLoss < 0) {
                goldLoss = 0;
            }
        }
    }

    /**
     * Neither exp nor gold is allowed to go below 0. With no stats, only gold is charged.
     */
    public final void applyCosts() {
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
        drawScreen(gameState.smsScreen);
        // While the panel slide runs, only the screen background is drawn.
        if (!drawPanelSlide()) {
            drawText(getItemName(gameState.smsItem), 160, 6 + (28 - fontHeight) / 2, 17, 8531237);
            drawDialogBox();
            drawMoneyFooter();
            // States 0 to 4: confirm cost, confirm next message, sending, sent, failed. Any other
            // value draws nothing more.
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
                    // State 3 with every message sent is the final success screen. Otherwise it
                    // asks to confirm the next message.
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
        // The table is rebuilt on every call, so the level texts always show the current
        // chestLevels. chest must be 0..7 and field 0..2 (name, opened text, level-too-low text).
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
        drawScreen((byte) 11);
        // Reward content is only drawn once the background slide has finished.
        if (!drawSlideBackground()) {
            switch (gameState.rewardType) {
                case 0:
                    if (gameState.legendaryChest) {
                        drawText("Đạt được Truyền Kỳ Bảo Rương", 160, 61, 17, 8591103);
                    } else {
                        drawText("Đạt được Bảo rương", 160, 61, 17, 9240324);
                    }
                    painter.graphics.drawImage(fishingIcons[0], 120, 106, 3);
                    drawNumber((byte) 2, gameState.rewardGold, 160, 106, 6);
                    painter.graphics.drawImage(fishingIcons[1], 120, 146, 3);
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
                    // Centres the 32 px icon, a 5 px gap and the name in the 258 px box. The name
                    // width is length * charWidth, which relies on the monospace font. For
                    // example, 10 chars at 6 px: 31 + (258 - 97) / 2 = 111.
                    int iconX = 31
                            + (258 - (getChestInfo(gameState.chestIndex, 0).length() * charWidth + 5 + 32)) / 2;
                    painter.graphics.drawImage(rewardIcons[gameState.chestIndex], iconX, 77, 6);
                    drawText(getChestInfo(gameState.chestIndex, 0), iconX + 32 + 5, 77 - fontHeight / 2, 20,
                            2958105);
                    if (gameState.chestLevelReached) {
                        drawTextBox(getChestInfo(gameState.chestIndex, 1), 31, 101, 258, 77,
                                5591628, 2958105, true);
                        return;
                    }
                    // Below the required level, the level-too-low text is shown after the opened
                    // text.
                    drawTextBox(getChestInfo(gameState.chestIndex, 1) + "|" + getChestInfo(gameState.chestIndex, 2), 31, 101,
                            258, 77, 5591628, 2958105, true);
                    return;
                default:
                    return;
            }
        }
    }

    private void drawTextBox(String text, int x, int y, int width, int height, int colorA, int colorB,
            boolean flag) {
        int lineCount = measureText(text, width)[0];
        // Same scrolling rule as the shop info box, but the offset lives in listIndex, so only one
        // such box can scroll at a time.
        if (lineCount < height / (fontHeight + 2)) {
            listIndex = height;
        }
        painter.graphics.setClip(x, y, width, height);
        int drawn = drawColoredText(text, x, y + height - listIndex, width, colorB);
        if (listIndex < drawn * fontHeight + height) {
            listIndex += 2;
        } else {
            listIndex = fontHeight;
        }
        painter.graphics.setClip(0, 0, 320, 240);
    }

    private boolean drawSlideBackground() {
        drawTiledImage((byte) 2, 0, 36, 320, 167);
        // The clip reaches 2 px beyond each edge so the tiles meet the edge images without a gap.
        painter.graphics.setClip(leftEdge - 2, 0, Math.abs(extraValue - leftEdge) + 4, 240);
        // One 37 px tile more than the span needs, so the last partial tile is still drawn. A 258
        // px span draws 8 tiles (296 px), and the clip trims the overflow.
        for (byte i = 0; i < Math.abs(extraValue - leftEdge) / 37 + 1; i++) {
            painter.graphics.drawImage(backImages[1], leftEdge + i * 37, 119, 6);
        }
        painter.graphics.setClip(0, 0, 320, 240);
        painter.graphics.drawImage(backImages[0], extraValue, 119, 6);
        painter.drawImageTransformed(backImages[0], leftEdge, 119, 2, 10);
        // Returns true while the slide runs, so callers draw no content until it ends.
        return animating2;
    }

    public final void startSlide2() {
        animating2 = true;
        // Both edges start at the screen centre (160) and open outwards to 31 and 289.
        leftEdge = 160;
        extraValue = 160;
    }

    /**
     * Each step moves the edges 86 px and only clamps on the frame after they pass their limits.
     * From 160 the left edge goes 74, -12, 31 and the right edge goes 246, 332, 289, so the slide
     * ends on the third call after startSlide2.
     */
    public final boolean updateSlide() {
        if (animating2) {
            if (leftEdge > 31) {
                leftEdge -= 86;
            } else {
                leftEdge = 31;
            }
            if (extraValue < 289) {
                extraValue += 86;
            } else {
                extraValue = 289;
            }
            if (leftEdge == 31 && extraValue == 289) {
                animating2 = false;
            }
        }
        return animating2;
    }

    private void loadImages() {
        // Each array is loaded only if null, so repeated calls reuse frames already loaded. The 8
        // reward icons match the 8 chest entries.
        if (backImages == null) {
            backImages = ImageLoader.loadFrames("/cimmelia/back", 2);
        }
        if (fishingIcons == null) {
            fishingIcons = ImageLoader.loadFrames("/cimmelia/moneyExp", 2);
        }
        if (rewardIcons == null) {
            rewardIcons = ImageLoader.loadFrames("/cimmelia/icon", 8);
        }
    }

    /**
     * Entries are cleared before the array is dropped. Each array is checked for null, so a second
     * call does nothing.
     */
    private void unloadImages() {
        if (backImages != null) {
            for (byte k = 0; k < backImages.length; k++) {
                backImages[k] = null;
            }
            backImages = null;
            ImageLoader.releaseMemory();
        }
        if (fishingIcons != null) {
            for (byte k = 0; k < fishingIcons.length; k++) {
                fishingIcons[k] = null;
            }
            fishingIcons = null;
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
