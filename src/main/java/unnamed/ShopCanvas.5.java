package unnamed;

import com.alcatelonetouchx.CanvasPlus;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public final class ShopCanvas extends CanvasPlus implements Runnable {
   public GameMIDlet midlet;
   public GameState gameState;
   public Graphics graphics;
   public CanvasHelper painter = new CanvasHelper();
   /**
    * Monospace, plain, small. The wrapping code relies on a single fixed charWidth.
    */
   public Font font = Font.getFont(32, 0, 8);
   private boolean paused2;
   public int charWidth;
   public int fontHeight;
   private Image backImage;
   private short[][][] tileData;
   private byte phase;
   /**
    * During dialog, [0] is the line being revealed (2 means all shown) and [1] is the width
    * revealed on it.
    */
   public int[] coinCounts = new int[2];
   /**
    * coins is the text index where the current page starts. experience is where the next page
    * starts, or 0 when the text ends on this page.
    */
   public int coins;
   public int experience;
   /**
    * 0 means still revealing, 1 means page shown with more to follow, and 2 means all shown.
    */
   public byte textState;
   public String currentText;
   public String[][] dialogLines;
   public boolean bossActive;
   public byte dialogIndex;
   public byte dialogKind;
   private byte headSide;
   private Image[] cloudImages;
   /**
    * The dialog box top sits at 240 - 86 = 154.
    */
   private int bottomMargin = 86;
   private Image[][] stripImages;
   private Image[] hudImages2;
   private byte[] iconFrames = new byte[]{0, 1, 2};
   /**
    * Each row is {x, y, width, height, frame count}. loadTouchImages reads the frame count for
    * each strip.
    */
   public final int[][] buttonRects = new int[][]{{buttonBaseX, 195, 44, 43, 4}, {buttonBaseX + 50 + 1, 195, 44, 43, 4}, {0, 240 - hudHeight - 1 - 21, 30, 21, 2}, {280, 208, 23, 23, 4}};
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
   public boolean animating;
   public byte animationId;
   private byte animationFrame;
   private byte animationValue;
   /**
    * Sequences 0 and 2 run from solid (100) down to nothing. Sequences 1 and 3 run up to solid.
    */
   public byte[][] animationSequences = new byte[][]{{100, 5, 4, 3, 2, 1, 0}, {0, 1, 2, 3, 4, 5, 100}, {100, 5, 4, 3, 2, 1, 0}, {0, 1, 2, 3, 4, 5, 100}};
   private byte[] animFrames = new byte[]{0, 1, 2, 1};
   private byte[] animDirs = new byte[]{0, 0, 1, 1};
   private Image[] boatImages;
   private Image[] fishRodIcons;
   private Image[] arrowSprites;

   public final void drawText(String text, int x, int y, int anchor, int color) {
      this.painter.graphics.setColor(color);
      this.painter.graphics.drawString(text, x, y, anchor);
   }

   private void drawOutlinedText(String text, int x, int y, int anchor, int color, int outline) {
      this.painter.graphics.setColor(color);

      // All nine offsets, the centre included, are drawn in the first colour to form a one-pixel
      // halo. The second colour is then drawn on top at the exact position.
      for(byte dx = -1; dx <= 1; ++dx) {
         for(byte dy = -1; dy <= 1; ++dy) {
            this.painter.graphics.drawString(text, x + dx, y + dy, anchor);
         }
      }

      this.painter.graphics.setColor(outline);
      this.painter.graphics.drawString(text, x, y, anchor);
   }

   private int drawWrappedText(String text, int x, int y, int width, int color) {
      // Assumes a monospace font. Width 300 with charWidth 12 gives 25 characters per line. A
      // 60-character text draws 25, 25 and 10 characters and returns 3. An exact multiple of the
      // line length still counts an empty last line.
      int charsPerLine = width / this.charWidth;
      int lineCount = text.length() / charsPerLine;

      for(int line = 0; line <= lineCount; ++line) {
         int count;
         if ((count = line == lineCount ? text.length() % charsPerLine : charsPerLine) != 0) {
            this.painter.graphics.setColor(color);
            this.painter.graphics.drawSubstring(text, line * charsPerLine, count, x + width % this.charWidth / 2, y + line * this.fontHeight + 2, 20);
         }
      }

      return lineCount + 1;
   }

   private int[] measureText(String text, int width) {
      int total = 0;
      int charsPerLine = width / this.charWidth;

      for(byte idx = 0; idx < text.length(); ++idx) {
         // Markup characters are not counted, but a '|' adds a full line's worth. "ab|cd" at 25
         // per line gives total 29 and 2 lines.
         if (text.charAt(idx) != '&' && text.charAt(idx) != '|' && text.charAt(idx) != '#' && text.charAt(idx) != '\\' && text.charAt(idx) != '\n') {
            ++total;
         }

         if (text.charAt(idx) == '|') {
            total += charsPerLine;
         }
      }

      return new int[]{total / charsPerLine + 1, total};
   }

   private int drawColoredText(String text, int x, int y, int width, int color) {
      int charsPerLine = width / this.charWidth;
      int offsetX = width % this.charWidth / 2;
      StringBuffer buffer = new StringBuffer(text);
      int lastLine = 0;

      try {
         int col = 0;
         this.painter.graphics.setColor(color);

         for(int idx = 0; idx < buffer.length(); ++idx) {
            char ch;
            if ((ch = buffer.charAt(idx)) == '&') {
               this.painter.graphics.setColor(16711680);
               // Markup characters take no cell: decrementing col cancels the increment of idx, so
               // the next visible character reuses this position.
               --col;
            } else if (ch == '#') {
               this.painter.graphics.setColor(color);
               --col;
            } else if (ch == '|') {
               // A '|' pushes col forward so that the next character falls in the first cell of
               // the next row. With 25 characters per line, a '|' at position 7 adds 17 to col,
               // and the next character lands at 7 + 17 + 1 = 25, which is row 1, column 0. At a
               // row start it only takes back its own cell, so no blank row appears.
               if ((idx + col) % charsPerLine != 0) {
                  col += charsPerLine - (idx + col) % charsPerLine - 1;
               } else {
                  --col;
               }
            } else if (ch != '\n' && ch != '\\') {
               int oldColor = this.painter.graphics.getColor();
               lastLine = (col + idx) / charsPerLine;
               this.painter.graphics.setColor(oldColor);
               this.painter.graphics.drawChar(ch, x + offsetX + (col + idx) % charsPerLine * this.charWidth, y + (this.fontHeight + 2) * ((col + idx) / charsPerLine), 20);
            } else {
               --col;
            }
         }
      } catch (Exception ignored) {
         ;
      }

      return lastLine + 1;
   }

   private void fillFrame(int color, int x, int y, int width, int height) {
      this.painter.graphics.setColor(color);
      // Two overlapping rectangles leave the four corner pixels unfilled.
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
      this.bossActive = false;
   }

   private void showCurrentLine() {
      byte speaker;
      // Each entry is {speaker index as text, line}. A negative speaker shows the line without a
      // name prefix. A non-numeric speaker makes parseByte throw.
      if ((speaker = Byte.parseByte(this.dialogLines[this.dialogIndex][0])) >= 0) {
         this.setDialogText((new StringBuffer()).append("").append(this.factionNames[speaker]).append("：").append(this.dialogLines[this.dialogIndex][1]).toString());
      } else {
         this.setDialogText(this.dialogLines[this.dialogIndex][1]);
      }

   }

   private void setDialogText(String text) {
      this.currentText = text;
      // Resets the reveal state so the new line starts on its first page and first row.
      this.coinCounts[0] = 0;
      this.coinCounts[1] = 0;
      this.coins = 0;
      this.experience = 0;
      this.textState = 0;
      this.bossActive = true;
   }

   public final void updateDialog() {
      if (this.bossActive) {
         switch(this.dialogKind) {
         case 0:
            this.advanceDialog();
            break;
         case 1:
            this.gameState.tutorial.update();
            break;
         case 2:
            this.gameState.storyScript.update();
         }

         // pendingEvent is cleared before firing, so the event fires once, and an event set inside
         // firePendingEvent is not wiped.
         if (!this.bossActive && this.gameState.pendingEvent >= 0) {
            this.gameState.pendingEvent = -1;
            this.gameState.firePendingEvent();
         }
      }

   }

   public final void advanceDialog() {
      if (this.bossActive) {
         if (!InputHandler.isKeyPressed(262176) && !InputHandler.isTouched()) {
            return;
         }

         if (!this.bossActive) {
            return;
         }

         // At textState 0, a press finishes the reveal at once by jumping to the "all lines shown"
         // state.
         if (this.textState == 0) {
            this.coinCounts[0] = 2;
         } else if (this.textState == 1) {
            // At textState 1, the next page starts at the end index that drawDialog stored in
            // experience.
            this.coins = this.experience;
            this.coinCounts[0] = 0;
            this.coinCounts[1] = 0;
            this.textState = 0;
         } else if (this.textState == 2) {
            // At textState 2, the current line is finished; the code below then moves to the next
            // line or closes the dialog.
            this.bossActive = false;
            this.coins = 0;
            this.experience = 0;
            this.coinCounts[0] = 0;
            this.coinCounts[1] = 0;
         }

         // Lines are consumed in order. Closing after the last one drops both the text and the
         // line table.
         if (!this.bossActive && this.dialogIndex < this.dialogLines.length - 1) {
            ++this.dialogIndex;
            this.showCurrentLine();
         } else if (!this.bossActive && this.dialogIndex == this.dialogLines.length - 1) {
            this.currentText = null;
            this.dialogLines = null;
            this.bossActive = false;
         }
      }

   }

   private void drawDialog() {
      if (this.bossActive) {
         if (this.currentText == null) {
            this.bossActive = false;
         } else {
            byte speaker;
            if ((speaker = Byte.parseByte(this.dialogLines[this.dialogIndex][0])) >= 0 && speaker < this.dialogHeadImages.length) {
               // Portraits alternate sides by line parity: even on the left, odd on the right.
               // Speaker 3 is always on the right. A speaker with no portrait image just gets
               // none.
               if (this.dialogIndex % 2 == 0) {
                  this.headSide = 0;
               } else {
                  this.headSide = 1;
               }

               if (speaker == 3) {
                  this.headSide = 1;
               }

               if (this.headSide == 0) {
                  this.painter.graphics.drawImage(this.dialogHeadImages[speaker], 0, 240 - this.bottomMargin, 36);
               } else {
                  this.painter.drawTransformed(this.dialogHeadImages[speaker], 320, 240 - this.bottomMargin, 2, 40);
               }
            }

            this.drawDialogBack(240 - this.bottomMargin);
            // The returned end index becomes the start of the next page when the player advances.
            this.experience = this.drawDialogText(this.currentText, this.coins, 10, 240 - this.bottomMargin + 12, 300, 0, 16711680);
         }
      }
   }

   private void loadDialogBack() {
      if (this.cloudImages == null) {
         this.cloudImages = ImageLoader.loadFrames("/interFaceImages/dialogBack", 2);
      }

   }

   private void drawDialogBack(int y) {
      // The middle strip is 7 × 48 = 336 px from x = 10. The clip trims it to the 300 px between
      // the two end caps.
      this.painter.graphics.setClip(10, 0, 300, 240);

      for(byte idx = 0; idx < 7; ++idx) {
         this.painter.graphics.drawImage(this.cloudImages[1], 10 + idx * 48, y, 20);
      }

      this.painter.graphics.setClip(0, 0, 320, 240);
      this.painter.graphics.drawImage(this.cloudImages[0], 0, y, 20);
      this.painter.drawTransformed(this.cloudImages[0], 320, y, 3, 24);
   }

   // Reveals the text two lines at a time; '&' switches to the highlight colour, '#' back, '|' breaks the line.
   // coinCounts holds the line being revealed and the width revealed on it so far.
   private int drawDialogText(String text, int startX, int x, int y, int width, int lineWidth, int highlight) {
      if (!this.bossActive) {
         return 0;
      } else {
         StringBuffer buffer = new StringBuffer(text);
         int curX = 0;
         int curLine = 0;
         int endIndex = 0;
         this.graphics.setColor(lineWidth);
         // A page that starts mid-text scans back to the nearest '&' or '#', so highlighting
         // opened on an earlier page carries over.
         if (startX != 0) {
            for(int idx = startX; idx > 0; --idx) {
               char ch;
               if ((ch = buffer.charAt(idx)) == '#') {
                  this.graphics.setColor(lineWidth);
                  break;
               }

               if (ch == '&') {
                  this.graphics.setColor(highlight);
                  break;
               }
            }
         }

         for(int idx = startX; idx < buffer.length(); ++idx) {
            char ch;
            if ((ch = buffer.charAt(idx)) == '#') {
               this.graphics.setColor(lineWidth);
            } else if (ch == '&') {
               this.graphics.setColor(highlight);
            } else if (ch == '|') {
               curX = 0;
               // Only two lines fit in the box. endIndex marks where the next page begins and
               // stays 0 when the text ends on this page.
               if (++curLine >= 2) {
                  endIndex = idx + 1;
                  break;
               }
            } else {
               int color = this.graphics.getColor();
               // coinCounts[0] 0 shows only the first row, clipped to the revealed width. 1 shows
               // row one in full and clips row two. 2 draws everything unclipped.
               if (this.coinCounts[0] == 0) {
                  this.graphics.setClip(x, y, this.coinCounts[1], this.fontHeight + 4);
                  this.graphics.setColor(color);
                  this.graphics.drawChar(ch, x + curX, y + curLine * (this.fontHeight + 4), 20);
               } else if (this.coinCounts[0] == 1) {
                  this.graphics.setColor(color);
                  this.graphics.setClip(x, y, width, this.fontHeight + 4);
                  this.graphics.drawChar(ch, x + curX, y + curLine * (this.fontHeight + 4), 20);
                  this.graphics.setClip(x, y + curLine * (this.fontHeight + 4), this.coinCounts[1], this.fontHeight + 4);
                  this.graphics.drawChar(ch, x + curX, y + curLine * (this.fontHeight + 4), 20);
               } else {
                  this.graphics.setColor(color);
                  this.graphics.drawChar(ch, x + curX, y + curLine * (this.fontHeight + 4), 20);
               }

               if (idx < buffer.length() - 1) {
                  curX += this.font.charWidth(ch);
                  char nextCh = buffer.charAt(idx + 1);
                  int nextWidth = 0;
                  // Wrapping looks ahead at the next visible character's width and skips one
                  // colour marker to find it. A '|' counts as zero width, since it breaks the line
                  // itself.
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

         int lines = curLine >= 1 ? 2 : 1;

         // Each frame reveals one more character width on the current line. With width 300 and
         // charWidth 12, a line takes about 25 frames before the reveal moves to the next line.
         for(byte idx = 0; idx < lines; ++idx) {
            if (idx == this.coinCounts[0]) {
               if (this.coinCounts[1] >= width) {
                  ++this.coinCounts[0];
                  this.coinCounts[1] = 0;
               } else {
                  this.coinCounts[1] += this.charWidth;
               }
            }
         }

         // textState becomes 1 when the page is fully shown and more text follows, and 2 when the
         // last page is fully shown. Otherwise it stays as set, normally 0.
         if (endIndex != 0) {
            if (this.coinCounts[0] == 2 || lines == this.coinCounts[0]) {
               this.textState = 1;
            } else {
               this.textState = 0;
            }
         } else if (this.coinCounts[0] == 2 || lines == this.coinCounts[0]) {
            this.textState = 2;
         }

         this.graphics.setClip(0, 0, 320, 240);
         return endIndex;
      }
   }

   private void loadTouchImages() {
      if (this.stripImages == null) {
         this.stripImages = new Image[this.buttonRects.length][];

         for(byte idx = 0; idx < this.stripImages.length; ++idx) {
            this.stripImages[idx] = ImageLoader.loadFrames((new StringBuffer()).append("/fightImage/fightTouch/").append(idx).toString(), this.buttonRects[idx][4]);
         }
      }

      if (this.hudImages2 == null) {
         this.hudImages2 = ImageLoader.loadFrames("/fightImage/fightTouch/other", 3);
      }

   }

   private void releaseTouchImages() {
      byte idx;
      if (this.stripImages != null) {
         for(idx = 0; idx < this.stripImages.length; ++idx) {
            if (this.stripImages[idx] != null) {
               // Each frame is nulled before the cache is released so the strip no longer holds
               // the images.
               for(byte frame = 0; frame < this.stripImages[idx].length; ++frame) {
                  this.stripImages[idx][frame] = null;
               }

               this.stripImages[idx] = null;
            }
         }

         this.stripImages = null;
         ImageLoader.releaseCache();
      }

      if (this.hudImages2 != null) {
         for(idx = 0; idx < this.hudImages2.length; ++idx) {
            this.hudImages2[idx] = null;
         }

         this.hudImages2 = null;
         ImageLoader.releaseCache();
      }

   }

   private void drawTouchButtons(byte only) {
      int baseX = 0;
      int baseY = 0;
      int baseFrame = 0;

      for(byte button = 0; button < this.buttonRects.length; ++button) {
         int disabled = 0;
         // A negative `only` draws every button; otherwise only that button is drawn.
         if (only < 0 || only == button) {
            int x = this.buttonRects[button][0];
            int y = this.buttonRects[button][1];
            int frame = 0;
            if (button == 0) {
               // Disabled unless the skill is unlocked, or the tutorial is at the step that
               // teaches it. Disabled buttons use the greyed hudImages2 frame.
               if (this.gameState.unlockedSkills[6] == 0 && (!this.gameState.teaching || this.gameState.teachStep != 6)) {
                  disabled = 1;
                  frame = 0;
               } else if (this.gameState.skillCounters[0] > 0) {
                  frame = this.gameState.frameCount % this.stripImages[button].length;
               } else {
                  frame = this.stripImages[button].length - 1;
               }
            } else if (button == 1) {
               if (this.gameState.unlockedSkills[7] == 0 && (!this.gameState.teaching || this.gameState.teachStep != 7)) {
                  disabled = 1;
                  frame = 1;
               } else if (this.gameState.player.stats.energy >= GameState.maxEnergy()) {
                  frame = this.gameState.frameCount % this.stripImages[button].length;
               } else {
                  frame = this.stripImages[button].length - 1;
               }
            } else if (button == 2) {
               if (this.gameState.state == 11 && InputHandler.isTouchedIn(this.buttonRects[2])) {
                  frame = 1;
               } else {
                  frame = 0;
               }
            } else if (button == 3 && this.gameState.power >= this.gameState.maxPower()) {
               frame = this.iconFrames[this.gameState.frameCount % this.iconFrames.length];
            }

            if (disabled != 0) {
               this.painter.graphics.drawImage(this.hudImages2[frame], x, y, 20);
            } else if (frame >= 0) {
               if (button == 0) {
                  if (this.gameState.skillCounters[0] <= 0) {
                     this.painter.graphics.drawImage(this.stripImages[button][frame], x, y, 20);
                     int fill;
                     // The gauge shows frame 0 over the bottom `fill` pixels, clamped to
                     // 0..height. With height 43, counter 50 and limit 100, fill is 21.
                     if ((fill = this.gameState.skillCounters[1] * this.buttonRects[button][3] / GameState.chargeLimit(this.gameState.player.stats.level)) > this.buttonRects[button][3]) {
                        fill = this.buttonRects[button][3];
                     } else if (fill < 0) {
                        fill = 0;
                     }

                     this.painter.graphics.setClip(x, y + this.buttonRects[button][3] - fill, this.buttonRects[button][2], fill);
                     this.painter.graphics.drawImage(this.stripImages[button][0], x, y, 20);
                     this.painter.graphics.setClip(0, 0, 320, 240);
                  } else {
                     this.painter.graphics.drawImage(this.stripImages[button][frame], x, y, 20);
                     this.painter.graphics.drawImage(this.hudImages2[2], x + 27, y + 28, 20);
                     this.drawNumber((byte)1, this.gameState.skillCounters[0], x + 27 + 8, y + 28 + 8, 3);
                  }
               } else if (button == 1) {
                  this.painter.graphics.drawImage(this.stripImages[button][frame], x, y, 20);
                  if (this.gameState.player.stats.energy < GameState.maxEnergy()) {
                     int fill;
                     if ((fill = this.gameState.player.stats.energy * this.buttonRects[button][3] / GameState.maxEnergy()) > this.buttonRects[button][3]) {
                        fill = this.buttonRects[button][3];
                     } else if (fill < 0) {
                        fill = 0;
                     }

                     this.painter.graphics.setClip(x, y + this.buttonRects[button][3] - fill, this.buttonRects[button][2], fill);
                     this.painter.graphics.drawImage(this.stripImages[button][0], x, y, 20);
                     this.painter.graphics.setClip(0, 0, 320, 240);
                  }
               } else {
                  if (button == 3) {
                     this.painter.graphics.drawImage(this.stripImages[button][3], x + this.buttonRects[button][2] / 2, y - 2, 33);
                     if (this.gameState.power < this.gameState.maxPower()) {
                        this.painter.graphics.drawImage(this.stripImages[button][2], x, y, 20);
                        int fill;
                        if ((fill = this.gameState.power * this.buttonRects[button][3] / this.gameState.maxPower()) > this.buttonRects[button][3]) {
                           fill = this.buttonRects[button][3];
                        } else if (fill < 0) {
                           fill = 0;
                        }

                        this.painter.graphics.setClip(0, y + this.buttonRects[button][3] - fill, 320, fill);
                        this.painter.graphics.drawImage(this.stripImages[button][0], x, y, 20);
                        this.painter.graphics.setClip(0, 0, 320, 240);
                        // Skipping the generic draw keeps the full frame from covering the partial
                        // gauge.
                        continue;
                     }
                  }

                  this.painter.graphics.drawImage(this.stripImages[button][frame], x, y, 20);
               }
            }
         }
      }

   }

   private void drawTransition(byte kind, byte count) {
      int tileIndex = 0;
      if (kind >= 2) {
         tileIndex = 1;
      }

      // At 100 or more the screen is filled solid: black for kinds 2 and 3, white for 0 and 1.
      // Below that the tile is drawn `count` times over the screen, so 0 draws nothing.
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
      // The frame is not advanced here, so the first step shows the first value again.
      this.animationValue = this.animationSequences[this.animationId][this.animationFrame];
   }

   public final void stepAnimation() {
      if (this.animating) {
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
         this.drawTransition(this.animationId, this.animationValue);
      }

   }

   private void drawTiledImage(byte index, int x, int y, int width, int height) {
      this.painter.graphics.setClip(x, y, width, height);
      int tileW = this.argbImages[index].getWidth();
      int tileH = this.argbImages[index].getHeight();

      // One extra column and row cover the remainder; the clip trims the overflow.
      for(int col = 0; col < width / tileW + 1; ++col) {
         for(int row = 0; row < height / tileH + 1; ++row) {
            this.painter.graphics.drawImage(this.argbImages[index], x + tileW * col, y + tileH * row, 20);
         }
      }

      this.painter.graphics.setClip(0, 0, 320, 240);
   }

   private void drawChoiceRim(int x, int y) {
      // Frames 0, 1, 2, 1 play as a ping-pong loop, centred on the given cell.
      this.painter.graphics.drawImage(this.backdropImages[this.animFrames[this.gameState.frameCount % this.animFrames.length]], x + 21, y + 21, 3);
   }

   private void drawChoiceMissionRim(int x, int y) {
      this.painter.graphics.drawImage(this.choiceMissionRimImages[this.animDirs[this.gameState.frameCount % this.animDirs.length]], x + 21, y + 24, 3);
   }

   public final void loadImages(byte stage) {
      // Every asset is loaded only while its field is null, so repeated calls reuse it.
      switch(stage) {
      case 0:
         if (this.arrowImages2 == null) {
            this.arrowImages2 = ImageLoader.loadFrames("/interFaceImages/nums", 3);
         }

         if (this.backImages2 == null) {
            this.backImages2 = ImageLoader.loadFrames("/interFaceImages/back", 2);
         }

         if (this.badgeImages == null) {
            this.badgeImages = ImageLoader.loadFrames("/interFaceImages/cueBotton", 2);
         }

         if (this.buttonImages2 == null) {
            this.buttonImages2 = ImageLoader.loadFrames("/interFaceImages/botton", 5);
         }

         if (this.dialogHeadImages == null) {
            this.dialogHeadImages = ImageLoader.loadFrames("/interFaceImages/dialogHead", 5);
         }

         if (this.barImages == null) {
            this.barImages = ImageLoader.loadFrames("/interFaceImages/titleWord", 2);
         }
         break;
      case 1:
         if (this.dustImages == null) {
            this.dustImages = ImageLoader.loadFrames("/interFaceImages/choiceMission/missionIcon", 5);
         }

         if (this.hookFrames == null) {
            this.hookFrames = ImageLoader.loadFrames("/interFaceImages/choiceMission/shopIcon", 3);
         }

         if (this.bobberImage == null) {
            this.bobberImage = ImageLoader.loadImage("/interFaceImages/choiceMission/bossMissionIcon.png");
         }

         if (this.equippedMarker == null) {
            this.equippedMarker = ImageLoader.loadImage("/interFaceImages/choiceMission/new.png");
         }
         break;
      case 2:
         if (this.arrowImages == null) {
            this.arrowImages = ImageLoader.loadFrames("/interFaceImages/rim", 4);
         }

         if (this.cellImages == null) {
            this.cellImages = ImageLoader.loadFrames("/interFaceImages/praiseIcon", 1);
         }

         if (this.backdropImages == null) {
            this.backdropImages = ImageLoader.loadFrames("/interFaceImages/choiceRim", 3);
         }

         if (this.choiceMissionRimImages == null) {
            this.choiceMissionRimImages = ImageLoader.loadFrames("/interFaceImages/choiceMissionRim", 2);
         }

         if (this.emptyIcon == null) {
            this.emptyIcon = ImageLoader.loadImage("/interFaceImages/noHaveIcon.png");
         }

         if (this.actionImages == null) {
            this.actionImages = ImageLoader.loadFrames("/interFaceImages/playerInfoImage", 2);
         }

         if (this.arrowSprites == null) {
            this.arrowSprites = ImageLoader.loadFrames("/interFaceImages/teach", 4);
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
         this.argbImages = ImageLoader.loadFrames("/interFaceImages/argb", 3);
      }

   }

   private void loadFishIcons() {
      if (this.boatImages == null) {
         // One icon per fish type, so fishTypes must be set before stage 3 loads.
         this.boatImages = ImageLoader.loadFrames("/interFaceImages/fishIcon", this.gameState.fishTypes.length);
      }

   }

   private void loadFishRodIcons() {
      if (this.fishRodIcons == null) {
         this.fishRodIcons = ImageLoader.loadFrames("/interFaceImages/fishRodIcon", this.gameState.fishRods.length);
      }

   }

   private void drawRegionFrame(byte index, byte frame, int x, int y, int height) {
      // Frames are 31 × 19 and sit side by side, with frame n at x = 31n. The last argument is
      // passed as the anchor.
      this.painter.graphics.drawRegion(this.barImages[index], frame * 31, 0, 31, 19, 0, x, y, height);
   }

   private void drawMissionIcon(byte index, int x, int y) {
      this.painter.graphics.drawImage(this.dustImages[index], x, y, 20);
   }

}
