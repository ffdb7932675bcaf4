/*
 * Lists installed apps supplied by the presenter and removes them through the system uninstall
 * screen, either one tapped app or every checked app in turn. Success is not read from the result
 * code: after each uninstall screen returns, the installed package count is compared with
 * `LauncherPrefs.launcherCount`, and only a smaller count removes the row, deletes the presenter's
 * record and lowers the counter. When opened with `isZip` and a byte `size`, the activity compares
 * that size with free space on the data partition. It warns on entry, shows the need in the
 * `StorageStatus` header and may hold back on exit with a dialog.
 */
package com.brilanor.supercleaner.module.appinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.junk.AppInfo2;
import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.util.GameNavigator;
import com.brilanor.supercleaner.util.LauncherPrefs;
import com.brilanor.supercleaner.util.SizeFormatter;
import com.brilanor.supercleaner.util.StorageUtil;
import com.brilanor.supercleaner.util.ToastUtil2;
import com.brilanor.supercleaner.widget.DefaultDialog;
import com.brilanor.supercleaner.widget.LinearLayoutManagerWrapper;
import com.brilanor.supercleaner.widget.StorageStatus;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppManagerActivity extends BaseActivity implements AppInfoContract.View {
    public AppInfoContract.Presenter mPresenter;
    public AppAdapter mAdapter;
    public TextView mUninstall;
    /**
     * Backing list handed by reference to the adapter, so every change here must be followed by
     * `notifyDataSetChanged`.
     */
    public List<AppInfo2> mApps;
    public PackageManager packageManager;
    /**
     * Queue for batch uninstall: rebuilt from checked rows on each button tap and consumed from
     * the head by `onActivityResult`.
     */
    public List<AppInfo2> mSelectedApps;
    public boolean mIsZip;
    /**
     * Bytes passed by the caller; -1 when the extra is absent, which hides the game row in the
     * header.
     */
    public long size;
    public StorageStatus mStorageStatus;
    public AlertDialog alertDialog;
    /**
     * App chosen by a row tap; read again in `onActivityResult` for request code 2.
     */
    public AppInfo2 appInfo;
    @Override
    public int layoutContentId() {
        return R.layout.activity_app_manager;
    }

    @Override
    public void init() {
        size = getIntent().getLongExtra("size", -1);
        mIsZip = getIntent().getBooleanExtra("isZip", false);
        // Example: size 500 MB with 200 MB free on the data partition shows the warning toast; it
        // is only a warning and loading continues.
        if (mIsZip && size > StorageUtil.getAvailableBytes(Environment.getDataDirectory())){
            ToastUtil2.showToast(getString(R.string.clean_warning_uninstall));
        }
        // Order matters: `initData` creates the presenter and lists that `initView` hands to the
        // adapter, `refreshButton` needs `mUninstall` from `initView`, and loading starts last so
        // results land in a ready adapter.
        initData();
        initView();
        refreshButton();
        mPresenter.getAllForManager();
    }

    private void initData() {
        mPresenter = new AppInfoPresenter(this, size);
        packageManager = getPackageManager();
        mSelectedApps = new ArrayList<>();
        mApps = new ArrayList<>();
    }

    private void initView() {
        RecyclerView rvApp = findViewById(R.id.rv_app);
        mUninstall = findViewById(R.id.tv_uninstall);
        View header = LayoutInflater.from(this).inflate(R.layout.layout_head, null);
        RelativeLayout rlGame = header.findViewById(R.id.rl_game);
        mStorageStatus = header.findViewById(R.id.ss_app);
        mButton.setText(getString(R.string.clean_uninstall_app));

        // The game entry is shown only when the caller passed a size.
        if (size != -1) {
            rlGame.setVisibility(View.VISIBLE);
            rlGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameNavigator.navigateToGame(AppManagerActivity.this);
                }
            });
        } else {
            rlGame.setVisibility(View.GONE);
        }
        rvApp.setLayoutManager(new LinearLayoutManagerWrapper(this));
        // The adapter shares `mApps` rather than a copy, which is why `showAppInfo` refills the
        // list in place.
        mAdapter = new AppAdapter(mApps);
        mAdapter.setHeaderView(header);
        mAdapter.bindToRecyclerView(rvApp);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                appInfo = mApps.get(position);
                uninstallApp();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The child click is expected from the row's check box; its state is copied into
                // the model before the button total is recomputed.
                mApps.get(position).setChecked(
                        ((android.widget.CheckBox) view).isChecked());
                refreshButton();
            }
        });
        mUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is rebuilt from the check flags each time, so stale entries from an
                // earlier batch are dropped.
                mSelectedApps.clear();
                for (AppInfo2 bean : mApps) {
                    if (bean.isChecked()) {
                        mSelectedApps.add(bean);
                    }
                }
                uninstallAppList();
            }
        });
        setHeader();
    }

    @Override
    public Context getContextForDb() {
        return this;
    }

    @Override
    public void onDestroy() {
        // The presenter is closed before the activity is torn down.
        if (mPresenter != null) {
            mPresenter.close();
        }
        super.onDestroy();
    }

    /**
     * Sums the sizes of checked apps, for example 10 MB and 5 MB give 15 MB in the button text;
     * the button is disabled when the sum is zero.
     */
    private void refreshButton() {
        long selectSize = 0;
        for (AppInfo2 bean : mApps) {
            if (bean.isChecked()) {
                selectSize += bean.getSize();
            }
        }
        mUninstall.setEnabled(selectSize != 0);
        mUninstall.setText(String.format(getString(R.string.clean_confirm_uninstall), SizeFormatter.formatSize(selectSize)));
    }

    public static void start(Context context, long size, boolean isZip){
        Intent intent = new Intent(context, AppManagerActivity.class);
        intent.putExtra("size", size);
        intent.putExtra("isZip", isZip);
        context.startActivity(intent);
    }

    @Override
    public void showAppInfo(List<AppInfo2> appInfos) {
        mApps.clear();
        mApps.addAll(appInfos);
        if (mApps.size() == 0){
            if (mIsZip){
                GameNavigator.navigateToGame(this);
            } else {
                finish();
            }
        }
        mAdapter.notifyDataSetChanged();
        refreshButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the batch chain: the head is removed whether or not the uninstall happened,
        // then the next one starts, so each selected app gets exactly one uninstall screen; three
        // selected apps give three screens in turn.
        if (requestCode == 1) {
            if (mSelectedApps.size() > 0) {
                AppInfo2 bean = mSelectedApps.remove(0);
                // A smaller installed-package count means the uninstall went through
                if (packageManager.getInstalledPackages(0).size() < LauncherPrefs.launcherCount
                        ) {
                    mApps.remove(bean);
                    mAdapter.notifyDataSetChanged();
                    refreshButton();
                    mPresenter.delete(bean.getPackageName());
                    // Lowering the counter makes it the new baseline. Example: counter 120, 119
                    // packages now installed, the row is removed and the counter becomes 119,
                    // ready for the next comparison.
                    LauncherPrefs.launcherCount--;
                    setHeader();
                }
                uninstallAppList();
            }
        }
        // Request 2 is a single tapped app; no further screen is started.
        if (requestCode == 2) {
            if (packageManager.getInstalledPackages(0).size() < LauncherPrefs.launcherCount) {
                mApps.remove(appInfo);
                mAdapter.notifyDataSetChanged();
                refreshButton();
                mPresenter.delete(appInfo.getPackageName());
                LauncherPrefs.launcherCount--;
                setHeader();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Launches the uninstall screen only for the head of the queue; `onActivityResult` continues
     * the chain, and an empty queue ends it.
     */
    public void uninstallAppList() {
        if (mSelectedApps.size() != 0) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DELETE);
            intent.setData(Uri.parse("package:" + mSelectedApps.get(0).getPackageName()));
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Uses `appInfo`, which the row click sets just before calling this.
     */
    public void uninstallApp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + appInfo.getPackageName()));
        startActivityForResult(intent, 2);
    }
    /**
     * Pushes the size and zip flag to the header and redraws it; called again after each removal
     * so free space is re-read.
     */
    private void setHeader() {
        mStorageStatus.setSize(size);
        mStorageStatus.setZip(mIsZip);
        mStorageStatus.showStatus();
    }
    private void showAlert(){
        // Shortfall shown in the dialog; for example size 800 MB with 300 MB free gives 500 MB.
        long need = size - StorageUtil.getAvailableBytes(Environment.getDataDirectory());
        alertDialog = new DefaultDialog(this)
                .hideKey()
                .setContent(String.format(getString(R.string.clean_exit_warning_tip_uninstall), SizeFormatter.formatSize(need)))
                .setRightButton(getString(R.string.clean_see_detail), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        GameNavigator.navigateToGame(AppManagerActivity.this);
                    }
                })
                .setLeftButton(getString(R.string.clean_dialog_quit), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        finish();
                    }
                })
                .show();
    }
    @Override
    public void back() {
        // Only zip mode with too little free space keeps the user here with a dialog; every other
        // case finishes at once.
        if (mIsZip){
            if (StorageUtil.getAvailableBytes(Environment.getDataDirectory()) < size){
                showAlert();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onDoubleBackClick() {
        return false;
    }
}
