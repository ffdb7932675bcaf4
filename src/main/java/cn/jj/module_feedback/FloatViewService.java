/*
 * Manages two floating buttons for recording control: a draggable camera button with a two-frame
 * blinking animation, and a finish button that appears beside it. onCreate must run first. It
 * reads the display metrics, derives the half-screen bounds, registers this instance with
 * FeedbackUtil and builds both buttons; onStartCommand then adds the camera button, and onDestroy
 * removes both buttons and unregisters. Button positions stay in a range symmetric around zero,
 * bounded by maxWidthPx and maxHeightPx, and updateView rotates them when the orientation changes.
 * A finish tap and a drag end are each reported as a JSON message run on the GL thread through
 * FeedbackUtil's callback.
 */
package cn.jj.module_feedback;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.JJActivityManager;
import cn.jj.common.utils.SystemUtil;
import cn.jj.module_base.Modularization;

import org.json.JSONObject;

/**
 * 录像控制，浮动按钮控制
 */
public class FloatViewService {

    /**
     * Display metrics read once in onCreate and never refreshed, so widthPixels and heightPixels
     * keep the orientation that was current at creation.
     */
    public DisplayMetrics dm;
    public int rotation = 0;
    /**
     * Half the screen width minus 11dp, in pixels; updateView swaps it with maxHeightPx on every
     * orientation change. Example: a 1080px-wide screen at 160dpi gives 540 - 11 = 529.
     */
    public int maxWidthPx;
    public int maxHeightPx;
    public WindowManager wm;
    /**
     * The orientation the button coordinates are currently expressed in; updateView compares it
     * with the new configuration to decide whether to rotate them.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT; //竖屏为1，横屏为2
    public AnimationDrawable animation;
    public JJActivityManager.AppLifeListener listener;

    public FloatView cameraBtn;
    public FloatView finishBtn;

    /**
     * startX and startY hold the raw ACTION_DOWN point; moveX and moveY hold the last raw point
     * seen, used both for the per-event drag deltas and for edge snapping on release.
     */
    public int moveY = 0, moveX = 0, startX = 0, startY = 0;
    /**
     * Returned from the touch listener, so once a drag is detected the event is consumed and the
     * camera button's click listener does not fire.
     */
    public boolean isMoved = false;
    /**
     * Record which buttons the lifecycle listener hid in state 0, so that state 1 restores only
     * those buttons.
     */
    public boolean bFinish = false;
    public boolean bCamera = false;

    public void onCreate() {
        JJLog.i("FloatViewService", "onCreate");
        // States other than 0 and 1 are ignored.
        listener = state -> {
            switch (state) {
                //所有Activity暂停时
                case 0: {
                    if (null != finishBtn && finishBtn.isbShow()) {
                        finishBtn.setVisibility(View.GONE);
                        bFinish = true;
                    }
                    if (null != cameraBtn && cameraBtn.isbShow()) {
                        cameraBtn.setVisibility(View.GONE);
                        bCamera = true;
                    }
                }
                break;
                //所有Activity恢复
                case 1: {
                    if (null != finishBtn && bFinish) {
                        finishBtn.setVisibility(View.VISIBLE);
                        bFinish = false;
                    }
                    if (null != cameraBtn && bCamera) {
                        cameraBtn.setVisibility(View.VISIBLE);
                        bCamera = false;
                    }
                }
                default:
                    break;
            }
        };
        JJActivityManager.getInstance().registerAppLifeListener(listener);
        // The metrics, orientation and rotation must be read before the buttons are built, because
        // getPixelsFromDp and the initial camera position depend on dm and maxWidthPx.
        wm = (WindowManager) CommonUtil.getContext().getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        orientation = CommonUtil.getContext().getResources().getConfiguration().orientation;
        rotation = wm.getDefaultDisplay().getRotation();
        maxHeightPx = dm.heightPixels / 2 - getPixelsFromDp(11);
        maxWidthPx = dm.widthPixels / 2 - getPixelsFromDp(11);
        // Publishes this instance to FeedbackUtil; onDestroy clears the reference again by passing
        // null.
        FeedbackUtil.setService(this);
        initCameraBtn();
        initFinishBtn();
    }

    /**
     * Relies on onCreate having built cameraBtn and animation. The finish button is not added
     * here; it is added only by tapping the camera button.
     */
    public void onStartCommand() {
        JJLog.i("FloatViewService", "onStartCommand");
        cameraBtn.addSelf();
        animation.start();
    }

    /**
     * Clears the FeedbackUtil reference first, then stops the animation, removes both buttons and
     * unregisters the lifecycle listener. It relies on onCreate having built both buttons.
     */
    public void onDestroy() {
        JJLog.i("FloatViewService", "onDestory");
        FeedbackUtil.setService(null);
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        finishBtn.removeSelf();
        cameraBtn.removeSelf();
        JJActivityManager.getInstance().unRegisterAppLifeListener(listener);
    }

