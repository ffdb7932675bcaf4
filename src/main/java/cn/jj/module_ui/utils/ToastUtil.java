/*
 * Builds and shows a toast whose view is inflated from a dynamic JSON layout, with optional text,
 * gravity and offset taken from a JSON params string. Any failure ends in one outer catch, so the
 * method never throws and simply shows no toast.
 */
package cn.jj.module_ui.utils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.ScreenUtils;
import cn.jj.module_ui.view.json2view.DynamicView;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastUtil {

    public static final String TAG = "ToastUtils";

    /**
     * 弹出Toast框
     */
    public static void showDynamicToast(Context ctx, String params) {
        if (JJLog.isDebugOn()) {
            JJLog.d(TAG, "showCustomDialog params = " + params);
        }
        // params must be a JSON object with a jsonPath key; a missing key or invalid JSON ends up
        // in the outer catch and nothing is shown.
        try {
            JSONObject obj = new JSONObject(params);
            String jsonPath = obj.getString("jsonPath");
            JSONObject jsonObj = null;
            // A layout that cannot be parsed is only printed here, leaving jsonObj null so the
            // debug-only log branch below runs instead of showing a toast.
            try {
                jsonObj = new JSONObject(ToolUtils.getDynamicJson(ctx, jsonPath));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("showDynamicToast=json==" + jsonObj);
            if (jsonObj != null) {
                // inflate view and show toast
                View view = DynamicView.createView(ctx, jsonObj, null, null);
                Toast toast = new Toast(ctx);
                toast.setView(view);
                if (obj.has("textView")) {
                    String text = obj.getString("textView");
                    System.out.println("textView==" + text);
                    // The view is looked up by the id DynamicView registered for the name
                    // textView; if the layout has none, setText throws, the outer catch takes it
                    // and the toast is not shown.
                    TextView textView = view.findViewById(DynamicView.getViewId("textView"));
                    textView.setText(text + "");
                }
                if (obj.has("Gravity")) {
                    int gravity = obj.getInt("Gravity");
                    // Gravity 1 puts the toast at the top, 3 at the bottom, and any other value in
                    // the center; both orientation branches set the same gravity with zero
                    // offsets.
                    if (1 == gravity) {       //头部
                        if (ScreenUtils.isPortrait()) {
                            toast.setGravity(Gravity.TOP, 0, 0);
                        } else {
                            toast.setGravity(Gravity.TOP, 0, 0);
                        }
                    } else if (3 == gravity) {  //底部
                        if (ScreenUtils.isPortrait()) {
                            toast.setGravity(Gravity.BOTTOM, 0, 0);
                        } else {
                            toast.setGravity(Gravity.BOTTOM, 0, 0);
                        }
                    } else {    //中间
                        if (ScreenUtils.isPortrait()) {
                            toast.setGravity(Gravity.CENTER, 0, 0);
                        } else {
                            toast.setGravity(Gravity.CENTER, 0, 0);
                        }
                    }
                }
                // set position
                if (obj.has("position")) {
                    // get x y value
                    JSONObject pos = new JSONObject(obj.getString("position"));
                    System.out.println("pos==" + pos);

                    // Axes missing from position keep the toast's current offsets, which are 0
                    // after the Gravity step above.
                    int x = toast.getXOffset();
                    int y = toast.getYOffset();
                    if (pos.has("x")) {
                        x = pos.getInt("x");
                    }
                    if (pos.has("y")) {
                        y = pos.getInt("y");
                    }
                    // Gravity is forced to CENTER here, overriding the Gravity choice:
                    // {"Gravity":1,"position":{"y":100}} ends centered with x 0 and y 100.
                    toast.setGravity(Gravity.CENTER,
                            x,
                            y);
                }
                toast.show();
            } else if (JJLog.isDebugOn()) {
                Log.e("Json2View", "Could not load valid json file");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "showDynamicToast Err: " + e.getMessage());
            }
        }
    }
}
