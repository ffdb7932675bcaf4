/*
 * A LinearLayout whose key handling can be handed to an outside listener. When a listener is set
 * it decides every key event and the return value, and the layout's normal dispatch to its
 * children is skipped; with no listener the default LinearLayout behaviour applies.
 */
package cn.jj.rn.jjlive.view.Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public  class SessionLinearLayout extends LinearLayout {

    public DispatchKeyEventListener mDispatchKeyEventListener;
    public SessionLinearLayout(Context context) {
        super(context);
    }

    public SessionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SessionLinearLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        Log.i("RNN", "SessionLinearLayout dispatchKeyEvent into 111");

        if (mDispatchKeyEventListener != null) {
            Log.i("RNN", "SessionLinearLayout dispatchKeyEvent into 22");

            // super.dispatchKeyEvent is not called on this path, so child views never see key
            // events while a listener is set.
            return mDispatchKeyEventListener.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);

    }

    public DispatchKeyEventListener getDispatchKeyEventListener() {
        return mDispatchKeyEventListener;
    }

    public void setDispatchKeyEventListener(
            DispatchKeyEventListener dispatchKeyEvent) {
        mDispatchKeyEventListener = dispatchKeyEvent;
    }

    /**
     * Returning true marks the event as consumed; the result is passed back up unchanged.
     */
    public interface DispatchKeyEventListener {

        boolean dispatchKeyEvent(KeyEvent event);

    }
}