    /**
     * Converts dp to pixels with truncating integer division; at 480dpi, 11dp gives 11 * 480 / 160
     * = 33.
     */
    private int getPixelsFromDp(int dpValue) {
        return dpValue * dm.densityDpi / 160;
    }

    /**
     * The finish button is 49 by 27 dp. Tapping it removes the button, closes the keyboard and
     * posts a type 6 message to the GL thread callback; any exception while building or sending
     * the message is printed and swallowed.
     */
    private void initFinishBtn() {
        finishBtn = new FloatView(CommonUtil.getContext());
        finishBtn.setSize(getPixelsFromDp(49), getPixelsFromDp(27));
        Drawable finishica = CommonUtil.getContext().getResources().getDrawable(R.drawable.fb_record_finish_btn);
        finishBtn.setDrawable(finishica);
        finishBtn.setOnClickListener((v) -> {
            finishBtn.removeSelf();
            SystemUtil.closeKeyboard();
            try {
                JSONObject msg = new JSONObject();
                msg.put("type", 6);
                Modularization.getModuleInterfaceBase().runOnGLThread(FeedbackUtil.getCallback(), msg.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void initCameraBtn() {
        cameraBtn = new FloatView(CommonUtil.getContext());
        cameraBtn.setSize(getPixelsFromDp(40), getPixelsFromDp(40));
        // Two frames of 1000 ms each, looping, so the camera button alternates its image every
        // second once onStartCommand starts the animation.
        animation = new AnimationDrawable();
        animation.addFrame(CommonUtil.getContext().getResources().getDrawable(R.drawable.feedback_record_btn_1), 1000);
        animation.addFrame(CommonUtil.getContext().getResources().getDrawable(R.drawable.feedback_record_btn_2), 1000);
        animation.setOneShot(false);
        cameraBtn.setDrawable(animation);
        // Starts 20dp inside the upper X bound, at Y 0. At 160dpi on a 1080px-wide screen this is
        // 529 - 20 = 509.
        int posX = maxWidthPx - getPixelsFromDp(20);
        int posY = 0;
        cameraBtn.setPosition(posX, posY);
        // A tap toggles the finish button: if it is shown it is hidden, otherwise it is placed
        // 50dp from the camera button toward X zero and 2dp further along Y. Example at 160dpi
        // with the camera button at X 509: the finish button goes to X 459.
        cameraBtn.setOnClickListener((v) -> {
            if (finishBtn.isbShow()) {
                finishBtn.removeSelf();
                return;
            }
            int finishX;
            int finishY;
            FloatView cam = cameraBtn;
            finishY = cam.getPositionY();
            finishY = finishY + getPixelsFromDp(2);
            int camerax = cam.getPositionX();
            if (camerax > 0) {
                finishX = camerax - getPixelsFromDp(50);
            } else {
                finishX = camerax + getPixelsFromDp(50);
            }
            finishBtn.setPosition(finishX, finishY);
            finishBtn.addSelf();
        });

        // While the finish button is shown, dragging is disabled and the previous isMoved value is
        // returned unchanged.
        cameraBtn.setOnTouchListener((v, e) -> {
            if (finishBtn.isbShow()) {
                return isMoved;
            }
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = moveX = (int) e.getRawX();
                    startY = moveY = (int) e.getRawY();
                    isMoved = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    int nowX = (int) e.getRawX();
                    int nowY = (int) e.getRawY();
                    // Deltas are measured from the previous event, not from ACTION_DOWN, so the
                    // button follows the finger step by step.
                    int movedX = nowX - moveX;
                    int movedY = nowY - moveY;
                    moveX = nowX;
                    moveY = nowY;

                    int newPosX = cameraBtn.getPositionX() + movedX;
                    int newPosY = cameraBtn.getPositionY() + movedY;
                    cameraBtn.setPosition(newPosX, newPosY);
                    cameraBtn.refreshView();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (Math.abs(moveX - startX) >= 5 || Math.abs(moveY - startY) >= 5) { //要多少距离才算移动可以自己调节，值越小灵敏度越高
                        //抬起时位置不变算是一次完整的点击，其他的算是按钮移动
                        isMoved = true;
                    }
                    // On a drag end, this reports a type 7 message with id 1144. It then snaps the
                    // button to the nearest of the left, right or top edges and clamps both axes
                    // to within 20dp of their bounds.
                    if (isMoved) {
                        try {
                            JSONObject msg = new JSONObject();
                            msg.put("type", 7);
                            msg.put("id", 1144);
                            Modularization.getModuleInterfaceBase().runOnGLThread(FeedbackUtil.getCallback(), msg.toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        int currentX = cameraBtn.getPositionX();
                        int currentY = cameraBtn.getPositionY();
                        // Distance from the last touch point to the right edge. In landscape it is
                        // taken from the longer side of dm, in portrait from the shorter one, since
                        // dm is never re-read.
                        int rightWidth = Math.min(dm.widthPixels, dm.heightPixels) - moveX;
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            rightWidth = Math.max(dm.widthPixels, dm.heightPixels) - moveX;
                        }
                        // Chooses the smallest of the distances to the left edge (moveX), the
                        // right edge (rightWidth) and the top edge (moveY), with ties going first
                        // to left, then to right. Exactly one branch fires. Example on a 1080px
                        // portrait screen: a release at x 100, y 800 gives rightWidth 980, so the
                        // button snaps left.
                        if (moveX <= rightWidth && moveX <= moveY) { //靠左边
                            currentX = getPixelsFromDp(20) - maxWidthPx;
                        } else if (rightWidth <= moveX && rightWidth <= moveY) { //靠右边
                            currentX = maxWidthPx - getPixelsFromDp(20);
                        } else if (moveY <= moveX && moveY <= rightWidth) { //靠上面
                            currentY = getPixelsFromDp(20) - maxHeightPx;
                        }
                        // Clamps X to the range plus or minus (maxWidthPx - 20dp) and Y to plus or
                        // minus (maxHeightPx - 20dp). This bounds a drag that ends past an edge,
                        // and it sets the free axis after a snap.
                        if (currentX > maxWidthPx - getPixelsFromDp(20)) {
                            currentX = maxWidthPx - getPixelsFromDp(20);
                        } else if (currentX < getPixelsFromDp(20) - maxWidthPx) {
                            currentX = getPixelsFromDp(20) - maxWidthPx;
                        }
                        if (currentY > maxHeightPx - getPixelsFromDp(20)) {
                            currentY = maxHeightPx - getPixelsFromDp(20);
                        } else if (currentY < getPixelsFromDp(20) - maxHeightPx) {
                            currentY = getPixelsFromDp(20) - maxHeightPx;
                        }
                        cameraBtn.setPosition(currentX, currentY);
                        cameraBtn.refreshView();
                    }
                    break;
                }
                default:
                    break;
            }
            return isMoved;
        });
    }

    /**
     * Acts only when the configuration's orientation differs from the stored one. It hides the
     * finish button, maps the camera button's coordinates into the rotated frame, swaps maxWidthPx
     * and maxHeightPx, and then re-reads the orientation and rotation.
     */
    public void updateView(Context newConfig) {
        int newOr = newConfig.getResources().getConfiguration().orientation;
        if (orientation != newOr) {
            //改变了屏幕方向
            if (finishBtn.isbShow()) {
                finishBtn.removeSelf();
            }
            int currentX = cameraBtn.getPositionX();
            int currentY = cameraBtn.getPositionY();
            // From portrait, (x, y) becomes (y, -x). A button docked on the left edge first has
            // its Y pushed to the nearer vertical bound, so that after the swap it lands on a side
            // edge.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (currentX == (getPixelsFromDp(20) - maxWidthPx)) {
                    currentY = (currentY > 0) ? (maxHeightPx - getPixelsFromDp(20)) : (getPixelsFromDp(20) - maxHeightPx);
                }
                cameraBtn.setPosition(currentY, -currentX);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // From landscape, the mapping depends on the rotation recorded before the change;
                // any rotation other than 90 or 270 leaves the position unchanged.
                if (rotation == Surface.ROTATION_90) {
                    if (currentX == maxWidthPx - getPixelsFromDp(20)) {
                        currentY = (currentY > 0) ? (maxHeightPx - getPixelsFromDp(20)) : (getPixelsFromDp(20) - maxHeightPx);
                    }
                    cameraBtn.setPosition(-currentY, currentX);
                } else if (rotation == Surface.ROTATION_270) {
                    if (currentX == getPixelsFromDp(20) - maxWidthPx) {
                        currentY = (currentY > 0) ? (maxHeightPx - getPixelsFromDp(20)) : (getPixelsFromDp(20) - maxHeightPx);
                    }
                    cameraBtn.setPosition(currentY, -currentX);
                }
            }
            // The swap happens after the rotation because the edge checks above compare positions
            // against the old frame's bounds.
            int s = maxWidthPx;
            maxWidthPx = maxHeightPx;
            maxHeightPx = s;
            orientation = CommonUtil.getContext().getResources().getConfiguration().orientation;
            cameraBtn.refreshView();
            rotation = wm.getDefaultDisplay().getRotation();
        }
    }
}
