/*
 * Holds a snack bar view and moves it through show and hide on the main thread, under the control
 * of the shared manager. Show and dismiss requests go to the manager, which answers through
 * mManagerCallback. That callback posts messages to a static main-thread handler, which calls
 * showView or hideView on the bar carried in the message. showView attaches the view, installs
 * swipe detection, and animates in or reports shown at once; hiding fades out only for timeouts,
 * then removes the view. onViewShown and onViewHidden report to the manager, which starts the
 * timeout or promotes the next bar, and then to the optional ViewCallback.
 */
package cn.jj.module_ui.view.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.jj.common.log.JJLog;
import cn.jj.module_ui.data.SnackBarParams;

public class JJSnackBarBase {
    public static final String TAG = "JJSnackBarBase";

    /**
     * Optional listener, told of each show and hide after the manager has been told.
     */
    public ViewCallback viewCallback;

    public final ViewGroup mTargetParent;
    public final View mView;

    public SnackBarParams mSnackBarParams;

    /**
     * Values of the moveType parameter; 0 and 1 both animate on Y, and any other value animates on
     * X.
     */
    public final int ANIMATE_MOVE_FROM_UP = 0;
    public final int ANIMATE_MOVE_FROM_BOTTOM = 1;
    public final int ANIMATE_MOVE_FROM_RIGHT = 2;
    public final int ANIMATE_MOVE_FROM_LEFT = 3;

    /**
     * Touch-down position within the view, the origin for measuring swipe distance.
     */
    public int touchBeginX = 0;
    public int touchBeginY = 0;


    /**
     * Interface to allow binding to view state changes
     */
    public interface ViewCallback {
        void viewShown();
        void viewHidden(int action);
    }

    public static class Callback {
        /**
         * Indicates that the Snackbar was dismissed via a swipe.
         */
        public static final int DISMISS_EVENT_SWIPE = 0;
        /**
         * Indicates that the Snackbar was dismissed via an action click.
         */
        public static final int DISMISS_EVENT_ACTION = 1;
        /**
         * Indicates that the Snackbar was dismissed via a timeout.
         */
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_CONSECUTIVE = 3;
        /**
         * Indicates that the Snackbar was dismissed manually.
         */
        public static final int DISMISS_EVENT_MANUAL = 4;

        public void onShown() {}

        public void onDismissed(int event) {}
    }


    public JJSnackBarBase(ViewGroup parent, View content, SnackBarParams snackBarParams) {

        mTargetParent = parent;
        parent.getContext();
        mView = content;
        mSnackBarParams = snackBarParams;
    }

    /**
     * Does not show directly: the manager shows this bar at once, or holds it as the next one
     * until the current bar is dismissed.
     */
    public void show() {
        JJSnackBarManager.getInstance().show(mSnackBarParams.getDuration(), mManagerCallback);
    }

    /**
     * Manual dismissal; the view goes at once without the fade, since hideView fades only
     * timeouts.
     */
    public void dimiss() {
        JJSnackBarManager.getInstance().dismiss(mManagerCallback, Callback.DISMISS_EVENT_MANUAL);
    }

    /**
     * Dismissal with a chosen reason, routed through the manager so its records stay in step.
     */
    public void dispatchDismiss(int event) {
        JJSnackBarManager.getInstance().dismiss(mManagerCallback, event);
    }

    public View getView() {
        return mView;
    }

