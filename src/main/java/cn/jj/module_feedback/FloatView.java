/*
 * A bare View used as a floating overlay window. The constructor prepares WindowManager layout
 * parameters and takes the application-context WindowManager. Callers set the size, gravity and
 * position, then call addSelf to attach the view and refreshView to apply later changes;
 * removeSelf detaches it. bShow records whether the last attach or detach succeeded.
 */
package cn.jj.module_feedback;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class FloatView extends View {

    public WindowManager.LayoutParams wmParams;
    public WindowManager wm;
    public boolean bShow = false;

    public FloatView(Context context) {
        super(context);
        wmParams = new WindowManager.LayoutParams();

        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE  // 不可聚焦
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;     // 允许超出屏幕边界
        wmParams.format = PixelFormat.RGBA_8888;
        // API 26+ needs TYPE_APPLICATION_OVERLAY for app overlays; earlier versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public void setDrawable(Drawable d) {
        setBackground(d);
    }

    /**
     * bShow becomes true only if addView succeeds. A failure, for example a missing overlay
     * permission, is printed and leaves the flag unchanged.
     */
    public void addSelf(){
        try {
            wm.addView(this, wmParams);
            bShow = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeSelf(){
        try {
            wm.removeView(this);
            bShow = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setPosition, setSize and setGravity only change wmParams; they take effect on the next
     * addSelf or refreshView.
     */
    public void setPosition(int x, int y) {
        wmParams.x = x;
        wmParams.y = y;
    }

    public void setSize(int width, int height) {
        wmParams.width = width;
        wmParams.height = height;
    }

    public boolean isbShow(){
        return bShow;
    }

    public void setGravity(int gravity) {
        wmParams.gravity = gravity;
    }

    public int getPositionX() {
        return wmParams.x;
    }

    public int getPositionY() {
        return wmParams.y;
    }

    /**
     * updateViewLayout expects the view to be attached already, so call it only after addSelf has
     * succeeded.
     */
    public void refreshView() {
        wm.updateViewLayout(this, wmParams);
    }
}
