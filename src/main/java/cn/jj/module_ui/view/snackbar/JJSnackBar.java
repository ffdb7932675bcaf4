/*
 * Builds a snack bar from a parameter string and reports its lifecycle to a numeric callback. make
 * finds a host container above the given view, inflates the bar layout against it and parses the
 * parameters. It then constructs the bar, whose constructor applies sizes, colours, images, text
 * and an optional countdown to the inflated children. The view callback set in make sends a JSON
 * event when the bar appears and when it goes, and starts or stops the countdown at those moments.
 * Showing, queuing and removal run in the base class and its manager; the button and the end of
 * the countdown both dismiss through dispatchDismiss.
 */
package cn.jj.module_ui.view.snackbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_ui.R;
import cn.jj.module_ui.data.SnackBarParams;
import cn.jj.module_ui.utils.SnackBarUtils;
import cn.jj.module_ui.utils.ToolUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JJSnackBar extends JJSnackBarBase {

    public static final String TAG = "JJSnackBar";
    /**
     * Icon size in pixels, filled by calPictureSize before initView applies it; it stays 0 if that
     * calculation throws.
     */
    public int mIconWidth = 0;
    public int mIconHeight = 0;
    /**
     * These two are static, so each call to make overwrites them for every live instance.
     * Each snack bar's view callback keeps its own callback id, and the context held here is the
     * application context.
     */
    public static int mCallback = 0;
    public static Context mContext;
    /**
     * Inflated root through which initView finds every child, so the layout root must be a
     * LinearLayout for the cast in the constructor.
     */
    public LinearLayout lLayout;
    public SnackBarParams mSnackBarParams;
    /**
     * Resource directory from the parameters, passed to every ToolUtils.getDrawable lookup for the
     * background and icon.
     */
    public String mResDir;
    /**
     * Created by initView only when the countdown is on, started in viewShown, and cancelled and
     * cleared on hide or button click, so null means no countdown is running or pending.
     */
    public CountDownTimer mCountDownTimer;
    public TextView tv_timer_snack_bar;

    /**
     * The base constructor stores the view and parameters first; mSnackBarParams and mResDir are
     * set before initView because it reads both.
     */
    public JJSnackBar(ViewGroup parent, View content, SnackBarParams snackBarParams) {
        super(parent, content, snackBarParams);
        lLayout = (LinearLayout) content;
        mSnackBarParams = snackBarParams;
        mResDir = snackBarParams.getResDir();
        initView();
    }

    /**
     * Creates the bar without showing it; the caller calls show afterwards. A callback of 0 means
     * no events are sent to the GL thread.
     */
    public static JJSnackBar make(View view, String params, int callback) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "make: params = " + params + ", callback = " + callback);
        }

        mContext = view.getContext().getApplicationContext();
        mCallback = callback;
        // Attach point is the activity content frame, or the FrameLayout nearest the root if none
        // is found; inflating with attachToRoot false leaves the view detached until showView adds
        // it.
        final ViewGroup parent = findSuitableParent(view);
        final LayoutInflater inflater = LayoutInflater.from(CommonUtil.getActivity());
        final LinearLayout content = (LinearLayout) inflater.inflate(R.layout.snack_bar_layout, parent, false);

        SnackBarParams snackBarParams = SnackBarUtils.parserSnackBarParams(params);

        final JJSnackBar snackbar = new JJSnackBar(parent, content, snackBarParams);

        // The listener uses the callback argument, not the static field, so a later make does not
        // redirect this bar's events.
        snackbar.setViewCallback(new ViewCallback() {
            @Override
            public void viewShown() {
                // Shown event payload is {"SnackBarType":0}.
                JSONObject json = new JSONObject();
                try {
                    json.put("SnackBarType", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "viewShown, json = " + json.toString());
                }

                if (callback != 0) {
                    Modularization.getModuleInterfaceBase().runOnGLThread(callback, json.toString());
                }
                // The countdown starts only once the bar is reported shown, after any entrance
                // animation, so its seconds match the time on screen.
                if (snackbar.mCountDownTimer != null) {
                    snackbar.mCountDownTimer.start();
                }
            }

            @Override
            public void viewHidden(int type) {
                // Hidden event payload carries SnackBarType 1 and the dismiss reason, e.g.
                // {"SnackBarType":1,"DismissType":2} for a timeout.
                JSONObject json = new JSONObject();
                try {
                    json.put("SnackBarType", 1);
                    json.put("DismissType", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "viewHidden, json = " + json.toString());
                }

                // Stopping the timer before reporting keeps onFinish from dispatching another
                // dismissal after the bar is gone.
                if (snackbar.mCountDownTimer != null) {
                    snackbar.mCountDownTimer.cancel();
                    snackbar.mCountDownTimer = null;
                }
                if (callback != 0) {
                    Modularization.getModuleInterfaceBase().runOnGLThread(callback, json.toString());
                }
            }
        });

        return snackbar;
    }

    /**
     * Applies every parameter to the inflated children. initCountDownTimer creates its timer here;
     * the countdown starts when the bar is shown.
     */
    private void initView() {
        final RelativeLayout rlSnackBar = lLayout.findViewById(R.id.rl_snack_bar);
        final FrameLayout flSnackBar = lLayout.findViewById(R.id.fl_snack_bar);
        final ImageView ivSnackBar = lLayout.findViewById(R.id.iv_snack_bar);
        tv_timer_snack_bar = lLayout.findViewById(R.id.tv_timer_snack_bar);
        final TextView tvSnackBar = lLayout.findViewById(R.id.tv_snack_bar);
        final Button   btnSnackBar = lLayout.findViewById(R.id.btn_snack_bar);
        LinearLayout.LayoutParams llparams;
        RelativeLayout.LayoutParams rlparams;
        FrameLayout.LayoutParams flparams;

        // initialize SnackBar
        llparams = (LinearLayout.LayoutParams) rlSnackBar.getLayoutParams();
        // Parameter width and height replace the layout's own size for the bar body.
        llparams.width = mSnackBarParams.getWidth();
        llparams.height = mSnackBarParams.getHeight();
        rlSnackBar.setLayoutParams(llparams);
        rlSnackBar.setBackground(ToolUtils.getDrawable(mContext, mResDir, mSnackBarParams.getBgPath()));

        // initialize IMG
        if(mSnackBarParams.getHasIcon()){
            // With an icon, its height follows the bar height and its width keeps the bitmap's
            // aspect ratio, then the parameter margins are applied.
            ivSnackBar.setVisibility(View.VISIBLE);
            calPictureSize();
            flparams = (FrameLayout.LayoutParams) ivSnackBar.getLayoutParams();
            flparams.width = mIconWidth;
            flparams.height = mIconHeight;
            flparams.setMargins(mSnackBarParams.getIconMarginLeft(), mSnackBarParams.getIconMarginTop(), mSnackBarParams.getIconMarginRight(), mSnackBarParams.getIconMarginBottom());
            ivSnackBar.setLayoutParams(flparams);
            ivSnackBar.setBackground(ToolUtils.getDrawable(mContext, mResDir, mSnackBarParams.getIconPath()));
        } else {
            // Without an icon the whole icon frame is taken out of layout, not just hidden, so the
            // text can move into its place.
            flSnackBar.setVisibility(View.GONE);
            rlSnackBar.setBackground(ToolUtils.getDrawable(mContext, mResDir, mSnackBarParams.getBgPath()));
        }

        // initialize countdown TextView
        if(mSnackBarParams.getIsCountDown()){
            tv_timer_snack_bar.setVisibility(View.VISIBLE);
            tv_timer_snack_bar.setText(mSnackBarParams.getCountDownText());
            // Colour strings go through Color.parseColor, so they must be a form it accepts such
            // as "#RRGGBB", or it throws IllegalArgumentException.
            tv_timer_snack_bar.setTextColor(Color.parseColor(mSnackBarParams.getCountDownTextColor()));
            // Text sizes are raw pixels, not sp.
            tv_timer_snack_bar.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSnackBarParams.getCountDownTextSize());
            // Also rewrites the parameter duration so the manager's timeout matches the countdown.
            initCountDownTimer();
        } else {
            tv_timer_snack_bar.setVisibility(View.GONE);
        }

        // initialize Button
        rlparams = (RelativeLayout.LayoutParams) btnSnackBar.getLayoutParams();
        // Button size and margins come from the parameters; the cast requires the button's parent
        // to be a RelativeLayout.
        rlparams.width = mSnackBarParams.getBtnWidth();
        rlparams.height = mSnackBarParams.getBtnHeight();
        rlparams.setMargins(mSnackBarParams.getBtnMarginLeft(), mSnackBarParams.getBtnMarginTop(), mSnackBarParams.getBtnMarginRight(), mSnackBarParams.getBtnMarginBottom());
        btnSnackBar.setLayoutParams(rlparams);
        btnSnackBar.setGravity(Gravity.CENTER);
        btnSnackBar.setText(mSnackBarParams.getBtnText());
        btnSnackBar.setTextColor(Color.parseColor(mSnackBarParams.getBtnTextColor()));
        btnSnackBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSnackBarParams.getBtnTextSize());
        // Transparent background lets the bar background show behind the label.
        btnSnackBar.setBackgroundColor(Color.TRANSPARENT);
        // A click stops the countdown first so onFinish cannot add a timeout dismissal; the reason
        // is ACTION, which hideView removes at once without the fade.
        btnSnackBar.setOnClickListener(v -> {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            dispatchDismiss(Callback.DISMISS_EVENT_ACTION);
        });
        
        // initialize Content TextView
        rlparams = (RelativeLayout.LayoutParams) tvSnackBar.getLayoutParams();
        // Text fills the bar height and sits vertically centred against its left edge.
        rlparams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        rlparams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        tvSnackBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Margins are set only when there is no icon, and the left margin is doubled, e.g. a
        // content margin of 12 px becomes 24 px.
        if(!mSnackBarParams.getHasIcon()){
            rlparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlparams.setMargins(mSnackBarParams.getContentMarginLeft()*2, mSnackBarParams.getContentMarginTop(), mSnackBarParams.getContentMarginRight(), mSnackBarParams.getContentMarginBottom());
        }
        tvSnackBar.setLayoutParams(rlparams);
        // Longer content is cut to two lines.
        tvSnackBar.setMaxLines(2);
        tvSnackBar.setText(mSnackBarParams.getContentText());
        tvSnackBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSnackBarParams.getContentTextSize());
        tvSnackBar.setTextColor(Color.parseColor(mSnackBarParams.getContentTextColor()));
    }

    /**
     * Builds the timer from the countdown text, which must be a whole number of seconds as a
     * decimal string: "5" gives a 5000 ms manager duration and a 5000 ms timer ticking every 1000
     * ms.
     */
    private void initCountDownTimer() {
        if (mSnackBarParams.getIsCountDown()) {
            mSnackBarParams.setDuration(Integer.parseInt(mSnackBarParams.getCountDownText()) * 1000);
        }

        // Only one timer is made per bar; after it is cleared on hide it is not rebuilt.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(Long.parseLong(mSnackBarParams.getCountDownText()) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (tv_timer_snack_bar != null) {
                        // Whole seconds left, truncated: 4600 ms remaining shows 4.
                        int time = (int) (millisUntilFinished / 1000);
                        tv_timer_snack_bar.setText(String.valueOf(time));
                    }
                }

                @Override
                public void onFinish() {
                    if (tv_timer_snack_bar != null) {
                        tv_timer_snack_bar.setText("0");
                    }
                    // Finishing the countdown dismisses as a timeout, which hideView may fade out;
                    // the manager's own timeout of the same length leads to the same kind of
                    // dismissal.
                    dispatchDismiss(Callback.DISMISS_EVENT_TIMEOUT);
                }
            };
        }
    }

    /**
     * Computes mIconWidth and mIconHeight from the icon bitmap; any failure, such as a drawable
     * that is not a BitmapDrawable, is caught and printed, leaving the earlier values.
     */
    private void calPictureSize() {
        Bitmap bitmap = null;
        BitmapDrawable bd = null;

        try {
            bd =(BitmapDrawable) ToolUtils.getDrawable(mContext, mResDir, mSnackBarParams.getIconPath());
            bitmap = bd.getBitmap();
            // Icon height matches the bar height and width scales by the bitmap ratio: a 200x100
            // bitmap in an 80 px bar gives 80 px high and 160 px wide.
            mIconHeight = mSnackBarParams.getHeight();
            // A zero-height bitmap would divide by zero, so the explicit icon size from the
            // parameters is used instead.
            if (bitmap.getHeight() == 0) {
                mIconWidth = mSnackBarParams.getIconWidth();
                mIconHeight = mSnackBarParams.getIconHeight();
            } else {
                mIconWidth = mSnackBarParams.getHeight() * bitmap.getWidth() / bitmap.getHeight();
            }

            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "calPictureSize, mIconHeight = " + mIconHeight + ", mIconWidth = " + mIconWidth);
            }

            if (bitmap != null) {
                bitmap.recycle();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Walks from the given view up through View parents, returning the first FrameLayout whose id
     * is android.R.id.content; otherwise the FrameLayout nearest the root, or null when there is
     * none.
     */
    public static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // The decor content view is the preferred parent
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Crawl up the view hierarchy
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // No content view found, so fall back to the last FrameLayout seen
        return fallback;
    }

}
