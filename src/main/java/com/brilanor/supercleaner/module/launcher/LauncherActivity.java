/*
 * Runs the first screen. It clears the other activities, reads an optional JSON launch parameter
 * into a size estimate and a routing flag, and secures the storage write permission. It then asks
 * LauncherPresenter whether this is a default start. A first start shows the start button and the
 * privacy links; a default start goes on by itself after DELAY_MILL ms. startNextActivity opens
 * AppManagerActivity or HomeActivity with the estimated size and closes this screen. A denied
 * permission leads to a tip dialog that asks again or opens app settings, and onResume rechecks on
 * return.
 */
package com.brilanor.supercleaner.module.launcher;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brilanor.supercleaner.CleanModule;
import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.module.appinfo.AppManagerActivity;
import com.brilanor.supercleaner.module.main.HomeActivity;
import com.brilanor.supercleaner.util.LogUtil;
import com.brilanor.supercleaner.util.ActivityStack2;
import com.brilanor.supercleaner.util.AnalyticsManager;
import com.brilanor.supercleaner.util.LauncherPrefs;
import com.brilanor.supercleaner.util.DisplayLauncher;
import com.brilanor.supercleaner.util.FileOpener;
import com.brilanor.supercleaner.util.StoragePermissions;
import com.brilanor.supercleaner.util.StorageUtil;
import com.brilanor.supercleaner.widget.DefaultDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherActivity extends BaseActivity implements
        LauncherContract.View {

    public Button mButtonStart;
    public TextView mTextViewPrivacy;
    public Handler mHandler;
    public LauncherPresenter mPresenter;
    /**
     * Storage permissions that were still denied at the last check; refreshed before each use.
     */
    public List<String> deniedPermission;
    /**
     * Set when app settings were opened from the tip dialog, so onResume rechecks the permission
     * once on return.
     */
    public boolean mHasStartSetting;
    /**
     * Set by parseIntent for the zip type on divided storage; sends startNextActivity to
     * AppManagerActivity.
     */
    public boolean shouldGoToAppManager = false;
    /**
     * Estimated size handed to the next screen. It stays -1 when no usable parameter arrives.
     */
    public long size = -1;
    public static final int DELAY_MILL = 750;
    /**
     * The tip dialog, kept so that its own button can dismiss it.
     */
    public AlertDialog alertDialog;

    @Override
    public int layoutContentId() {
        return R.layout.activity_start;
    }

    @Override
    public void init() {
        // init also runs again after the permission is granted, so each step here must tolerate a
        // second call: views are looked up again and the intent is parsed again.
        ActivityStack2.finishAllExcept(LauncherActivity.class);
        mButtonStart = findViewById(R.id.bt_start);
        mTextViewPrivacy = findViewById(R.id.tv_start_agreement);
        mButton.setVisibility(View.GONE);
        mButton.setText(R.string.clean_clean);
        parseIntent();
        checkPermission();
    }

    private void checkPermission() {
        // Any result other than PERMISSION_DENIED counts as granted.
        boolean isGranted = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED);
        if (isGranted) {
            initView();
        } else {
            requestPermission();
        }
    }

    private void requestPermission() {
        // Only WRITE_EXTERNAL_STORAGE is requested, with code 200, which
        // onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
    }


    /**
     * Runs only with the permission granted. The handler is created before the presenter check
     * because showDefaultStartView posts to it.
     */
    private void initView() {
        FileOpener.init();
        StorageUtil.checkStorageDivided(this);
        mHandler = new Handler();
        mPresenter = new LauncherPresenter(this);
        mPresenter.checkIsDefaultStart();
    }

    /**
     * Earlier launcher params are cleared first, so an empty or missing param leaves none behind.
     * A param needs both size and type; otherwise size stays -1.
     */
    private void parseIntent() {
        String params = getIntent().getStringExtra("param");
        LogUtil.d("param=" + params);
        LauncherPrefs.clearLauncherParams();
        if (TextUtils.isEmpty(params))
            return;
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("size") && jsonObject.has("type")) {
                // A size of 0 is not stored, although the scaling below still runs on it.
                size = jsonObject.optLong("size");
                if (size != 0) {
                    LauncherPrefs.setLauncherSize(size);
                }
                String type = jsonObject.optString("type");
                LauncherPrefs.setLauncherType(type);

                // Scale the reported size up to an estimate of the space needed
                if (LauncherPrefs.isStorageDivide()) {
                    // On divided storage, zip routes to AppManagerActivity and every type gets 10%
                    // headroom, rounded up, so 100 MiB becomes about 110 MiB.
                    shouldGoToAppManager = type.equals("zip");
                    size = (long) Math.ceil(size * 1.1);
                } else {
                    // On undivided storage, zip gets the same 10% headroom. Other types need 2.1
                    // times the size plus 30 MiB, so a size of 0 becomes 31457280 and 100 MiB
                    // becomes about 240 MiB.
                    size = type.equals("zip") ? (long) Math.ceil(size * 1.1) : (long) Math.ceil(size * 2.1 + 30 * 1024 * 1024);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged. The constructor throws before anything is set, so
            // size stays -1 and the routing flag stays false.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AnalyticsManager.getInstance().trackEvent(1);
        CleanModule.init(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    public boolean onDoubleBackClick() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed start so it cannot open the next screen after this one is
        // gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showFirstStartView() {
        mButtonStart.setVisibility(View.VISIBLE);
        mButton.setVisibility(View.VISIBLE);
        mTextViewPrivacy.setVisibility(View.VISIBLE);
        mButtonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click rechecks every permission in StoragePermissions. If any is still
                // denied, it asks for storage write access again instead of going on.
                deniedPermission = getDeniedPermission(
                        StoragePermissions.permissions);
                if (deniedPermission.size() <= 0) {
                    startNextActivity();
                } else {
                    requestPermission();
                }
            }
        });
        initPrivacyTextView();
    }

    @Override
    public void showDefaultStartView() {
        // Goes on by itself after DELAY_MILL, 750 ms. onDestroy cancels this if the screen goes
        // first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNextActivity();
            }
        }, DELAY_MILL);
    }

    private void startNextActivity() {
        // Permission granted in settings after the tip was closed: initView has not run yet. It
        // runs now, and this start goes on at once in place of the delayed default start it posts.
        if (mPresenter == null) {
            initView();
            mHandler.removeCallbacksAndMessages(null);
        }
        // mPresenter is non-null here because the branch above creates it when it is missing.
        mPresenter.setStartCount();
        if (shouldGoToAppManager) {
            AppManagerActivity.start(this, this.size, true);
        } else {
            HomeActivity.start(this, this.size);
        }
        // Finishing means Back from the next screen does not return to the launcher.
        this.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On grant, init runs from the top again and now reaches initView. Empty results, for
        // example after a cancelled request, go to the denial branch. There, a false rationale
        // flag after a refusal means the system will not show the request again, so the dialog
        // offers app settings; otherwise it offers to ask again.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                init();
            } else {
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                showTipsDialog(!shouldShowRequestPermissionRationale);
            }
        }
    }


    /**
     * Adds each permission of the array that is not granted to denied, in array order.
     */
    private void checkDenied(String[] permissions, List<String> denied) {
        for (String permission : permissions) {
            boolean isGranted = (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_DENIED);
            if (!isGranted) {
                denied.add(permission);
            }
        }
    }

    @NonNull
    private List<String> getDeniedPermission(String[]... group) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String[] strings : group) {
            checkDenied(strings, deniedPermissions);
        }
        return deniedPermissions;
    }

    /**
     * The right button, when jumpToPermissionSetting is set, opens app settings and sets
     * mHasStartSetting so onResume rechecks. Otherwise it runs checkPermission, which asks again.
     * The left button is hidden.
     */
    private void showTipsDialog(boolean jumpToPermissionSetting) {
        String leftText = getString(R.string.clean_yes);
        String rightText = jumpToPermissionSetting ? getString(R.string.clean_to_settings)
                : leftText;
        String content = getString(R.string.clean_permission_content_storage);
        (alertDialog = new DefaultDialog(this)
                .setCancelable(true)
                .setContent(content)
                .setRightButton(rightText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        if (jumpToPermissionSetting) {
                            startAppSettings();
                            mHasStartSetting = true;
                        } else {
                            checkPermission();
                        }
                    }
                })
                .hideLeftButton()
                .show())
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal, including the button's own dismiss call and a
                        // cancel, since the dialog is cancelable. If storage permissions are still
                        // denied, the start buttons are shown with a click that rechecks and then
                        // either goes on or asks again.
                        deniedPermission = getDeniedPermission(StoragePermissions.permissions);
                        if (deniedPermission.size() > 0) {
                            mButtonStart.setVisibility(View.VISIBLE);
                            mButton.setVisibility(View.VISIBLE);
                            mButtonStart.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deniedPermission = getDeniedPermission(StoragePermissions.permissions);
                                    if (deniedPermission.size() <= 0) {
                                        startNextActivity();
                                    } else {
                                        requestPermission();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * start Settings page
     */
    private void startAppSettings() {
        // Opens this app's details page in system settings. A failure to start it, such as no
        // matching activity, is only logged.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void back() {
        super.back();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks once after returning from settings. The flag is cleared so that later resumes
        // do not ask again.
        if (mHasStartSetting) {
            checkPermission();
            mHasStartSetting = false;
        }
    }

    /**
     * Underlines and links the first occurrence of each phrase in the agreement text. Both phrases
     * must occur in it: indexOf returns -1 otherwise, and setSpan rejects the negative start.
     */
    private void initPrivacyTextView() {
        String content = getString(R.string.clean_statement_of_agreement);
        String start1 = getString(R.string.clean_terms_and_privacy_policy);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
        stringBuilder.setSpan(new UnderlineSpan(), content.indexOf(start1), content.indexOf(start1) + start1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(getClickSpan(102), content.indexOf(start1), content.indexOf(start1) + start1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        String start2 = getString(R.string.clean_ux_improvement);
        stringBuilder.setSpan(new UnderlineSpan(), content.indexOf(start2), content.indexOf(start2) + start2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(getClickSpan(103), content.indexOf(start2), content.indexOf(start2) + start2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextViewPrivacy.setText(stringBuilder);
        // LinkMovementMethod is what lets the spans' onClick fire. The transparent highlight hides
        // the tint shown on tap.
        mTextViewPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mTextViewPrivacy.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Link span that opens the display screen for the given type code (102 or 103 above). It draws
     * underlined in a fixed color instead of the default link color.
     */
    private ClickableSpan getClickSpan(final int type) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DisplayLauncher.startDisplayActivity(LauncherActivity.this, type);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setAntiAlias(true);
                ds.setColor(Color.parseColor("#60ffffff"));
                ds.setUnderlineText(true);
            }
        };
    }
}
