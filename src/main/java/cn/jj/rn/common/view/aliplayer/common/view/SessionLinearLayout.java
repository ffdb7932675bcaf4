/*
 * A LinearLayout that lets an outside listener take over key-event dispatch. Once a listener is
 * set, its return value replaces normal dispatch entirely, so children only see the key event if
 * the listener routes it to them. When the listener is null, dispatch falls back to the standard
 * LinearLayout behaviour.
 */
package cn.jj.rn.common.view.aliplayer.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class SessionLinearLayout extends LinearLayout {

    public DispatchKeyEventListener mDispatchKeyEventListener;

    public SessionLinearLayout(Context context) {
        super(context);
    }

    public SessionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SessionLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("RNN", "SessionLinearLayout dispatchKeyEvent into 111");
        if (mDispatchKeyEventListener != null) {
            Log.i("RNN", "SessionLinearLayout dispatchKeyEvent into 22");
            // The superclass dispatch is skipped on this path, so focus handling and child
            // delivery depend on the listener.
            return mDispatchKeyEventListener.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public DispatchKeyEventListener getDispatchKeyEventListener() {
        return this.mDispatchKeyEventListener;
    }

    public void setDispatchKeyEventListener(DispatchKeyEventListener dispatchKeyEventListener) {
        this.mDispatchKeyEventListener = dispatchKeyEventListener;
    }

    public interface DispatchKeyEventListener {
        boolean dispatchKeyEvent(KeyEvent event);
    }
}
