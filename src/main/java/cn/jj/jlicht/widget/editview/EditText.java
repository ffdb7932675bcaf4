/*
 * An AppCompatEditText that, on each Back key-down, sends a JJ_CLOSE_IME_KEYBOARD message to the
 * handler given through setMessageHandler. It then still passes the key to the superclass, so
 * normal Back handling also runs.
 */
package cn.jj.jlicht.widget.editview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import cn.jj.jlicht.JLLog;

/**
 * Extends EditText to send a close-keyboard message when the Back key is pressed.
 */

public class EditText extends AppCompatEditText {
    public static final String TAG = "EditText";
    /**
     * Stays null until setMessageHandler is called; while it is null, Back gets only the default
     * handling and no message is sent.
     */
    public Handler mMessageHandler = null;

    public EditText(final Context context) {
        super(context);
    }

    public void setMessageHandler(Handler messageHandler) {
        mMessageHandler = messageHandler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onKeyDown() kecode=" + keyCode);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (JLLog.isDebugOn()) {
                JLLog.i(TAG, "OK KEYCODE_BACK is keydown");
            }
            if (mMessageHandler != null) {
                // The message carries only its what code, so the receiving handler must act
                // without knowing which editor sent it.
                Message msg = new Message();
                msg.what = EditViewDefine.JJ_CLOSE_IME_KEYBOARD;
                mMessageHandler.sendMessage(msg);
            }
        }

        // The superclass result is returned, so Back is not consumed here even after the message
        // is sent.
        return super.onKeyDown(keyCode, event);
    }
}