    /**
     * Runs on the main thread via MSG_SHOW. The view is added only when it has no parent, so a
     * repeated show replays only the entrance.
     */
    public void showView() {
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mView.getParent() == null) {
            // Start position in the parent comes from the parameters before the first layout.
            mView.setX(mSnackBarParams.getPosBeginX());
            mView.setY(mSnackBarParams.getPosBeginY());
            mView.setLayoutParams(lp);
            mView.setAlpha(1.0f);
            mView.setOnTouchListener((v, event) -> {
                int x = (int) event.getX();
                int y = (int) event.getY();

                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchBeginX = x;
                        touchBeginY = y;
                    } break;
                    case MotionEvent.ACTION_MOVE: {
                        // Movement of more than 50 px on either axis from the touch-down point
                        // counts as a swipe, e.g. down at x 100 and move to x 160; removing the
                        // listener makes it fire once.
                        if (Math.abs(touchBeginX - x) > 50 || Math.abs(touchBeginY - y) > 50) {
                            swipeOutSnackBar();
                            mView.setOnTouchListener(null);
                        }
                    } break;
                    default: break;
                }
                // Every touch event is consumed, so touches on the bar do not reach views beneath
                // it.
                return true;
            });
            mTargetParent.addView(mView);
        }

        if (shouldAnimate()) {
            animateViewIn();
        } else {
            onViewShown();
        }
    }

    public void hideView(final int event) {
        // Only a timeout with animation on and a visible view fades out; every other reason
        // removes the view at once.
        if (!shouldAnimate() || mView.getVisibility() != View.VISIBLE || event != Callback.DISMISS_EVENT_TIMEOUT) {
            onViewHidden(event);
        } else {
            animateViewOut(event);
        }

    }

    public void onViewShown() {
        JJSnackBarManager.getInstance().onShown(mManagerCallback);
        if (viewCallback != null) {
            viewCallback.viewShown();
        }
    }

    public void onViewHidden(int event) {
        // The manager is told first, so it clears this bar as current and may already post the
        // next bar's show before this view is removed.
        JJSnackBarManager.getInstance().onDismissed(mManagerCallback);

        // Now remove ourselves from our parent.
        final ViewParent parent = mView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mView);
        }
        if (viewCallback != null) {
            viewCallback.viewHidden(event);
        }

    }

    public void animateViewIn() {
        ValueAnimator valueAnimator;

        // Vertical move types animate translationY from begin to end Y, others translationX;
        // onViewShown runs when the animation ends, so the manager's timeout starts after the
        // entrance.
        if (mSnackBarParams.getMoveType() == ANIMATE_MOVE_FROM_UP ||
                ANIMATE_MOVE_FROM_BOTTOM == mSnackBarParams.getMoveType()) {
            valueAnimator = ValueAnimator.ofInt(mSnackBarParams.getPosBeginY(), mSnackBarParams.getPosEndY());
            valueAnimator.addUpdateListener((anim) -> {
                final int value = (int) anim.getAnimatedValue();
                mView.setTranslationY(value);
                mView.requestLayout();
            });
        } else {
            valueAnimator = ValueAnimator.ofInt(mSnackBarParams.getPosBeginX(), mSnackBarParams.getPosEndX());
            valueAnimator.addUpdateListener((anim) -> {
                final int value = (int) anim.getAnimatedValue();
                mView.setTranslationX(value);
                mView.requestLayout();
            });
        }

        valueAnimator.setDuration(mSnackBarParams.getAnimInDuration());
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onViewShown();
            }
        });
        valueAnimator.setRepeatCount(0);
        valueAnimator.start();
    }

    public void animateViewOut(final int event) {


        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "animateViewOut, duration = " + mSnackBarParams.getDuration());
        }

        // Fades alpha to 0 over the out duration, then removes the view through onViewHidden.
        mView.animate().alpha(0.0f).setDuration(mSnackBarParams.getAnimOutDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onViewHidden(event);
            }
        });

    }

    private void swipeOutSnackBar() {
        // Plays the entrance in reverse with the entrance duration; any running fade is cancelled
        // with its listener cleared first so it cannot also call onViewHidden.
        mView.animate().setListener(null).cancel();
        ValueAnimator valueAnimator;

        if (mSnackBarParams.getMoveType() == ANIMATE_MOVE_FROM_UP ||
                ANIMATE_MOVE_FROM_BOTTOM == mSnackBarParams.getMoveType()) {
            valueAnimator = ValueAnimator.ofInt(mSnackBarParams.getPosEndY(), mSnackBarParams.getPosBeginY());
            valueAnimator.addUpdateListener((anim) -> {
                final int value = (int) anim.getAnimatedValue();
                mView.setTranslationY(value);
                mView.requestLayout();
            });
        } else {
            valueAnimator = ValueAnimator.ofInt(mSnackBarParams.getPosEndX(), mSnackBarParams.getPosBeginX());
            valueAnimator.addUpdateListener((anim) -> {
                final int value = (int) anim.getAnimatedValue();
                mView.setTranslationX(value);
                mView.requestLayout();
            });
        }

        valueAnimator.setDuration(mSnackBarParams.getAnimInDuration());
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onViewHidden(Callback.DISMISS_EVENT_SWIPE);
            }
        });
        valueAnimator.setRepeatCount(0);
        valueAnimator.start();
    }

    private boolean shouldAnimate() {
        return mSnackBarParams.getIsAnimate();
    }


    // Callback

    public final JJSnackBarManager.Callback mManagerCallback = new JJSnackBarManager.Callback() {
        // The manager drives the view only through these two methods; each posts to the
        // main-thread handler so view work happens on the UI thread whatever thread the manager
        // call came from.
        @Override
        public void show() {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW, JJSnackBarBase.this));
        }

        @Override
        public void dismiss(int event) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_DISMISS, event, 0, JJSnackBarBase.this));
        }
    };

    public static final int MSG_SHOW = 0;
    public static final int MSG_DISMISS = 1;

    /**
     * Static and shared by all bars; each message carries its target bar in obj and, for
     * dismissals, the reason in arg1.
     */
    public static final Handler mHandler = new Handler(Looper.getMainLooper(), message -> {
        switch (message.what) {
            case MSG_SHOW: {
                ((JJSnackBarBase) message.obj).showView();
                break;
            }
            case MSG_DISMISS: {
                ((JJSnackBarBase) message.obj).hideView(message.arg1);
                break;
            }
        }
        return false;
    });

    public void setViewCallback(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

}
