/*
 * Shows the entries of one junk group, picked by index from JunkDataHolder's items list. The user
 * can tick single entries or all of them, and the total size of ticked entries is kept in the
 * bottom button and the size label. start passes the index as an extra. init binds the views,
 * initData reads the group and builds the list through initLinearRecyclerView, and initView wires
 * the bottom button and the select-all box. Each checkbox change writes the checked flag onto the
 * JunkFile or AppJunk object taken from the holder's list, and refreshSelect then recomputes the
 * totals.
 */
package com.brilanor.supercleaner.module.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.junk.JunkDataHolder;
import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.data.bean.JunkFile;
import com.brilanor.supercleaner.data.bean.AppJunk;
import com.brilanor.supercleaner.data.bean.AppJunkGroup;
import com.brilanor.supercleaner.data.bean.PackageJunkGroup;
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.util.FileOpener;
import com.brilanor.supercleaner.util.SizeFormatter;
import com.brilanor.supercleaner.widget.LinearLayoutManagerWrapper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class DetailActivity extends BaseActivity {
    public TextView mButtonBottom;
    public TextView mTitle;
    public TextView mTVSize;
    public CheckBox mCheckBox;
    public RecyclerView mRecyclerView;
    public DetailLinearAdapter mBaseQuickAdapter;
    /**
     * Single-item AppJunk opened by a row tap, kept with its row position in mInt so
     * onActivityResult can mark it and redraw that row.
     */
    public AppJunk mJunkApp;
    public int mInt;
    /**
     * Extra key for the group index. Despite the name, it is not used as a log tag.
     */
    public static final String TAG = "position";

    /**
     * Opens the detail screen for items[position] of JunkDataHolder. The index must still be in
     * range when initData reads it, or the screen closes.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(TAG, position);
        context.startActivity(intent);
    }

    @Override
    public int layoutContentId() {
        return R.layout.activity_detail;
    }


    @Override
    public void init() {
        mButtonBottom = findViewById(R.id.bt_desc_bottom);
        mTitle = findViewById(R.id.tv_title_detail);
        mTVSize = findViewById(R.id.tv_size_detail);
        mCheckBox = findViewById(R.id.cb_all_detail);
        mRecyclerView = findViewById(R.id.rv_detail);
        // Views are looked up first because initData writes the titles and builds the list into
        // them.
        initData();
        initView();
    }

    private void initData() {
        // -1 marks a missing extra. finish() only schedules closing, so the method goes on; an
        // index of -1 or past the end then throws in get, and the catch calls finish again.
        int position = getIntent().getIntExtra(TAG, -1);
        if (position == -1 || position >= JunkDataHolder.getInstance().items.size()) {
            finish();
        }
        try {
            MultiItemEntity item = JunkDataHolder.getInstance().items.get(position);
            // Only AppJunkGroup and PackageJunkGroup items build a list. For any other item
            // mBaseQuickAdapter stays null, which refreshSelect and the select-all click both
            // check for.
            if (item instanceof AppJunkGroup) {
                mButton.setText(((AppJunkGroup) item).title);
                mTitle.setText(((AppJunkGroup) item).title);
                initLinearRecyclerView(((AppJunkGroup) item).apps);
            }
            if (item instanceof PackageJunkGroup) {
                mButton.setText(((PackageJunkGroup) item).label);
                mTitle.setText(((PackageJunkGroup) item).label);
                initLinearRecyclerView(((PackageJunkGroup) item).files);
            }
        } catch (Exception e) {
            finish();
        }
    }


    /**
     * Builds the vertical list over the group's own list object, so ticks change the entries held
     * by JunkDataHolder. The item-click handler looks entries up in junks by the row position it
     * receives.
     */
    private <T> void initLinearRecyclerView(final List<T> junks) {
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(this, OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mBaseQuickAdapter = new DetailLinearAdapter(junks);
        mBaseQuickAdapter.bindToRecyclerView(mRecyclerView);
        mBaseQuickAdapter.setEmptyView(R.layout.layout_list_empty);
        mBaseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = junks.get(position);
                // Tapping a file row opens the file itself.
                if (item instanceof JunkFile) {
                    FileOpener.openFile(((JunkFile) item).getFilePath(), DetailActivity.this);
                }
                if (item instanceof AppJunk) {
                    AppJunk appJunk = (AppJunk) item;
                    // Only an AppJunk with itemCount 1 reacts to a tap. It is remembered with its
                    // row so onActivityResult can update it, and its first file is opened; other
                    // itemCount values do nothing here.
                    if (appJunk.itemCount == 1) {
                        mJunkApp = appJunk;
                        mInt = position;
                        JunkFile junkFile = appJunk.files.get(0);
                        FileOpener.openFile(DetailActivity.this, junkFile.getFilePath());
                    }
                }

            }
        });
        mBaseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks come from the row checkbox that the adapter registers. The box has
                // already toggled, so its new state is copied into the entry and the totals are
                // redrawn.
                if (view instanceof CheckBox) {
                    Object item = adapter.getItem(position);
                    if (item instanceof AppJunk) {
                        ((AppJunk) item).checked = ((CheckBox) view).isChecked();
                    }
                    if (item instanceof JunkFile) {
                        ((JunkFile) item).setChecked(((CheckBox) view).isChecked());
                    }
                    refreshSelect();
                }
            }
        });
        // Sets the first totals and select-all state from the checked flags the entries already
        // carry.
        refreshSelect();
    }

    private void initView() {
        mButtonBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom button only closes the screen; the ticks stay on the shared entries.
                finish();
            }
        });
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the select-all box's new state to every entry, then redraws every row so
                // the row checkboxes follow, then recomputes. On an empty list refreshSelect
                // unticks the box again.
                if (mBaseQuickAdapter == null) return;
                List<Object> data = mBaseQuickAdapter.getData();
                for (Object datum : data) {
                    if (datum instanceof AppJunk) {
                        ((AppJunk) datum).checked = mCheckBox.isChecked();
                    }
                    if (datum instanceof JunkFile) {
                        ((JunkFile) datum).setChecked(mCheckBox.isChecked());
                    }
                }
                mBaseQuickAdapter.notifyDataSetChanged();
                refreshSelect();
            }
        });
    }

    /**
     * Sums ticked entries into len, using getFileSize for a JunkFile and totalSize for an AppJunk.
     * selectAll stays true only if no entry of these two types is unticked. Example: files of 2 MB
     * ticked and 3 MB unticked give len 2 MB and an unticked box; with both ticked, len is 5 MB
     * and the box is ticked.
     */
    private void refreshSelect() {
        if (mBaseQuickAdapter == null) return;
        List<Object> data = mBaseQuickAdapter.getData();
        long len = 0L;
        boolean selectAll = true;
        for (Object datum : data) {
            if (datum instanceof JunkFile) {
                JunkFile junkFile = (JunkFile) datum;
                if (junkFile.isChecked()) {
                    len += junkFile.getFileSize();
                } else {
                    selectAll = false;
                }
            }
            if (datum instanceof AppJunk) {
                AppJunk junkFile = (AppJunk) datum;
                if (junkFile.checked) {
                    len += junkFile.totalSize;
                } else {
                    selectAll = false;
                }
            }
        }
        // An empty list would leave selectAll true, so it is cleared here to keep the box
        // unticked.
        if (mBaseQuickAdapter.getData().size() == 0) {
            selectAll = false;
        }
        // Both labels show the same formatted total, each through its own format string.
        mButtonBottom.setText(String.format(getString(R.string.clean_confirm), SizeFormatter.formatSize(len)));
        mTVSize.setText(String.format(getString(R.string.clean_confirm_clean2), SizeFormatter.formatSize(len)));
        mCheckBox.setChecked(selectAll);
    }

    @Override
    public boolean onDoubleBackClick() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled. It updates the AppJunk remembered by the last
        // single-item row tap.
        if (requestCode == 100) {
            if (mJunkApp == null) return;
            // Mark the app once its package shows up among the installed ones
            List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
            for (PackageInfo aPackage : packages) {
                if (aPackage.packageName.equals(mJunkApp.packageName)) {
                    // scanned switches the row's description text in DetailLinearAdapter, so only
                    // the remembered row needs redrawing.
                    mJunkApp.scanned = true;
                    mBaseQuickAdapter.notifyItemChanged(mInt);
                    return;
                }
            }
        }
    }
}
