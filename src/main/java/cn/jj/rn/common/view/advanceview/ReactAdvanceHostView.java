/*
 * A React Native container that plays an enter animation whenever its animation type is set and an
 * exit animation on request, reporting both through a StatusListener. The animation type picks a
 * pair of anim resources in getThemeByAnimationType, where index 0 is the enter animation and
 * index 1 is the exit animation. The view registers itself for host lifecycle events when it is
 * built and unregisters in onDropInstance, which runs on host destroy or when the manager drops
 * the view. It lays out no children and exposes none of them to accessibility. setAnimationType
 * calls the listener without a null check, so setStatusListener must run first.
 */
package cn.jj.rn.common.view.advanceview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.jj.rn.R;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class ReactAdvanceHostView extends ViewGroup implements LifecycleEventListener {
    @Nullable
    public StatusListener mListener;

    /**
     * Read only by getThemeByAnimationType; it is written only through setAnimationType, which
     * stores it before loading the enter animation.
     */
    public String mAnimationType;

    /**
     * onShowListener fires right after the enter animation starts, not when it ends;
     * onRequestDismiss fires only when the exit animation ends.
     */
    public interface StatusListener {
        void onShowListener();
        void onRequestDismiss();
    }

    public ReactAdvanceHostView(Context context) {
        super(context);
        ((ReactContext)context).addLifecycleEventListener(this);
    }

    public int getChildCount() {
        return super.getChildCount();
    }

    /**
     * Intentionally empty: this group positions no children during its own layout pass.
     */
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Host destroy and view drop both go through onDropInstance, so the lifecycle listener is
        // removed on either path.
        onDropInstance();
    }

    /**
     * Left empty so none of this view's children are added to the accessibility list.
     */
    @Override
    public void addChildrenForAccessibility(ArrayList<View> arrayList) {
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Returns false without visiting children, so no child text is added to accessibility
        // events.
        return false;
    }

    public void onDropInstance() {
        ((ReactContext) getContext()).removeLifecycleEventListener(this);
    }

    /**
     * Plays the exit animation (index 1). The dismiss request is sent only once that animation
     * finishes. The listener must already be set.
     */
    public void endAnimation() {

        Animation inAnim = AnimationUtils.loadAnimation(getContext(), getThemeByAnimationType()[1]);
        // Keeps the last frame's transformation applied after the exit animation ends, so the view
        // stays in its end state until JS removes it.
        inAnim.setFillAfter(true);
        inAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                  mListener.onRequestDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.startAnimation(inAnim);
    }

    public void setStatusListener(StatusListener listener) {
        mListener = listener;
    }

    public void setAnimationType(String animType) {

        mAnimationType = animType;
        // mAnimationType must be stored first because getThemeByAnimationType reads it; element 0
        // is the enter animation.
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), getThemeByAnimationType()[0]);
        inAnim.setFillAfter(true);
        this.startAnimation(inAnim);
        // Fires as soon as the animation is started, not when it completes.
        mListener.onShowListener();
    }

    @Nullable
    private Activity getCurrentActivity() {
        return ((ReactContext) getContext()).getCurrentActivity();
    }

    /**
     * 返回 [进入动画, 退出动画] 资源id
     */
    private int[] getThemeByAnimationType() {
        // Filled as [enter, exit]. For example, "left" gives left_in and left_out, while "up" or
        // null sets isNotMatch and gets the bottom pair.
        int[] anim = new int[2];

        boolean isNotMatch = false;
        // Any unrecognised or null value falls back to the bottom pair below.
        switch (mAnimationType == null ? "" : mAnimationType) {
            case "top":
                anim[0] = R.anim.rn_common_dialog_top_in;
                anim[1] = R.anim.rn_common_dialog_top_out;
                break;
            case "bottom":
                anim[0] = R.anim.rn_common_dialog_bottom_in;
                anim[1] = R.anim.rn_common_dialog_bottom_out;
                break;
            case "right":
                anim[0] = R.anim.rn_common_dialog_right_in;
                anim[1] = R.anim.rn_common_dialog_right_out;
                break;
            case "left":
                anim[0] = R.anim.rn_common_dialog_left_in;
                anim[1] = R.anim.rn_common_dialog_left_out;
                break;
            default:
                isNotMatch = true;
                break;
        }
        if (isNotMatch) {
            // 默认底部弹窗上滑
            anim[0] = R.anim.rn_common_dialog_bottom_in;
            anim[1] = R.anim.rn_common_dialog_bottom_out;
        }
        return anim;
    }
}
