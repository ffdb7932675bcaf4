/*
 * Builds full-tab popup masks from JSON requests and keeps them on a stack for each tab group.
 * showTabMask parses a request and then does one of three things. It builds and pushes a mask when
 * bShow is true, pops the newest mask when bShow is false, or clears the group when only clear is
 * given. A mask is shown at once only if its tab is the current one. showAll and hiddenAll show or
 * hide a whole group without changing its stack. Touches on a mask can be forwarded to the GL
 * thread with the original request JSON.
 */
package cn.jj.module_ui.manager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_ui.R;
import cn.jj.module_ui.utils.ToolUtils;

import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class MaskManager {

    public static final String TAG = "MaskManager";

    /**
     * getStack picks one of these three stacks by tab id, and the top of each stack is the newest
     * mask.
     */
    public Stack<PopupWindow> mStack1 = new Stack<>();
    public Stack<PopupWindow> mStack2 = new Stack<>();
    public Stack<PopupWindow> mStack3 = new Stack<>();

    public Activity mActivity;

    public static MaskManager mInstance;

    public MaskManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * The first call builds the instance; later calls give it their non-null activity.
     */
    public static MaskManager getInstance(Activity activity) {
        if(mInstance == null) {
            synchronized (MaskManager.class) {
                mInstance = new MaskManager(activity);
            }
        } else if (activity != null) {
            mInstance.mActivity = activity;
        }

        return mInstance;
    }

    public void showTabMask(String jsonStr, int callbackId) {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "showTabMask IN, params = " + jsonStr);
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing tabId throws here and is caught below, so the request does nothing.
            String tabId = jsonObject.getString("tabId");

            // bShow takes precedence, so a request holding both bShow and clear never clears.
            if(jsonObject.has("bShow")) {
                boolean isShow = jsonObject.getBoolean("bShow");

                if(isShow) {
                    PopupWindow popupWindow = new PopupWindow(getActivity());

                    popupWindow.setContentView(View.inflate(getActivity(), R.layout.popup_window_layout, null));

                    // With clipping disabled, the window may extend past the screen edges.
                    popupWindow.setClippingEnabled(false);
                    popupWindow.setTouchable(true);
                    // Touches outside the window do not dismiss it, so a mask only goes away
                    // through pop or clear.
                    popupWindow.setOutsideTouchable(false);

                    // The window matches the size of the tab area reported by the tab module.
                    popupWindow.setWidth(Modularization.getModuleInterfaceTab().getTabWidth());
                    popupWindow.setHeight(Modularization.getModuleInterfaceTab().getTabHeight());

                    if(jsonObject.has("maskColor")) {
                        String colorStr = jsonObject.getString("maskColor");
                        // A color string that Color.parseColor rejects throws
                        // IllegalArgumentException, which the outer catch takes, so no mask is
                        // created.
                        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(colorStr));
                        popupWindow.setBackgroundDrawable(colorDrawable);
                    } else {
                        String maskImg = "img/ui/bg_mask.png";
                        String resDir = "common";
                        // Example of the alpha: with no maskPath and no alpha key, the default
                        // image is drawn at 100. With a maskPath, it is drawn at 255. An alpha key
                        // overrides either value.
                        int alpha = 255;

                        if(jsonObject.has("resDir")) {
                            resDir = jsonObject.getString("resDir");
                        }

                        if(jsonObject.has("maskPath")) {
                            maskImg = jsonObject.getString("maskPath");
                        } else {
                            alpha = 100;
                        }

                        if(jsonObject.has("alpha")) {
                            alpha = jsonObject.getInt("alpha");
                        }

                        Drawable drawable = ToolUtils.getDrawable(getActivity(), resDir, maskImg);

                        drawable.setAlpha(alpha);

                        popupWindow.setBackgroundDrawable(drawable);
                    }

                    // These are copied into finals so the anonymous touch listener can capture
                    // them.
                    final int draw = callbackId;
                    final JSONObject json = jsonObject;

                    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            boolean ret = false;
                            // Only down and up events are handled, and other actions such as moves
                            // return false.
                            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN
                                    || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                //回调到GL线程，有回调时才拦截触摸
                                if(draw != 0) {
                                    // Returning true consumes the touch, so forwarding to the GL
                                    // thread replaces the popup's own handling.
                                    ret = true;

                                    try {
                                        // The same JSONObject is reused on every touch. The action
                                        // key is overwritten each time, and every other request
                                        // field is sent with it.
                                        json.put("action", motionEvent.getAction());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    String param = json.toString();
                                    Modularization.getModuleInterfaceBase().runOnGLThread(draw, param);
                                }

                                // Called on down and up even when there is no callback.
                                view.performClick();
                            }

                            return ret;
                        }
                    });

                    push(popupWindow, tabId);
                } else{
                    // Removes and hides only the newest mask of the tab's group.
                    pop(tabId);
                }
            } else if(jsonObject.has("clear")) {
                // Empties the whole group, hiding each mask on the way.
                clear(tabId);
            }
        }catch (Exception e) {
            e.printStackTrace();

            if(JJLog.isDebugOn()) {
                JJLog.d(TAG, "showTabMask Err: " + e.getMessage());
            }
        }
    }

    public void showAll(String tabId) {
        Stack<PopupWindow> popupStack = getStack(tabId);

        if(popupStack != null) {
            for(PopupWindow window : popupStack) {
                show(window);
            }
        }
    }

    public void hiddenAll(String tabId) {
        Stack<PopupWindow> popupStack = getStack(tabId);

        if(popupStack != null) {
            for(PopupWindow window : popupStack) {
                hidden(window);
            }
        }
    }

    private Activity getActivity() {
        if(mActivity == null) {
            // Fetched lazily, and kept once found.
            mActivity = CommonUtil.getActivity();
        }

        return mActivity;
    }

    private void push(PopupWindow popupWindow, String tabId) {
        Stack<PopupWindow> tmpStack = getStack(tabId);
        if(tmpStack != null) {
            // Only a window that is not yet showing is pushed. A freshly built popup always
            // qualifies.
            if(popupWindow != null && popupWindow.isShowing() == false) {
                tmpStack.push(popupWindow);

                // A mask for another tab stays on the stack, hidden, until showAll is called for
                // its tab.
                if(Modularization.getModuleInterfaceBase().getCurTabId().equals(tabId)) {
                    show(popupWindow);
                }
            }
        }
    }

    private void pop(String tabId) {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "pop IN, tabId = " + tabId);
        }

        Stack<PopupWindow> tmpStack = getStack(tabId);
        if(tmpStack != null) {
            if(!tmpStack.empty()) {
                PopupWindow popupWindow = tmpStack.pop();
                hidden(popupWindow);
            }
        }
    }

    private void clear(String tabId) {
        Stack<PopupWindow> tmpStack = getStack(tabId);
        if(tmpStack != null) {
            while(!tmpStack.empty()) {
                hidden(tmpStack.pop());
            }
        }
    }

    private void show(PopupWindow popupWindow) {
        if(popupWindow != null && popupWindow.isShowing() == false) {
            // Masks are anchored to the bottom of the activity's decor view with no offset.
            popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private void hidden(PopupWindow popupWindow) {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "hidden IN");
        }
        if(popupWindow != null && popupWindow.isShowing()) {
            if(JJLog.isDebugOn()) {
                JJLog.i(TAG, "hidden window.dismiss");
            }
            popupWindow.dismiss();
        }
    }

    /**
     * Maps the tab id in two steps. Example: "1" gives index 2, which gives mStack2. Both "0" and
     * "3" end at mStack1. Any other id gives null, and then every caller does nothing.
     */
    private Stack<PopupWindow> getStack(String tabId) {
        Stack<PopupWindow> tmpStack = null;

        int tabIdx = -1;
        switch (tabId) {
            case "0":
                tabIdx = 0;
                break;

            case "1":
                tabIdx = 2;
                break;

            case "2":
                tabIdx = 3;
                break;

            case "3":
                tabIdx = 1;
                break;
        }

        switch (tabIdx) {
            case 0:
                tmpStack = mStack1;
                break;

            case 1:
                tmpStack = mStack1;
                break;

            case 2:
                tmpStack = mStack2;
                break;

            case 3:
                tmpStack = mStack3;
                break;

            default:
                break;
        }

        return tmpStack;
    }
}
