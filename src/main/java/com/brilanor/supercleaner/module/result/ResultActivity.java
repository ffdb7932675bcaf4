/*
 * Shows the outcome of a cleaning pass: the freed total read from JunkDataHolder, a storage status
 * bar sized by the "size" extra, an uninstall suggestion list filled by the AppInfoContract
 * presenter, and size tiles fed by three scanner singletons. init reads the intent and builds the
 * adapter and presenter before views are bound, and setHead then decides from the holder whether
 * back merely closes this page. Every onResume reloads the storage bar, the three scanner sizes
 * and the app list, so values refresh after returning from the uninstall screen. Back either
 * finishes this activity or, after checking free space against the extra, calls
 * ActivityStack2.finishAll.
 */
package com.brilanor.supercleaner.module.result;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.junk.GarbageApkScanner;
import com.lorvono.junk.JunkDataHolder;
import com.lorvono.junk.QqCleaner;
import com.lorvono.junk.ScanCallback;
import com.lorvono.junk.UnloadingAppScanner;
import com.lorvono.junk.AppInfo2;
import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.module.appinfo.AppInfoContract;
import com.brilanor.supercleaner.module.appinfo.AppInfoPresenter;
import com.brilanor.supercleaner.module.appinfo.AppManagerActivity;
import com.brilanor.supercleaner.module.careful.CarefulDetailActivity;
import com.brilanor.supercleaner.module.picture.PictureActivity;
import com.brilanor.supercleaner.util.ActivityStack2;
import com.brilanor.supercleaner.util.LauncherPrefs;
import com.brilanor.supercleaner.util.SizeFormatter;
import com.brilanor.supercleaner.util.GameNavigator;
import com.brilanor.supercleaner.util.StorageUtil;
import com.brilanor.supercleaner.widget.DefaultDialog;
import com.brilanor.supercleaner.widget.ExpandedListView;
import com.brilanor.supercleaner.widget.StorageStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>扫描结果统计页面<br>
 */
public class ResultActivity extends BaseActivity implements AppInfoContract.View {

    /**
     * Package names are appended in init. The list is static, so it is shared by every instance of
     * this activity.
     */
    public static final List<String> APP_D = new ArrayList<>();
    public AppInfoContract.Presenter mPresenter;

    public LinearLayout mTop;
    public TextView mSize;

    public LinearLayout mAppManager;
    public TextView mAppSize;
    public TextView mAppCount;
    /**
     * Backing list shared by reference with mAdapter. showAppInfo replaces its contents and
     * onActivityResult trims it, but it is never reassigned after initData.
     */
    public List<AppInfo2> appInfoShowList;
    public AppListAdapter mAdapter;
    public PackageManager packageManager;
    /**
     * Row index recorded on click, so that onActivityResult knows which entry to drop once the
     * uninstall screen returns.
     */
    public int uninstallPosition;

    public RelativeLayout mWx;
    public TextView mWxSize;
    public RelativeLayout mQq;
    public TextView mQQSize;

    public RelativeLayout mWeiXinSingle;
    public TextView mWxSizeSingle;
    public RelativeLayout mQQSingle;
    public TextView mQQSizeSingle;

    public RelativeLayout mCarefulTop;
    public RelativeLayout mPic;
    public TextView mPicSize;

    /**
     * Value of the "size" extra, or -1 when the launching intent carries none. A value of -1 skips
     * the free-space checks in back.
     */
    public long mExtra;
    public StorageStatus mStorageStatus;
    /**
     * Set by setHead. It is true only when the holder has items and a non-zero pendingSize, and
     * then back just finishes this activity.
     */
    public boolean mCanBack;
    public AlertDialog alertDialog;

