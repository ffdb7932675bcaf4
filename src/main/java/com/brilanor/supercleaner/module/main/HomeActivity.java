/*
 * Runs a junk scan and shows its results as a list, then lets the user select entries and start
 * cleaning. All list data lives in the shared JunkDataHolder singleton: three placeholder groups
 * are seeded first, the presenter reports app-level junk into those groups by a position counted
 * from the list's end, and then it reports package junk, each new package becoming a new group
 * inserted at the top. The presenter callbacks must arrive in order: other-junk results, then
 * refreshOtherDataFinished (which starts the special scan), then special-junk results, then
 * refreshSpecialFinished. Until that last callback, the flag mOtherAndSpecialScanFinished stays
 * false and every selection and detail click is ignored. After it, empty groups are removed and
 * the screen either jumps to the result screen or enables cleaning.
 */
package com.brilanor.supercleaner.module.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lorvono.junk.BackpressureMode;
import com.lorvono.junk.DisposableObserver;
import com.lorvono.junk.Emitter;
import com.lorvono.junk.IoScheduler;
import com.lorvono.junk.JunkDataHolder;
import com.lorvono.junk.MainThreadScheduler;
import com.lorvono.junk.Observable;
import com.lorvono.junk.ObservableOnSubscribe;
import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.data.bean.AppJunk;
import com.brilanor.supercleaner.data.bean.AppJunkGroup;
import com.brilanor.supercleaner.data.bean.JunkFile;
import com.brilanor.supercleaner.data.bean.PackageJunkGroup;
import com.brilanor.supercleaner.data.bean.Selectable;
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.module.detail.DetailActivity;
import com.brilanor.supercleaner.module.result.ResultActivity;
import com.brilanor.supercleaner.util.DisplayLauncher;
import com.brilanor.supercleaner.util.DisplayUtil;
import com.brilanor.supercleaner.util.LauncherPrefs;
import com.brilanor.supercleaner.util.SharedPrefs;
import com.brilanor.supercleaner.util.SizeFormatter;
import com.brilanor.supercleaner.util.StorageUtil;
import com.brilanor.supercleaner.util.ViewAnimations;
import com.brilanor.supercleaner.widget.DefaultDialog;
import com.brilanor.supercleaner.widget.JunkView;
import com.brilanor.supercleaner.widget.LinearLayoutManagerWrapper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeActivity extends BaseActivity implements HomeContract.View {

    /**
     * Minimum gap in milliseconds between throttled redraws of the header and of the top list item
     * during scanning.
     */
    public final static int DELAY_MILL = 10;
    public HomeContract.Presenter mPresenter;

    public RecyclerView mRecyclerView;
    public TextView mSize;
    public JunkView mJunkView;
    public ImageView mMenu;
    public ImageView mFun;
    public Button mButtonClean;
    public AlertDialog mExitTip;
    public AlertDialog alertDialog2;

    // section
    public TextView mSizeSection;
    public ProgressBar mProgressBarSection;
    public CheckBox mCheckBoxSection;

    /**
     * Counts each new package group attempted while scanning; it is saved under "special_count"
     * once the special scan ends.
     */
    public int mSpecialItemCount;

    public PopupWindow menu;

    public AlertDialog getAppTip;

    /**
     * Set when the user leaves for the system settings from the app-list dialog, so onResume knows
     * to re-check and start the scan.
     */
    public boolean goSetting;

    public HomeAdapter mHomeAdapter;
    /**
     * Timestamps of the last header redraw and the last top-item redraw, compared against
     * DELAY_MILL.
     */
    public long mTimeRefreshHead, mTimeRefreshList;

    /**
     * isResumed is true between onResume and onStop; it decides whether background refreshes
     * redraw and which end animation plays.
     */
    public boolean mOtherAndSpecialScanFinished, hasSelected, isResumed;

    /**
     * Size passed in by start(), or -1 when the launching intent carried none; back() and
     * onDoubleBackClick branch on that -1.
     */
    public long mSizeExtra;

    public static void start(Context context, long size) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("size", size);
        context.startActivity(intent);
    }

    @Override
    public int layoutContentId() {
        return R.layout.activity_home;
    }

    @Override
    public void init() {
        // initData must run before initView, because the adapter is built over the list that
        // initData seeds.
        initData();
        initView();

        // The scan starts only if the presenter accepts the app list; otherwise the presenter is
        // expected to call showGetAppTip, and the scan is retried from onResume.
        if (mPresenter.checkAppList()) {
            startScanAndAnim();
        }
    }

    private void initData() {
        mSizeExtra = getIntent().getLongExtra("size", -1);
        mPresenter = new HomePresenter(this);

        // Seeds the three fixed groups that every later end-relative index depends on.
        generateInitDataForRecycleView();
    }

    private void generateInitDataForRecycleView() {

        // Clears the singleton's data from any earlier run before the placeholders are added.
        JunkDataHolder.getInstance().reset();


        // These three groups are always the last three entries, in this order (system cache, then
        // unloading, then garbage pack), because package groups are only ever inserted at index 0.
        JunkDataHolder.getInstance().items.add(new AppJunkGroup(getString(R.string.clean_system_cache), getResources().getDrawable(R.drawable.other_item_cache), 3));
        JunkDataHolder.getInstance().items.add(new AppJunkGroup(getString(R.string.clean_unloading), getResources().getDrawable(R.drawable.other_item_unloading), 2));
        JunkDataHolder.getInstance().items.add(new AppJunkGroup(getString(R.string.clean_garbage_pack), getResources().getDrawable(R.drawable.other_item_app), 1));
    }

    private void initView() {
        mFun = findViewById(R.id.iv_fun_home);
        mJunkView = findViewById(R.id.jv_home);
        mRecyclerView = findViewById(R.id.recyclerview_home_result);
        mMenu = findViewById(R.id.iv_menu);
        mSize = findViewById(R.id.tv_size_home);

        mSizeSection = findViewById(R.id.tv_size_home_section);
        mProgressBarSection = findViewById(R.id.pb_home_section);
        mCheckBoxSection = findViewById(R.id.cb_home_section);


        mButtonClean = findViewById(R.id.bt_home_bottom_clean);

        initRecyclerView();

        // The section checkbox applies its new state to every selectable entry, but only once
        // scanning has fully finished.
        mCheckBoxSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mOtherAndSpecialScanFinished) {
                    return;
                }

                for (MultiItemEntity entity : JunkDataHolder.getInstance().items) {
                    if (entity instanceof Selectable) {
                        ((Selectable) entity).setChecked(mCheckBoxSection.isChecked());
                        refreshButtonText();
                        mHomeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        mButton.setText(getString(R.string.clean_clean));

        mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
        // The clean button has two roles: while scanning it stops the scan, and after scanning it
        // starts cleaning.
        mButtonClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOtherAndSpecialScanFinished) {
                    // Disabling the button first keeps a second tap from starting a second clean.
                    mButtonClean.setEnabled(false);

                    // Stopping any fling first keeps the list from scrolling over data that the
                    // clean is about to change.
                    mRecyclerView.stopScroll();
                    mPresenter.cleanJunkFile();

                    // The sweeper screen receives the same size extra this screen was started with
                    // (or -1).
                    SweeperActivity.start(HomeActivity.this, getIntent().getLongExtra("size", -1));
                } else {
                    mPresenter.stopScan(true);
                }

            }
        });

    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        mHomeAdapter = new HomeAdapter(JunkDataHolder.getInstance().items);
        mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!mOtherAndSpecialScanFinished) {
                    return;
                }

                // The bounds check keeps a position past the data list from reaching the shared
                // list or the detail screen.
                if (position >= JunkDataHolder.getInstance().items.size()) {
                    return;
                }

                // DetailActivity gets the index into the shared JunkDataHolder list, not a copy of
                // the entry.
                DetailActivity.start(HomeActivity.this, position);
            }
        });
        mHomeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!mOtherAndSpecialScanFinished) {
                    return;
                }

                if (position >= JunkDataHolder.getInstance().items.size()) {
                    return;
                }

                // The child view is cast to CheckBox, so only checkbox children may be registered
                // for child clicks.
                MultiItemEntity entity = JunkDataHolder.getInstance().items.get(position);
                if (entity instanceof Selectable) {
                    ((Selectable) entity).setChecked(((CheckBox) view).isChecked());
                    mHomeAdapter.notifyDataSetChanged();
                }

                // Each toggle recomputes the selected total and syncs the section checkbox with
                // the new selection.
                refreshButtonText();
                refreshSection();
            }
        });
        mHomeAdapter.bindToRecyclerView(mRecyclerView);

        // A 10 dp blank footer adds space below the last row.
        View view = new View(this);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dpToPx(10));

        view.setLayoutParams(params);
        mHomeAdapter.addFooterView(view);
    }

    private void startScanAndAnim() {
        // The presenter scans other junk first; its completion callback starts the special scan.
        mPresenter.scanOtherGarbage();

        ViewAnimations.startLoopRotation(mFun);
        mJunkView.start();
    }

    @Override
    public boolean onDoubleBackClick() {
        // Double-back handling is enabled only when no size was passed in (extra is -1).
        return mSizeExtra == -1;
    }

    @Override
    public void back() {
        // With a size passed in, leaving is checked against free space first. If external storage
        // has less free space than mSizeExtra, a warning shows the shortfall instead of the exit
        // prompt.
        if (mSizeExtra != -1) {
            long availableSDSize = StorageUtil.getAvailableBytes(Environment.getExternalStorageDirectory());
            if (availableSDSize < mSizeExtra) {
                showWainingAlert(mSizeExtra - StorageUtil.getAvailableBytes(Environment.getExternalStorageDirectory()));
                return;
            }

            if (LauncherPrefs.isStorageDivide()) {
                long availableAppSize = StorageUtil.getAvailableBytes(Environment.getDataDirectory());
                // 30 MB extra
                long needSize = (long) (mSizeExtra / 1.1 + 30 * 1024 * 1024);
                if (availableAppSize < needSize) {
                    showWainingAlert(needSize - StorageUtil.getAvailableBytes(Environment.getDataDirectory()));
                    return;
                }
            }
        }

        showExitTip();
    }

    private void showPopup() {
        // The popup is built lazily on first use and reused after that; each tap toggles it
        // between shown and dismissed.
        if (menu == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);
            menu = new PopupWindow(this);
            menu.setFocusable(true);
            menu.setBackgroundDrawable(new PaintDrawable());
            menu.setContentView(view);
            menu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            menu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            view.findViewById(R.id.menu_ux_improvement).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();

                    // Each menu entry closes the popup before handing its fixed code to
                    // DisplayLauncher.
                    DisplayLauncher.startDisplayActivity(HomeActivity.this, 103);
                }
            });

            view.findViewById(R.id.menu_terms_and_privacy_policy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    menu.dismiss();

                    DisplayLauncher.startDisplayActivity(HomeActivity.this, 102);
                }
            });
        }

        if (menu.isShowing()) {
            menu.dismiss();
        } else {


            // The popup drops below the menu icon, shifted 50 dp to the left.
            menu.showAsDropDown(mMenu, -DisplayUtil.dpToPx(50), 0);
        }
    }


    @Override
    public void refreshOtherData(AppJunk appJunk) {
        // The app's size is added to otherSize before the duplicate check below, so a dropped
        // duplicate still counts toward otherSize.
        JunkDataHolder.getInstance().otherSize += appJunk.totalSize;

        // itemCount counts back from the end of the list, so 1 is the last entry and 3 the third
        // from last. Counting from the end keeps the target stable while package groups are
        // inserted at the top: with 5 entries, itemCount 3 gives index 2.
        int index = JunkDataHolder.getInstance().items.size() - appJunk.itemCount;
        MultiItemEntity entity = JunkDataHolder.getInstance().items.get(index);
        if (entity instanceof AppJunkGroup) {
            AppJunkGroup group = (AppJunkGroup) entity;

            // Groups with sortOrder 2 add through addApp; groups with sortOrder 1 are
            // de-duplicated; any other group appends directly.
            if (group.sortOrder == 2) {
                group.addApp(appJunk);
            } else if (group.sortOrder == 1) {
                boolean duplicateTag = false;
                for (AppJunk app : group.apps) {
                    // Duplicates are found by comparing, ignoring case, the path of each app's
                    // first file, so every AppJunk here must have at least one file.
                    if (app.files.get(0).getFilePath().toLowerCase().equals(appJunk.files.get(0).getFilePath().toLowerCase())) {
                        duplicateTag = true;
                        break;
                    }
                }
                if (!duplicateTag) {
                    group.apps.add(appJunk);
                } else {
                    // A dropped duplicate adds nothing to the header total.
                    appJunk.totalSize = 0;
                }
            } else {
                group.apps.add(appJunk);
            }

        }
        mHomeAdapter.notifyItemChanged(index);
    }

    @Override
    public void refreshOtherItemFinished(int position) {
        // The position is end-relative in the same way as itemCount in refreshOtherData.
        int index = JunkDataHolder.getInstance().items.size() - position;
        MultiItemEntity entity = JunkDataHolder.getInstance().items.get(index);
        if (entity instanceof AppJunkGroup) {
            AppJunkGroup group = (AppJunkGroup) entity;
            group.expanded = true;


            // Only the last entry (itemCount 1) is sorted by label, using a Chinese-locale
            // Collator. The sort runs on a copy, and the group's own list is cleared and refilled,
            // so the group keeps the same list instance.
            if (index == JunkDataHolder.getInstance().items.size() - 1) {
                final Collator cmp = Collator.getInstance(java.util.Locale.CHINA);
                List<AppJunk> appJunks = new ArrayList<>(group.apps);
                Collections.sort(appJunks, new Comparator<AppJunk>() {
                    @Override
                    public int compare(AppJunk o1, AppJunk o2) {
                        return cmp.compare(o1.label, o2.label);
                    }
                });

                group.apps.clear();
                group.apps.addAll(appJunks);
            }
            mHomeAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void refreshOtherDataFinished() {
        // The special scan is chained here, so it never overlaps the other-junk scan.
        mPresenter.scanSpecialJunk();
    }

    @Override
    public boolean refreshSpecialItemView(JunkFile junkFile) {
        // Files are expected in runs by package. A file whose package matches the top group joins
        // that group and returns true. A different package expands the old top group and falls
        // through to create a new one.
        if (JunkDataHolder.getInstance().items.size() > 0) {
            MultiItemEntity entity = JunkDataHolder.getInstance().items.get(0);

            if (entity instanceof PackageJunkGroup) {
                PackageJunkGroup group = (PackageJunkGroup) entity;
                if (TextUtils.equals(group.packageName, junkFile.getPackageName())) {
                    group.addFile(junkFile);

                    // Adding a file always happens, but redrawing row 0 is throttled to once per
                    // DELAY_MILL; later redraws show the accumulated data.
                    if (System.currentTimeMillis() - mTimeRefreshList > DELAY_MILL) {
                        mTimeRefreshList = System.currentTimeMillis();

                        mHomeAdapter.notifyItemChanged(0);
                    }
                    return true;
                } else {
                    group.expanded = true;
                    mHomeAdapter.notifyItemChanged(0);
                }
            }
        }

        // The counter increments before the null check, so it also counts files whose group could
        // not be built.
        mSpecialItemCount++;
        PackageJunkGroup group = PackageJunkGroup.fromFile(junkFile);
        if (group == null) {
            // Returns false both when no group could be built and when a new group was inserted.
            return false;
        }
        JunkDataHolder.getInstance().items.add(0, group);

        mHomeAdapter.notifyItemInserted(0);
        mRecyclerView.scrollToPosition(0);

        return false;
    }

    @Override
    public void refreshSpecialFinished() {
        // The flag is set before allScanFinished, which returns early without it.
        mOtherAndSpecialScanFinished = true;
        SharedPrefs.putInt("special_count", mSpecialItemCount);


        allScanFinished();
    }

    private void allScanFinished() {
        if (!mOtherAndSpecialScanFinished) {
            return;
        }

        // clean empty item
        int size = JunkDataHolder.getInstance().items.size();
        // Only the last three entries, where the seeded groups live, are checked for empty groups.
        // Walking backwards means a removal never shifts an index still to be visited: with size
        // 5, i runs 4, 3, 2. The seeded groups guarantee that size is at least 3.
        for (int i = size - 1; i >= size - 3; i--) {
            MultiItemEntity entity = JunkDataHolder.getInstance().items.get(i);
            if (entity instanceof AppJunkGroup) {
                if (((AppJunkGroup) entity).getTotalSize() == 0) {
                    JunkDataHolder.getInstance().items.remove(entity);
                    mHomeAdapter.notifyItemRemoved(i);
                }
            }
        }


        long garbage = JunkDataHolder.getInstance().junkSize;
        // If nothing was found, the result screen replaces this one, and none of the selection UI
        // below is set up.
        if (garbage == 0) {
            ResultActivity.start(this, getIntent().getLongExtra("size", -1));
            finish();
            return;
        }

        // The top entry, when it is a package group, is expanded so the first package's files are
        // visible.
        MultiItemEntity entity = JunkDataHolder.getInstance().items.get(0);
        if (entity instanceof PackageJunkGroup) {
            ((PackageJunkGroup) entity).expanded = true;

            mHomeAdapter.notifyItemChanged(0);
        }

        // The rotation ends with an animation only if the screen is visible; otherwise it stops at
        // once and the static icon is restored.
        if (isResumed) {
            ViewAnimations.animateRotateEnd(mFun);
        } else {
            mFun.clearAnimation();
            mFun.setImageResource(R.drawable.fun);
        }

        mJunkView.stop();
        refreshButtonText();

        mRecyclerView.scrollToPosition(0);

        mCheckBoxSection.setVisibility(View.VISIBLE);
        mProgressBarSection.setVisibility(View.GONE);

        // The section checkbox starts checked only if every selectable entry reports isChecked2 as
        // true.
        boolean checkAll = true;
        for (MultiItemEntity entity2 : JunkDataHolder.getInstance().items) {
            if (entity2 instanceof Selectable) {
                if (!((Selectable) entity2).isChecked2()) {
                    checkAll = false;
                    break;
                }
            }
        }
        mCheckBoxSection.setChecked(checkAll);

        setHeader();
    }


    private void refreshButtonText() {
        // The selected total is summed on the IO scheduler and applied on the main thread. A group
        // returning -1 from getCheckedSize counts as having nothing selected.
        final boolean[] selected = new boolean[1];
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(Emitter<Long> emitter) {
                long result = 0;
                selected[0] = false;
                for (MultiItemEntity item : JunkDataHolder.getInstance().items) {
                    if (item instanceof AppJunkGroup) {
                        long size = ((AppJunkGroup) item).getCheckedSize();
                        if (size != -1) {
                            result += size;
                            selected[0] = true;
                        }
                    }
                    if (item instanceof PackageJunkGroup) {
                        long size = ((PackageJunkGroup) item).getCheckedSize();
                        if (size != -1) {
                            result += size;
                            selected[0] = true;
                        }
                    }
                }
                emitter.onNext(result);
            }
        }, BackpressureMode.BUFFER)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new DisposableObserver<Long>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long result) {
                        hasSelected = selected[0];
                        mButtonClean.setEnabled(hasSelected);
                        // The button text shows the summed size of everything currently selected.
                        mButtonClean.setText(String.format(getString(R.string.clean_button_clean), SizeFormatter.formatSize(result)));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void refreshSection() {
        // Re-derives the section checkbox from the items, so it unchecks as soon as any selectable
        // entry is not checked.
        boolean selectAll = true;
        for (MultiItemEntity entity2 : JunkDataHolder.getInstance().items) {
            if (entity2 instanceof Selectable) {
                if (!((Selectable) entity2).isChecked2()) {
                    selectAll = false;
                    break;
                }
            }
        }
        mCheckBoxSection.setChecked(selectAll);
    }

    @Override
    public void refreshAll() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While the screen is not visible, the work is skipped, because onResume performs
                // the same refresh on return.
                if (!isResumed) {
                    return;
                }
                if (mHomeAdapter != null) {
                    mHomeAdapter.notifyDataSetChanged();

                    refreshSection();
                }
                // The clean button total is computed only after scanning ends, matching
                // allScanFinished and onResume.
                if (mOtherAndSpecialScanFinished) {
                    refreshButtonText();
                }
                setHeader();
            }
        });
    }

    private void setHeader() {
        // Recording the time here makes both throttled paths and direct calls restart the
        // DELAY_MILL window.
        mTimeRefreshHead = System.currentTimeMillis();

        mSize.setText(SizeFormatter.formatSize(JunkDataHolder.getInstance().junkSize));
        mSizeSection.setText(SizeFormatter.formatSize(JunkDataHolder.getInstance().junkSize));
    }

    @Override
    public void refreshHeaderSizeAndSuffix(long size) {
        // Every reported size is added to the total, even when the redraw is skipped. The next
        // setHeader call, at the latest from allScanFinished, shows the full sum.
        JunkDataHolder.getInstance().junkSize += size;

        if (System.currentTimeMillis() - mTimeRefreshHead > DELAY_MILL) {
            setHeader();
        }
    }


    private void showExitTip() {
        String content = getString(R.string.clean_exit_scanning_tip);
        // Before scanning ends, the prompt uses the scanning text; afterwards it includes the
        // total junk size found.
        if (mOtherAndSpecialScanFinished) {
            String extra = SizeFormatter.formatSize(JunkDataHolder.getInstance().junkSize);
            content = String.format(getString(R.string.clean_exit_scaned_tip), extra);
        }

        // A new dialog is built on each call and kept in mExitTip, so its buttons can dismiss it.
        // The left button confirms and finishes the activity; the right button only closes the
        // dialog.
        mExitTip = new DefaultDialog(this)
                .setContent(content)
                .hideKey()
                .setLeftButton(getString(R.string.clean_dialog_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mExitTip.dismiss();
                        finish();
                    }
                }).setRightButton(getString(R.string.clean_dialog_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mExitTip.dismiss();
                    }
                }).show();
    }

    private void showWainingAlert(final long value) {

        // The dialog shows the space shortfall worked out in back(). Confirming leaves anyway; the
        // other button stays on this screen.
        alertDialog2 = new DefaultDialog(this)
                .hideKey()
                .setContent(String.format(getString(R.string.clean_exit_warning_tip), SizeFormatter.formatSize(value)))
                .setLeftButton(getString(R.string.clean_dialog_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog2.dismiss();
                        finish();
                    }
                }).setRightButton(getString(R.string.clean_dialog_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog2.dismiss();
                    }
                }).show();
    }


    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;

        // Returning from settings re-runs the app-list check once, and the flag is cleared first
        // so a later resume does not start a second scan.
        if (goSetting) {

            goSetting = false;

            if (mPresenter.checkAppList()) {
                startScanAndAnim();
            }
        }

        // Any changes made while hidden, such as from the detail screen, are redrawn on return.
        if (mHomeAdapter != null) {
            mHomeAdapter.notifyDataSetChanged();
            refreshSection();
        }
        if (mOtherAndSpecialScanFinished) {
            refreshButtonText();
        }
        setHeader();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Stops the scan with false, unlike the clean button's stop during scanning, which
            // passes true. The presenter is then cleared.
            mPresenter.stopScan(false);
            mPresenter = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        isResumed = false;
    }

    @Override
    public void showGetAppTip() {
        // The dialog is built once and shown again on later calls. It cannot be cancelled or
        // closed: the left button finishes the activity, and the right button opens this app's
        // system details page and marks goSetting so the scan retries on return.
        if (getAppTip == null) {
            getAppTip = new DefaultDialog(this)
                    .setContent("检测到可读取的应用较少，请检查是否授予[读取已安装应用列表]权限")
                    .hideKey()
                    .hideClose()
                    .setCancelable(false)
                    .setRightButton("前往设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getAppTip.dismiss();

                            goSetting = true;

                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package",
                                    getPackageName(), null));
                            startActivity(intent);
                        }
                    })
                    .setLeftButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getAppTip.dismiss();
                            finish();
                        }
                    })
                    .show();
        } else {
            getAppTip.show();
        }
    }
}
