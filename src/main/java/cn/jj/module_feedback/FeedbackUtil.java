/*
 * Acts as a static hub between the engine side and the feedback UI. startFeedbackFunction parses a
 * JSON command, picks its action by the "funcType" field and stores the callback ids. Later events
 * go back through runOnGLThread as small JSON objects that carry a "type" field. The static fields
 * are filled by one call and read by others: zipUploadDir needs setHandler first, closeFbEntry
 * acts only after initFbEntry has attached the entry view, and several commands depend on whether
 * mActivity is set. Work that touches views is posted with runOnMainThread. Scaling helpers size
 * views against a 720x1280 reference screen.
 */
package cn.jj.module_feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DeviceUtil;
import cn.jj.common.utils.DynamicImageManager;
import cn.jj.common.utils.JJActivityManager;
import cn.jj.common.utils.SystemUtil;
import cn.jj.common.utils.ZipUtils;
import cn.jj.module_base.Modularization;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class FeedbackUtil {
    /**
     * The single float-view service; initFloatView creates it only while this is null, and
     * checkFloatViewService clears it.
     */
    public static FloatViewService mService;
    /**
     * When non-null, the feedback screen counts as open: checkShow returns false, and toasts and
     * the loading indicator can be shown.
     */
    public static FeedbackActivity mActivity;
    public static Handler mHandler;
    /**
     * Callback id for the feedback flow, updated by startFeedbackFunction for every positive
     * callback whose funcType is not initFbEntry.
     */
    public static int feedbackCallback;
    /**
     * Extra parameters handed to FeedbackActivity; loaded from the "FeedbackConfig" preferences
     * while null, and replaced by the "showFbView" command.
     */
    public static String extraStr;

    /**
     * Default of 1 for both ids; themeId 1, or any unknown value, selects the base image folder
     * and the theme-1 handup drawables.
     */
    public static int modelId = 1;
    public static int themeId = 1;

    /**
     * Callback id used only by the entry panel's buttons; closeFbEntry resets it to 0.
     */
    public static int entryBtnCb;
    /**
     * Non-null exactly while the entry panel is attached or sliding out; initFbEntry returns early
     * when it is set, so at most one panel exists.
     */
    public static FrameLayout entryView;

    /**
     * Container the entry panel was added to; closeFbEntry must remove the panel from this same
     * view.
     */
    public static ViewGroup parent;

    /**
     * FINISH_UPLOAD is sent as a Handler message "what". START_UPLOAD and SHOW_WEBVIEW are sent as
     * JSON "type" values.
     */
    public static final int FINISH_UPLOAD = 1;
    public static final int CLOSE_LOG = 2;
    public static final int START_MD5 = 3;
    public static final int START_UPLOAD = 4;
    public static final int DELETE_LOG = 5;
    public static final int CHECK_CAN_SHOW = 6;
    public static final int HANDUP_ANALYTICS = 7;
    public static final int SHOW_WEBVIEW = 8;
    public static final int START_LOG = 1;

    public static final int CLICK_START_RECORD = 1141;
    public static final int CLICK_RESTART_RECORD = 1142;
    public static final int DRAG_CAMERA = 1144;
    public static final int CLICK_HANDUP = 1145;

    /**
     * Request code used with startActivityForResult in askPermission; the calling activity's
     * onActivityResult must match this value.
     */
    public static final int REQUEST_FLOATVIEW_PERMISSION = 1000;

    public static FloatViewService getService() {
        return mService;
    }

    public static void setService(FloatViewService mService) {
        FeedbackUtil.mService = mService;
    }

    public static FeedbackActivity getActivity() {
        return mActivity;
    }

    public static void setActivity(FeedbackActivity mActivity) {
        FeedbackUtil.mActivity = mActivity;
    }

    public static Handler getHandler() {
        return mHandler;
    }

    public static void setHandler(Handler mHandler) {
        FeedbackUtil.mHandler = mHandler;
    }

    /**
     * Calls onDestroy on the service object and drops the reference, so the next initFloatView
     * builds a new one.
     */
    public static void checkFloatViewService() {
        if (mService != null) {
            mService.onDestroy();
            mService = null;
        }
    }

    /**
     * First tells the feedback callback about type 2, then reopens FeedbackActivity in finish mode
     * with the stored extraStr and the current orientation, and finally tears down the float-view
     * service.
     */
    public static void clickFinishBtn() {
        try {
            JSONObject js = new JSONObject();
            js.put("type", 2);
            Modularization.getModuleInterfaceBase().runOnGLThread(getCallback(), js.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent startIntent = new Intent(CommonUtil.getContext(), FeedbackActivity.class);
        startIntent.putExtra("isFinish", true);
        startIntent.putExtra("extraStr", extraStr);
        int currentOrientation = CommonUtil.getContext().getResources().getConfiguration().orientation;
        startIntent.putExtra("orientation", currentOrientation);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtil.getContext().startActivity(startIntent);
        mService.onDestroy();
    }

    public static int getThemeId() {
        return themeId;
    }

    public static void setThemeId(int themeId) {
        FeedbackUtil.themeId = themeId;
    }

    public static int getModelId() {
        return modelId;
    }

    public static void setModelId(int modelId) {
        FeedbackUtil.modelId = modelId;
    }

    /**
     * Theme 1 reads straight from the hall image folder; any other theme reads from a "theme<N>"
     * subfolder. For example, themeId 3 with name "a.png" gives
     * "module/hall/res/img/hall/theme3/a.png".
     */
    public static Bitmap getBitmap(String name) {
        String path = "module/hall/res/img/hall/" + name;
        if (themeId != 1) {
            path = String.format("%stheme%d/%s", "module/hall/res/img/hall/", themeId, name);
        }
        return DynamicImageManager.getInstance(FeedbackUtil.mActivity).getBitmap(path);
    }

    /**
     * Builds a two-state button background. The pressed state uses each theme's "_h" drawable, all
     * other states use "_n", and themes other than 2 and 3 fall back to theme 1.
     */
    public static StateListDrawable getHandupBtn(Activity activity) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable dn;
        Drawable dh;
        switch (themeId) {
            case 2:
                dn = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.feedback_handup_btn_theme2_h, null);
                dh = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.feedback_handup_btn_theme2_n, null);
                break;
            case 3:
                dn = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.feedback_handup_btn_theme3_h, null);
                dh = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.feedback_handup_btn_theme3_n, null);
                break;
            case 1:
            default:
                dn = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.feedback_handup_btn_theme1_h, null);
                dh = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.feedback_handup_btn_theme1_n, null);
                break;
        }
        // Pressed must be added before the empty state set, because StateListDrawable picks the
        // first matching entry and an empty set matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, dn);
        drawable.addState(new int[]{}, dh);
        return drawable;
    }

    public static int getCallback() {
        return feedbackCallback;
    }

    public static void setCallback(int callback) {
        FeedbackUtil.feedbackCallback = callback;
    }

    /**
     * On API 23+ asks Settings.canDrawOverlays. On API 19–22 uses the reflective AppOps check.
     * Older versions are treated as granted.
     */
    public static Boolean checkPermisison(Activity act) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(act);
        } else if (Build.VERSION.SDK_INT >= 19) {
            return checkOps(act);
        }
        return true;
    }

    /**
     * Finds checkOp(int, int, String) on the AppOps service by reflection and compares its result
     * with MODE_ALLOWED; a null service or any exception, including a missing method, yields
     * false.
     */
    public static boolean checkOps(Activity act) {
        try {
            Object object = act.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class opsClass = object.getClass();
            Class[] paramTypes = new Class[3];
            paramTypes[0] = Integer.TYPE;
            paramTypes[1] = Integer.TYPE;
            paramTypes[2] = String.class;
            Method method = opsClass.getMethod("checkOp", paramTypes);
            if (method == null) {
                return false;
            }
            Object[] args = new Object[3];
            args[0] = Integer.valueOf(24);
            // Outside a binder transaction, getCallingUid returns this process's own uid.
            args[1] = Binder.getCallingUid();
            args[2] = DeviceUtil.getPackageName();
            int m = (int) method.invoke(object, args);
            return m == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Shows a custom dialog whose button opens the overlay settings page for this package on API
     * 23+. On API 19–22 it asks the engine, through the feedback callback, to show a web view
     * (SHOW_WEBVIEW). If starting the settings intent throws, it falls back to the same
     * SHOW_WEBVIEW request.
     */
    public static void askPermission(final Activity act) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(act, R.style.AskPermissionDialog);
        final AlertDialog dialog = builder.create();
        RelativeLayout dialogView = (RelativeLayout) View.inflate(act, R.layout.ask_permission_dialog, null);
        dialog.setView(dialogView, 0, 0, 0, 0);
        View successBtn = dialogView.findViewById(R.id.start_permission_btn);
        final ImageView hideLayer = dialogView.findViewById(R.id.start_permission_hide_layer);
        // Shows the hide layer while the finger is down and hides it on release, giving a pressed
        // look.
        successBtn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hideLayer.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                    hideLayer.setVisibility(View.GONE);
                    break;
            }
            // Returning false leaves the touch unconsumed, so the click listener below still
            // fires.
            return false;
        });
        successBtn.setOnClickListener(arg0 -> {
            dialog.dismiss();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + DeviceUtil.getPackageName()));
                    act.startActivityForResult(intent, REQUEST_FLOATVIEW_PERMISSION);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    JSONObject js = new JSONObject();
                    js.put("type", SHOW_WEBVIEW);
                    Modularization.getModuleInterfaceBase().runOnGLThread(getCallback(), js.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    JSONObject js = new JSONObject();
                    js.put("type", SHOW_WEBVIEW);
                    Modularization.getModuleInterfaceBase().runOnGLThread(getCallback(), js.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Size is applied after show(): the width wraps content and the height is 189 dp converted
        // by getPixelsFromDp.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = getPixelsFromDp(act, 189);
        dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Attaches the slide-in panel holding the feedback and share buttons to the content frame. The
     * panel is 172 scaled units wide, 175 tall when both buttons show and 80 otherwise, and sits
     * at the end edge a quarter of the screen height down. Each button closes the keyboard and
     * reports to entryBtnCb with type 1 for feedback or 2 for share.
     */
    public static void initFbEntry(final Activity activity, boolean fbVisible, boolean shareVisible) {

        if (entryView != null) {
            return;
        }

        parent = findSuitableParent(getContentView(activity));

        LayoutInflater inflater = LayoutInflater.from(CommonUtil.getActivity());
        entryView = (FrameLayout) inflater.inflate(R.layout.feedback_entry_btn, parent, false);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(entryView.getLayoutParams());

        // Example: on a 1080x1920 display getScale is 1.5, giving a width of 258 and a height of
        // 262 with both buttons or 120 with one.
        params.width = getDimens(172);
        if (fbVisible && shareVisible) {
            params.height = getDimens(175);
        } else {
            params.height = getDimens(80);
        }
        params.gravity = Gravity.END;
        Display display = JJActivityManager.getInstance().getCurrentActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Example: a display 1920 pixels tall gives a top margin of 480.
        params.topMargin = point.y / 4;

        FrameLayout shareParentLayout = entryView.findViewById(R.id.ss_share);
        FrameLayout.LayoutParams sParams = (FrameLayout.LayoutParams) shareParentLayout.getLayoutParams();
        sParams.width = getDimens(172);
        sParams.height = getDimens(80);
        shareParentLayout.setLayoutParams(sParams);

        Button shareBtn = shareParentLayout.findViewById(R.id.ss_share_btn);
        shareBtn.setVisibility(shareVisible ? View.VISIBLE : View.GONE);
        shareBtn.setOnClickListener(v -> {
            SystemUtil.closeKeyboard();
            try {
                JSONObject js = new JSONObject();
                js.put("type", 2);
                Modularization.getModuleInterfaceBase().runOnGLThread(entryBtnCb, js.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        FrameLayout feedbackLayout = entryView.findViewById(R.id.ss_feedback);
        FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams) feedbackLayout.getLayoutParams();
        fParams.width = getDimens(172);
        fParams.height = getDimens(80);
        feedbackLayout.setLayoutParams(fParams);

        Button feedbackBtn = feedbackLayout.findViewById(R.id.ss_feedback_btn);
        feedbackBtn.setVisibility(fbVisible ? View.VISIBLE : View.GONE);
        feedbackBtn.setOnClickListener(v -> {
            SystemUtil.closeKeyboard();
            try {
                JSONObject js = new JSONObject();
                js.put("type", 1);
                Modularization.getModuleInterfaceBase().runOnGLThread(entryBtnCb, js.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Starts one full panel width to the right, off its final spot, and slides to 0 in 200 ms;
        // fillAfter keeps the end position.
        TranslateAnimation animation = new TranslateAnimation(
                getDimens(172),
                0f,
                0f,
                0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);

        parent.addView(entryView, params);
        entryView.startAnimation(animation);
        animation.start();
    }

    /**
     * With bAnim the panel slides right over 200 ms and is removed in onAnimationEnd; without it
     * the panel is removed at once. Both paths clear entryView and entryBtnCb, so a later
     * initFbEntry builds a new panel. During the slide-out entryView is still set, so initFbEntry
     * returns early.
     */
    public static void closeFbEntry(boolean bAnim) {
        if (entryView == null) {
            return;
        }

        // Stops a slide-in that may still be running before the close starts.
        entryView.clearAnimation();

        if (bAnim) {

            TranslateAnimation animation = new TranslateAnimation(
                    0f,
                    getDimens(172),
                    0f,
                    0f);
            animation.setDuration(200);
            animation.setFillAfter(true);
            animation.setFillEnabled(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    parent.removeView(entryView);
                    entryView = null;
                    entryBtnCb = 0;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            entryView.startAnimation(animation);
            animation.start();
        } else {
            parent.removeView(entryView);
            entryView = null;
            entryBtnCb = 0;
        }
    }

    /**
     * Builds the service by hand, calling onCreate and then onStartCommand in that order, and does
     * so only if none exists.
     */
    public static void initFloatView() {
        if (mService == null) {
            FloatViewService service = new FloatViewService();
            service.onCreate();
            service.onStartCommand();
            setService(service);
        }
    }

    /**
     * Computes dp * densityDpi / 160 in integer arithmetic, so fractions are truncated. For
     * example, 189 dp at 480 dpi gives 567 px.
     */
    public static int getPixelsFromDp(Activity act, int dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return dp * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Single entry point for engine commands. Exceptions, including malformed JSON and missing
     * keys, are printed and end the call.
     */
    public static void startFeedbackFunction(String info, int callback) {
        try {
            JJLog.i("startFeedbackFunction", info);
            JJLog.i("startFeedbackFunction", "startFeedbackFunction callback = " + callback);
            JJLog.i("callbackwww 11 = ", info);
            JSONObject js = new JSONObject(info);
            // A positive callback goes to entryBtnCb for initFbEntry and to feedbackCallback
            // otherwise; zero or negative keeps both ids. Here getString needs "funcType" to be
            // present, otherwise the catch ends the call.
            if (callback > 0) {
                if (js.getString("funcType").equals("initFbEntry")) {
                    entryBtnCb = callback;
                } else {
                    setCallback(callback);
                }
            }
            // Restores extraStr from preferences only while no value is held in memory.
            if (extraStr == null) {
                extraStr = getFeedbackSp().getString("extraStr", null);
            }
            if (!js.has("funcType")) {
                return;
            }
            switch (js.getString("funcType")) {
                case "initFloatView":
                    // Both themeId and modelId are required once themeId is present, because
                    // getInt throws on a missing key.
                    if(js.has("themeId")){
                        Bundle bundle = new Bundle();
                        setThemeId(js.getInt("themeId"));
                        setModelId(js.getInt("modelId"));
                        Modularization.getModuleInterfaceBase().runOnMainThread(() -> initFloatView());
                    }
                    break;
                case "setOriginalLog":
                    if (js.has("status")) {
                        // Status 1 starts the original log and 0 closes it; other values are
                        // ignored.
                        switch (js.getInt("status")) {
                            case 1:
                                JJLog.start();
                                break;
                            case 0:
                                JJLog.close();
                                break;
                        }
                    }
                    break;
                // Runs on the calling thread, unlike the commands that post to the main thread.
                case "zipUploadDir":
                    zipUploadDir();
                    break;
                case "clickFinishBtn":
                    clickFinishBtn();
                    break;
                case "showToast":
                    if (js.has("prompt")) {
                        final String prompt = js.getString("prompt");
                        Modularization.getModuleInterfaceBase().runOnMainThread(() -> showNotHandupToast(prompt));
                    }
                    break;
                case "initFbEntry":
                    // The panel is offered only while no FeedbackActivity is registered; both
                    // visibility flags must be present.
                    if (!checkShow()) {
                        return;
                    }
                    final boolean fbVisible = js.getBoolean("fbVisible");
                    final boolean shareVisible = js.getBoolean("shareVisible");
                    Modularization.getModuleInterfaceBase().runOnMainThread(() ->
                        initFbEntry(JJActivityManager.getInstance().getCurrentActivity(), fbVisible, shareVisible));
                    break;
                case "closeFbEntry":
                    // bAnim is optional and defaults to false; it is copied into a final local so
                    // the lambda can capture it.
                    boolean bAnim = false;
                    if (js.has("bAnim")) {
                        bAnim = js.getBoolean("bAnim");
                    }
                    final boolean bAnim1 = bAnim;
                    Modularization.getModuleInterfaceBase().runOnMainThread(() -> closeFbEntry(bAnim1));
                    break;
                case "showLoading":
                    Modularization.getModuleInterfaceBase().runOnMainThread(() -> {
                        if (getActivity() != null) {
                            getActivity().showLoading();
                        }
                    });
                    break;
                case "showFbView":
                    // Requires themeId, modelId, extraParams and path, and starts FeedbackActivity
                    // directly from the current activity without posting.
                    setThemeId(js.getInt("themeId"));
                    setModelId(js.getInt("modelId"));
                    extraStr = js.getString("extraParams");
                    Intent intent = new Intent(JJActivityManager.getInstance().getCurrentActivity(), FeedbackActivity.class);
                    intent.putExtra("extraStr", extraStr);
                    intent.putExtra("themeId", getThemeId());
                    intent.putExtra("modelId", getModelId());
                    intent.putExtra("path", js.getString("path"));
                    JJActivityManager.getInstance().getCurrentActivity().startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showNotHandupToast(String prompt) {
        if (mActivity != null) {
            Toast.makeText(mActivity, prompt, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Walks from the view up to the root. It returns the first FrameLayout whose id is
     * android.R.id.content; otherwise it returns the last FrameLayout passed, the one nearest the
     * root, or null if there is none. A null start also yields null.
     */
    public static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                } else {
                    fallback = (ViewGroup) view;
                }
            }
            if (view != null) {
                ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);
        return fallback;
    }

    /**
     * Returns the first child of the content frame, or null when the frame has no children.
     */
    public static View getContentView(Activity activity) {
        View view = activity.getWindow().getDecorView();
        FrameLayout content = view.findViewById(android.R.id.content);
        return content.getChildAt(0);
    }

    /**
     * Zips the "upload" folder under the writable path into "upload.zip", and the zip callback
     * reports START_UPLOAD. FINISH_UPLOAD is sent to the handler as soon as ZipUtils.zip returns,
     * whatever the callback does, so setHandler must have been called first.
     */
    public static void zipUploadDir() {
        String filesDir = Modularization.getModuleInterfaceBase().getWritablePath();
        ZipUtils.zip(filesDir + "/upload", filesDir + "/upload.zip", path -> {
            try {
                JSONObject js = new JSONObject();
                js.put("type", START_UPLOAD);
                Modularization.getModuleInterfaceBase().runOnGLThread(getCallback(), js.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        Handler handler = getHandler();
        Message message = new Message();
        message.what = FINISH_UPLOAD;
        handler.sendMessage(message);
    }

    /**
     * True only while no FeedbackActivity is registered in mActivity.
     */
    public static boolean checkShow() {
        if (FeedbackUtil.mActivity == null) {
            return true;
        }
        return false;
    }

    /**
     * Private preferences named "FeedbackConfig"; in this class they are only read, for the
     * "extraStr" key.
     */
    public static SharedPreferences getFeedbackSp() {
        return CommonUtil.getContext().getSharedPreferences("FeedbackConfig", Context.MODE_PRIVATE);
    }

    /**
     * Forwards to the service when one exists; otherwise it does nothing.
     */
    public static void updateView(Context context) {
        if (mService != null) {
            mService.updateView(context);
        }
    }

    /**
     * Scales a size given for the 720x1280 reference and truncates it. For example, 172 at scale
     * 1.5 gives 258.
     */
    public static int getDimens(int dimen) {
        return (int) (dimen * getScale(null));
    }

    /**
     * Divides the display's shorter side by 720, so the result does not depend on orientation.
     */
    public static float getWScale(Context context) {
        WindowManager wm = (WindowManager) (context != null ? context : CommonUtil.getContext()).
                getSystemService(Context.WINDOW_SERVICE);

        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);

        return (outSize.x > outSize.y ? outSize.y : outSize.x) / 720f;
    }

    /**
     * Divides the display's longer side by 1280, so the result does not depend on orientation.
     */
    public static float getHScale(Context context) {
        WindowManager wm = (WindowManager) (context != null ? context : CommonUtil.getContext()).
                getSystemService(Context.WINDOW_SERVICE);

        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);

        return (outSize.x > outSize.y ? outSize.x : outSize.y) / 1280f;

    }

    /**
     * Takes the smaller factor so reference layouts fit on both axes. For example, 1080x2400 gives
     * min(1.5, 1.875) = 1.5.
     */
    public static float getScale(Context context) {
        float wScale = getWScale(context);
        float hScale = getHScale(context);

        return wScale > hScale ? hScale : wScale;
    }
}