    /**
     * The size passed here becomes mExtra, the byte figure that back later compares with free
     * space.
     */
    public static void start(Context context, long size) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra("size", size);
        context.startActivity(intent);
    }

    @Override
    public int layoutContentId() {
        return R.layout.activity_result;
    }

    @Override
    public void init() {
        APP_D.add("com.tencent.mm");
        APP_D.add("com.tencent.mobileqq");
        // initData must run before initView because initView attaches mAdapter. setHead runs last
        // since it writes into views bound in initView.
        initData();
        initView();
        setHead();
    }

    private void initData() {
        mExtra = getIntent().getLongExtra("size", -1);
        appInfoShowList = new ArrayList<>();
        packageManager = getPackageManager();
        mAdapter = new AppListAdapter(appInfoShowList);
        // The presenter receives this view and mExtra, and later delivers the app list through
        // showAppInfo.
        mPresenter = new AppInfoPresenter(this, mExtra);
    }

    private void initView() {
        mTop = findViewById(R.id.ll_top);
        mSize = findViewById(R.id.tv_size_share);

        mAppManager = findViewById(R.id.ll_app_list);
        mAppSize = findViewById(R.id.tv_app_size);
        mAppCount = findViewById(R.id.tv_app_count);
        ListView mAppListView = (ExpandedListView) findViewById(R.id.lv_app_list);
        TextView mMoreUninstall = findViewById(R.id.tv_uninstall_more);

        mWx = findViewById(R.id.rl_wx);
        mWxSize = findViewById(R.id.tv_wx_size);
        mQq = findViewById(R.id.rl_qq);
        mQQSize = findViewById(R.id.tv_qq_size);

        mWeiXinSingle = findViewById(R.id.rl_weixin_single);
        mWxSizeSingle = findViewById(R.id.tv_winxin_single_size);
        mQQSingle = findViewById(R.id.rl_qq_single);
        mQQSizeSingle = findViewById(R.id.tv_qq_single_size);

        mCarefulTop = findViewById(R.id.rl_careful_top);

        mPic = findViewById(R.id.rl_pic);
        mPicSize = findViewById(R.id.tv_pic_size);
        RelativeLayout mGame = findViewById(R.id.rl_game);

        mStorageStatus = findViewById(R.id.ss_app);

        // Tile visibility is settled here before any sizes load, so setCareful only fills in text,
        // colors and click handlers for those tiles.
        checkWeixinAndQQ();
        mButton.setText(R.string.clean_reseult);


        mAppListView.setAdapter(mAdapter);
        mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes appInfoShowList directly, because the adapter shows
                // the first four entries of that same list.
                uninstallPosition = position;
                uninstallApp(appInfoShowList.get(position).getPackageName());
            }
        });

        mGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameNavigator.navigateToGame(ResultActivity.this);
            }
        });

        mMoreUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManagerActivity.start(ResultActivity.this, mExtra, false);
            }
        });
    }

    /**
     * Chooses between the combined block and the single tiles from two LauncherPrefs flags. Both
     * true shows mCarefulTop and hides both singles; only otherAppsFlag shows mWeiXinSingle; only
     * launcherFlag shows mQQSingle; neither flag hides all three.
     */
    private void checkWeixinAndQQ() {
        if (!LauncherPrefs.otherAppsFlag || !LauncherPrefs.launcherFlag) {
            if (LauncherPrefs.otherAppsFlag) {
                mWeiXinSingle.setVisibility(View.VISIBLE);
                mQQSingle.setVisibility(View.GONE);
            } else if (LauncherPrefs.launcherFlag) {
                mWeiXinSingle.setVisibility(View.GONE);
                mQQSingle.setVisibility(View.VISIBLE);
            } else {
                mWeiXinSingle.setVisibility(View.GONE);
                mQQSingle.setVisibility(View.GONE);
            }

            mCarefulTop.setVisibility(View.GONE);
        } else {
            mWeiXinSingle.setVisibility(View.GONE);
            mQQSingle.setVisibility(View.GONE);
            mCarefulTop.setVisibility(View.VISIBLE);
        }
    }

    private void setHead() {
        JunkDataHolder mHolder = JunkDataHolder.getInstance();
        // The headline figure is junkSize plus extraSize. When that sum is 0 the top block is
        // hidden, though its text is still set.
        long currentSize = (mHolder.junkSize + mHolder.extraSize);

        if (currentSize == 0) {
            mTop.setVisibility(View.GONE);
        } else {
            mTop.setVisibility(View.VISIBLE);
        }

        mSize.setText(SizeFormatter.formatSize(currentSize));

        // Back counts as a plain close only when the holder still lists items and pendingSize is
        // non-zero. Otherwise back goes through the free-space checks.
        if (mHolder.items.size() == 0 || (mHolder.pendingSize == 0)) {
            mCanBack = false;
        } else {
            mCanBack = true;
        }
    }

    @Override
    public boolean onDoubleBackClick() {
        // True only for an activity started without a size extra whose back is not a plain close.
        return mExtra == -1 && !mCanBack;
    }

    @Override
    public void onResume() {
        super.onResume();
        setStorageStatus();
        setCareful();
        // Runs on every resume, so the list is rebuilt on first display and again after returning
        // from the uninstall screen.
        mPresenter.getAllForResult();
    }

    private void setStorageStatus() {
        mStorageStatus.setSize(mExtra);
        mStorageStatus.showStatus();
    }

    private void setCareful() {
        // Each of the three scanners reports one byte total to its callback. The isFinishing check
        // keeps the callback from writing to views of an activity that is closing.
        UnloadingAppScanner.getInstance().loadSize(new ScanCallback() {
            @Override
            public void onComplete(long mSize) {
                if (!isFinishing()) {
                    mWxSize.setText(String.format(getString(R.string.clean_confirm_clean2), SizeFormatter.formatSize(mSize)));
                    mWxSizeSingle.setText(String.format(getString(R.string.clean_confirm_clean2), SizeFormatter.formatSize(mSize)));
                    // Sizes above 1024*1024*1024 bytes (1 GiB) get one text color and all others
                    // get the second. For example, 2 GiB takes the first color and 500 MiB the
                    // second.
                    int color = mSize > 1024 * 1024 * 1024 ? Color.parseColor("#ffff00") : Color.parseColor("#80ffffff");
                    mWxSize.setTextColor(color);
                    mWxSizeSingle.setTextColor(color);
                    View.OnClickListener tt = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CarefulDetailActivity.start(ResultActivity.this, "com.tencent.mm", getString(R.string.clean_wcheat));
                        }
                    };

                    mWeiXinSingle.setOnClickListener(tt);
                    // The same listener is bound to both the combined and the single tile, so
                    // whichever one is visible opens the same detail page.
                    mWx.setOnClickListener(tt);
                }
            }
        });

        QqCleaner.getInstance().loadSize(new ScanCallback() {
            @Override
            public void onComplete(long mSize) {
                if (!isFinishing()) {
                    mQQSize.setText(String.format(getString(R.string.clean_confirm_clean2), SizeFormatter.formatSize(mSize)));

                    mQQSizeSingle.setText(String.format(getString(R.string.clean_confirm_clean2), SizeFormatter.formatSize(mSize)));
                    int color = mSize > 1024 * 1024 * 1024 ? Color.parseColor("#ffff00") : Color.parseColor("#80ffffff");
                    mQQSize.setTextColor(color);
                    mQQSizeSingle.setTextColor(color);

                    View.OnClickListener tt = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CarefulDetailActivity.start(ResultActivity.this, "com.tencent.mobileqq", getString(R.string.clean_qq));
                        }
                    };

                    mQQSingle.setOnClickListener(tt);
                    mQq.setOnClickListener(tt);
                }
            }
        });


        GarbageApkScanner.getInstance().loadSize(new ScanCallback() {
            @Override
            public void onComplete(long mSize) {
                if (!isFinishing()) {
                    // This tile appears only for a positive size; a result of 0 hides it.
                    if (mSize > 0) {
                        mPic.setVisibility(View.VISIBLE);
                        mPicSize.setText(String.format(getString(R.string.clean_confirm_clean2), SizeFormatter.formatSize(mSize)));
                        int color = mSize > 1024 * 1024 * 1024 ? Color.parseColor("#ffff00") : Color.parseColor("#80ffffff");
                        mPicSize.setTextColor(color);
                        mPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(ResultActivity.this, PictureActivity.class));
                            }
                        });
                    } else {
                        mPic.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void showAppInfo(List<AppInfo2> info) {
        // Replaces the contents rather than the list object, so the adapter's reference stays
        // valid.
        appInfoShowList.clear();
        appInfoShowList.addAll(info);
        calculateAppInfoShow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // The result code is not consulted. An uninstall is inferred when the installed
            // package count has dropped below LauncherPrefs.launcherCount, which is then
            // decremented to match. If the count did not drop, nothing changes.
            if (packageManager.getInstalledPackages(0).size() < LauncherPrefs.launcherCount) {
                AppInfo2 appInfo = appInfoShowList.remove(uninstallPosition);
                appInfoShowList.remove(appInfo);
                calculateAppInfoShow();
                // The entry leaves the view before the presenter is told to delete that package
                // name.
                mPresenter.delete(appInfo.getPackageName());
                LauncherPrefs.launcherCount--;
                setStorageStatus();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void calculateAppInfoShow() {
        long size = 0;
        // Entries with size -1 are not known yet and are left out of the sum. For example, sizes
        // of 10 MB, -1 and 5 MB total 15 MB.
        for (AppInfo2 applicationInfo : appInfoShowList) {
            if (applicationInfo.getSize() != -1) {
                size += applicationInfo.getSize();
            }
        }
        // An empty list hides the whole section and skips the adapter refresh. Otherwise the count
        // shows the full list length, even though at most four rows appear.
        if (appInfoShowList.size() == 0) {
            mAppManager.setVisibility(View.GONE);
        } else {
            mAppManager.setVisibility(View.VISIBLE);
            mAppSize.setText(new StringBuilder().append("（").append(SizeFormatter.formatSize(size)).append("）").toString());
            mAppCount.setText(appInfoShowList.size() + "");
            mAdapter.notifyDataSetChanged();
        }
    }


    public void uninstallApp(String packageName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));
        // Request code 1 is the value onActivityResult matches on.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.close();
        }
        // The scanners are singletons. Their release follows closing the presenter and is tied to
        // this activity's destruction.
        UnloadingAppScanner.getInstance().release();
        QqCleaner.getInstance().release();
        GarbageApkScanner.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void back() {
        // When mCanBack is set, only this screen closes. Otherwise free space is checked before
        // finishing every activity.
        if (mCanBack) {
            finish();
        } else {
            File mSDCardDirectory = Environment.getExternalStorageDirectory();
            File mDataDirectory = Environment.getDataDirectory();
            long sdcardAvailBytes = StorageUtil.getAvailableBytes(mSDCardDirectory);
            if (mExtra != -1) {
                // External storage must have at least mExtra bytes free. If 300 MB is wanted and
                // 200 MB is free, the 100 MB shortfall is shown in a dialog and the exit is held.
                if (sdcardAvailBytes < mExtra) {
                    long need = mExtra - StorageUtil.getAvailableBytes(Environment.getExternalStorageDirectory());
                    showWainingAlert(need);
                    return;
                } else {
                    if (LauncherPrefs.isStorageDivide()) {
                        long dataAvailBytes = StorageUtil.getAvailableBytes(mDataDirectory);
                        // When LauncherPrefs reports divided storage, the data partition must hold
                        // mExtra / 1.1 plus 30 MiB. For example, an mExtra of 110 MiB gives 100 +
                        // 30 = 130 MiB.
                        long threashold = (long) (mExtra / 1.1 + 1024 * 1024 * 30);
                        if (dataAvailBytes < threashold) {
                            long need = threashold - StorageUtil.getAvailableBytes(Environment.getDataDirectory());
                            showWainingAlert(need);
                            return;
                        }
                    }
                }
            }
            // Reached when mExtra is -1 or every applicable space check has passed.
            exit();
        }

    }

    private void exit() {
        ActivityStack2.finishAll();
    }

    private void showWainingAlert(long need) {
        // The left button dismisses the dialog and exits anyway, while the right button only
        // dismisses it and leaves this screen open.
        alertDialog = new DefaultDialog(this).hideKey().
                setContent(String.format(getString(R.string.clean_exit_warning_tip), SizeFormatter.formatSize(need)))
                .setLeftButton(getString(R.string.clean_dialog_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        exit();
                    }
                }).setRightButton(getString(R.string.clean_dialog_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                }).show();
    }

    @Override
    public Context getContextForDb() {
        return this;
    }
}
