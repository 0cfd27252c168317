/*
 * Key-down callback whose Boolean result is null when the key is left unhandled.
 */
package com.zalnovia.mkios.screens;

import android.view.KeyEvent;

public interface OnKeyListener {

    Boolean onKeyDown(int keyCode, KeyEvent event);

}
