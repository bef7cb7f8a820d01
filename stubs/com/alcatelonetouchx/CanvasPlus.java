/*
 * Stand-in for the phone maker's canvas (the vendor library is not served by any registry).
 * It only hands key codes on to keyPressee / keyReleasee, which the game's canvas overrides.
 */
package com.alcatelonetouchx;

import javax.microedition.lcdui.Canvas;

public abstract class CanvasPlus extends Canvas {
    protected void keyPressed(int keyCode) {
        keyPressee(keyCode);
    }

    protected void keyReleased(int keyCode) {
        keyReleasee(keyCode);
    }

    public void keyPressee(int keyCode) {
    }

    public void keyReleasee(int keyCode) {
    }
}
