/*
 * Turns a snack bar's JSON settings string into a SnackBarParams object, filling each absent key
 * with a fixed default. Sizes that are absent go through ToolUtils.getDimens, while sizes given in
 * the JSON are stored exactly as written. Parsing stops at the first bad value, leaving later
 * fields unset.
 */
package cn.jj.module_ui.utils;

import android.text.TextUtils;

import cn.jj.module_ui.data.SnackBarParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SnackBarUtils {

    /**
     * A null or empty params skips parsing entirely, so every field keeps the SnackBarParams
     * constructor value, not the defaults written below.
     */
    public static SnackBarParams parserSnackBarParams(String params) {
        SnackBarParams data = new SnackBarParams();
        if (!TextUtils.isEmpty(params)) {
            // Fields are set one at a time, so a JSONException part way through leaves earlier
            // fields parsed and the rest at constructor values; e.g.
            // {"mResDir":"x","mViewWidth":"abc"} sets resDir to "x", then getInt throws and width
            // stays unset.
            try {
                JSONObject json = new JSONObject(params);
                data.setResDir((json.has("mResDir")) ? json.getString("mResDir") : "common");
                // Only the fallback is scaled: an absent mViewWidth gives getDimens(660), but
                // {"mViewWidth":660} stores 660 as given.
                data.setWidth((json.has("mViewWidth")) ? json.getInt("mViewWidth") : ToolUtils.getDimens(660));
                data.setHeight((json.has("mViewHeight")) ? json.getInt("mViewHeight") : ToolUtils.getDimens(80));
                data.setBgPath((json.has("mBgPath")) ? json.getString("mBgPath") : "");

                // Absent mHasIcon means true; only an explicit false hides the icon.
                data.setHasIcon((!json.has("mHasIcon")) || json.getBoolean("mHasIcon"));
                data.setIconWidth((json.has("mIconWidth")) ? json.getInt("mIconWidth") : ToolUtils.getDimens(88));
                data.setIconHeight((json.has("mIconHeight")) ? json.getInt("mIconHeight") : ToolUtils.getDimens(80));
                data.setIconPath((json.has("mIconPath")) ? json.getString("mIconPath") : "");
                // The JSON keys say Padding but the values are stored as margins; the same holds
                // for the content and button groups below.
                data.setIconMarginLeft((json.has("mIconPaddingLeft")) ? json.getInt("mIconPaddingLeft") : 0);
                data.setIconMarginRight((json.has("mIconPaddingRight")) ? json.getInt("mIconPaddingRight") : 0);
                data.setIconMarginTop((json.has("mIconPaddingTop")) ? json.getInt("mIconPaddingTop") : 0);
                data.setIconMarginBottom((json.has("mIconPaddingBottom")) ? json.getInt("mIconPaddingBottom") : 0);

                data.setContentText((json.has("mContentText")) ? json.getString("mContentText") : "");
                data.setContentTextColor((json.has("mContentTextColor")) ? json.getString("mContentTextColor") : "#ffffffff");
                data.setContentTextSize((json.has("mContentTextSize")) ? json.getInt("mContentTextSize") : ToolUtils.getDimens(24));
                data.setContentLineSpacing((json.has("mContentLineSpacing")) ? json.getInt("mContentLineSpacing") : ToolUtils.getDimens(10));

                data.setContentMarginLeft((json.has("mContentPaddingLeft")) ? json.getInt("mContentPaddingLeft") : 0);
                data.setContentMarginRight((json.has("mContentPaddingRight")) ? json.getInt("mContentPaddingRight") : 0);
                data.setContentMarginTop((json.has("mContentPaddingTop")) ? json.getInt("mContentPaddingTop") : 0);
                data.setContentMarginBottom((json.has("mContentPaddingBottom")) ? json.getInt("mContentPaddingBottom") : 0);

                data.setBtnText((json.has("btnText")) ? json.getString("btnText") : "");
                data.setBtnWidth((json.has("btnWidth")) ? json.getInt("btnWidth") : ToolUtils.getDimens(150));
                data.setBtnHeight((json.has("btnHeight")) ? json.getInt("btnHeight") : ToolUtils.getDimens(80));
                data.setBtnTextColor((json.has("btnTextColor")) ? json.getString("btnTextColor") : "#61f4f6");
                data.setBtnTextSize((json.has("btnTextSize")) ? json.getInt("btnTextSize") : ToolUtils.getDimens(26));

                data.setBtnMarginLeft((json.has("btnPaddingLeft")) ? json.getInt("btnPaddingLeft") : 0);
                data.setBtnMarginRight((json.has("btnPaddingRight")) ? json.getInt("btnPaddingRight") : 0);
                data.setBtnMarginTop((json.has("btnPaddingTop")) ? json.getInt("btnPaddingTop") : 0);
                data.setBtnMarginBottom((json.has("btnPaddingBottom")) ? json.getInt("btnPaddingBottom") : 0);

                // mIsAnimate and mIsHall default to true when absent, while mIsLandScape and
                // mIsCountDown below default to false.
                data.setIsAnimate((!json.has("mIsAnimate")) || json.getBoolean("mIsAnimate"));
                // Shown for 5000 by default, with 500 for each of the in and out animations.
                data.setDuration((json.has("mDuration")) ? json.getInt("mDuration") : 5000);
                data.setAnimInDuration((json.has("mAnimInDuration")) ? json.getInt("mAnimInDuration") : 500);
                data.setAnimOutDuration((json.has("mAnimOutDuration")) ? json.getInt("mAnimOutDuration") : 500);
                data.setIsHall((!json.has("mIsHall")) || json.getBoolean("mIsHall"));
                data.setIsLandScape((json.has("mIsLandScape")) && json.getBoolean("mIsLandScape"));
                data.setMoveType((json.has("mMoveType")) ? json.getInt("mMoveType") : 0);
                data.setPosBeginX((json.has("mPosBeginX")) ? json.getInt("mPosBeginX") : 0);
                data.setPosBeginY((json.has("mPosBeginY")) ? json.getInt("mPosBeginY") : 0);
                data.setPosEndX((json.has("mPosEndX")) ? json.getInt("mPosEndX") : 0);
                // The end Y position is the only position with a nonzero default, getDimens(16);
                // the three other coordinates default to 0.
                data.setPosEndY((json.has("mPosEndY")) ? json.getInt("mPosEndY") : ToolUtils.getDimens(16));

                data.setIsCountDown((json.has("mIsCountDown")) && json.getBoolean("mIsCountDown"));
                // The countdown text is stored as a string and defaults to "0".
                data.setCountDownText((json.has("mCountDownText")) ? json.getString("mCountDownText") : "0");
                data.setCountDownTextSize((json.has("mCountDownTextSize")) ? json.getInt("mCountDownTextSize") : ToolUtils.getDimens(24));
                data.setCountDownTextColor((json.has("mCountDownTextColor")) ? json.getString("mCountDownTextColor") : "#ffffff");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Never returns null, even for malformed input.
        return data;
    }
}
