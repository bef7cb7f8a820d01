/*
 * Runs one cutscene figure frame by frame. update advances the current action's steps according to
 * state, walks the actor toward its target, then refreshes the body and hit boxes from the frame
 * now shown. setAction restarts an action, and finished walks and one-shot actions call it with
 * nextAction. draw paints the sprite through the game's canvas and, while an overlay kind is set,
 * a face animation from the shared ScriptPlayer above it.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A cutscene actor: plays its role's actions, walks to a target and shows a face bubble.
 */
public final class Actor {
    private GameState game;
    public byte roleId;
    public byte groupId;
    /** [action][step][0] is the frame drawn. */
    public byte[][][] actions;
    public short[][] parts;
    public short[][][] frames;
    public Image[] images;
    public boolean mirrored;
    public boolean visible;
    public boolean frozen;
    public int posX;
    public int posY;
    /** 0 idle, 1 walking to the target, 3 playing an action once then nextAction, 4 playing it once, then idle on its last frame. */
    public byte state;
    public byte action;
    public byte step;
    public byte nextAction;
    public int targetX;
    public int targetY;
    public int speedX;
    public int speedY;
    public boolean bodyActive;
    public int bodyX;
    public int bodyY;
    public int bodyWidth;
    public int bodyHeight;
    public boolean hitActive;
    public int hitX;
    public int hitY;
    public int hitWidth;
    public int hitHeight;
    private byte overlayKind;
    private byte face;
    private byte faceStep;
    private boolean holding;

    public Actor(GameState game) {
        this.game = game;
    }

    public final void setAction(byte action) {
        this.action = action;
        this.step = 0;
        this.holding = false;
        readBoxes();
    }

    public final void stop() {
        state = 0;
    }

    public final void setOverlay(byte kind, byte face) {
        this.overlayKind = kind;
        this.face = face;
        this.faceStep = 0;
    }

    /**
     * Steps advance only while the actor is not frozen, but a frozen actor still walks below. At
     * the last step, state 3 switches to nextAction and state 4 holds the last frame. Any other
     * state loops back to step 0, unless an earlier state 4 left the actor holding.
     */
    public final void update() {
        if (!frozen) {
            boolean last = step >= actions[action].length - 1;
            if (!last) {
                step++;
            } else if (state == 3) {
                state = 0;
                setAction(nextAction);
            } else if (state == 4) {
                state = 0;
                holding = true;
            } else if (!holding) {
                step = 0;
            }
            // faceStep counts 0 to 119 and wraps.
            faceStep = (byte) ((faceStep + 1) % 120);
        }
        if (state == 1) {
            posX = approach(posX, targetX, speedX);
            posY = approach(posY, targetY, speedY);
            // approach stops exactly on the target, so this test is met and the walk ends in
            // nextAction.
            if (posX == targetX && posY == targetY) {
                state = 0;
                setAction(nextAction);
            }
        }
        readBoxes();
    }

    /**
     * Moves value toward target by speed without overshooting: value 10, target 15 and speed 4
     * give 14, then 15.
     */
    private static int approach(int value, int target, int speed) {
        if (value < target) {
            return value + speed > target ? target : value + speed;
        }
        return value - speed < target ? target : value - speed;
    }

    /** Entries 0 and 1 of the frame are the body box and the hit box, {x, y, w, h} from the position. */
    private void readBoxes() {
        // A box with zero width or height counts as inactive.
        short[][] frame = frames[actions[action][step][0]];
        bodyActive = frame[0][2] > 0 && frame[0][3] > 0;
        bodyX = posX + frame[0][0];
        bodyY = posY + frame[0][1];
        bodyWidth = frame[0][2];
        bodyHeight = frame[0][3];
        hitActive = frame[1][2] > 0 && frame[1][3] > 0;
        hitX = posX + frame[1][0];
        hitY = posY + frame[1][1];
        hitWidth = frame[1][2];
        hitHeight = frame[1][3];
    }

    public final void draw(Camera camera) {
        if (visible && images != null) {
            game.screen.drawSprite(images, parts, frames, posX, posY, actions[action][step][0], !mirrored, true, false);
            ScriptPlayer overlay = game.overlay;
            if (overlayKind != 0 && overlay.faceActions != null) {
                byte[][] steps = overlay.faceActions[face];
                // The face is drawn 70 pixels above the actor and changes every second update:
                // faceStep 9 in a 3-step face gives step 4 % 3 = 1.
                game.screen.drawSprite(overlay.faceImages, overlay.faceParts, overlay.faceFrames, posX, posY - 70, steps[faceStep / 2 % steps.length][0], true, true, false);
            }
        }
    }
}
