/*
 * Builds one ShopCanvas tied to this MIDlet in full-screen mode on the first start and makes it
 * current on every start; destroyApp only reports the end.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ShopCanvas;

/**
 * Starts the game: one canvas, made current on the first start.
 */
public final class GameMIDlet extends MIDlet {
    private ShopCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            canvas = new ShopCanvas(this);
            canvas.setFullScreenMode(true);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
