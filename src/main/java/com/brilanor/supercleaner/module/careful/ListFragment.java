/*
 * Shows one list of junk items in a RecyclerView and picks the data from the position and type
 * arguments. A negative position takes a list from the presenter of the host CarefulDetailActivity
 * or PictureActivity, and any other position indexes a group in the JunkDataHolder singleton. Each
 * list gets a grid with DetailGridAdapter or a linear list with DetailLinearAdapter. Every
 * checkbox change, select-all or refresh runs refreshSelect, which totals the checked items and
 * reports the size and the all-checked state to the host through OnFragmentInteractionListener.
 * onActivityResult marks an AppJunk row as installed when the installed-package count grows.
 */
package com.brilanor.supercleaner.module.careful;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lorvono.junk.JunkDataHolder;
import com.lorvono.junk.PictureFile;
import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.data.bean.JunkFile;
import com.brilanor.supercleaner.data.bean.AppJunk;
import com.brilanor.supercleaner.data.bean.AppJunkGroup;
import com.brilanor.supercleaner.data.bean.PackageJunkGroup;
import com.brilanor.supercleaner.module.detail.DetailLinearAdapter;
import com.brilanor.supercleaner.module.picture.PictureActivity;
import com.brilanor.supercleaner.util.LauncherPrefs;
import com.brilanor.supercleaner.util.FileOpener;
import com.brilanor.supercleaner.util.AnalyticsManager;
import com.brilanor.supercleaner.widget.GridLayoutManagerWrapper;
import com.brilanor.supercleaner.widget.LinearLayoutManagerWrapper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ListFragment extends Fragment {

    public static final String PARAM_POSITION = "position";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_PACKAGE_NAME = "packageName";
    /**
     * Host activity, assigned in onAttach and set back to null in onDetach.
     */
    public OnFragmentInteractionListener mListener;
    public RecyclerView mRecyclerView;
    public BaseQuickAdapter mBaseQuickAdapter;
    /**
     * -1 takes lists from CarefulDetailActivity, -2 from PictureActivity, and any other value is
     * an index into JunkDataHolder.entities.
     */
    public int mPosition;
    public int mType;

    /**
     * Holds the presenter's own list object, so checkbox changes to its items are visible to the
     * presenter.
     */
    public List<JunkFile> mJunkFiles;
    public List<PictureFile> mPictures;
    public PackageManager packageManager;
    /**
     * Set only in the -1 and -2 branches, true when the chosen list has at least one item; for
     * other positions it stays false.
     */
    public boolean hasJunks = false;
    /**
     * Adapter position of the AppJunk row whose file was last opened, read back in
     * onActivityResult to update that row.
     */
    public int mInstallPostion;

    /**
     * Builds a three-column grid. A cell tap opens the item's file, and a checkbox tap copies the
     * box state into the item and recomputes the totals.
     */
    private <T> void initGridRecyclerView(List<T> list) {
        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);

        mBaseQuickAdapter = new DetailGridAdapter(list);
        mBaseQuickAdapter.bindToRecyclerView(mRecyclerView);
        mBaseQuickAdapter.setEmptyView(R.layout.layout_list_empty);
        mBaseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = list.get(position);
                if (item instanceof JunkFile) {
                    FileOpener.openFile(((JunkFile) item).getFilePath(), getContext());
                }
                if (item instanceof PictureFile) {
                    FileOpener.openFile(((PictureFile) item).getPath(), getContext());
                }
            }
        });
        mBaseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The instanceof test skips child clicks that come from any view other than the
                // checkbox.
                if (view instanceof CheckBox) {
                    Object item = adapter.getItem(position);
                    // A CheckBox has already toggled itself when its click listener runs, so
                    // isChecked gives the new state.
                    if (item instanceof JunkFile) ((JunkFile) item).setChecked(((CheckBox) view).isChecked());
                    if (item instanceof PictureFile) ((PictureFile) item).setChecked(((CheckBox) view).isChecked());
                    refreshSelect();
                }
            }
        });
        // Runs once at build time so the host shows the current selection before any tap.
        refreshSelect();
    }

    /**
     * Builds a vertical list. A row tap opens a JunkFile directly, or opens an AppJunk's file when
     * the AppJunk holds exactly one item.
     */
    private <T> void initLinearRecyclerView(List<T> junks) {
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        //RecyclerView 刷新闪烁
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mBaseQuickAdapter = new DetailLinearAdapter(junks);
        mBaseQuickAdapter.bindToRecyclerView(mRecyclerView);
        mBaseQuickAdapter.setEmptyView(R.layout.layout_list_empty);
        mBaseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object junk = junks.get(position);
                if(junk instanceof JunkFile) {
                    FileOpener.openFile(((JunkFile) junk).getFilePath(), getContext());
                }
                if(junk instanceof AppJunk) {
                    AppJunk appJunk = ((AppJunk) junk);
                    if (appJunk.itemCount == 1) {
                        // Saved so onActivityResult can find and redraw this row after the opened
                        // file returns.
                        mInstallPostion = position;
                        JunkFile junkFile = appJunk.files.get(0);
                        FileOpener.openFile(getActivity(), junkFile.getFilePath());
                    }
                }
            }
        });
        mBaseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view instanceof CheckBox) {
                    Object item = adapter.getItem(position);
                    // Only JunkFile rows take their checked flag from the box here, and AppJunk
                    // rows are left unchanged by this listener.
                    if (item instanceof JunkFile) ((JunkFile) item).setChecked(((CheckBox) view).isChecked());
                    refreshSelect();
                }
            }
        });
        refreshSelect();
    }

    private void initRecyclerView() {
        JunkDataHolder dataHolder = JunkDataHolder.getInstance();
        switch (mPosition) {
            // Types 1 and 3 are shown as a grid and types 2 and 4 as a linear list. If the host is
            // not a CarefulDetailActivity, no adapter is built.
            case -1:
                FragmentActivity childAc = getActivity();
                if (childAc instanceof CarefulDetailActivity) {
                    switch (mType){
                        case 1:
                            mJunkFiles = ((CarefulDetailActivity) childAc).mPresenter.mPicList;
                            initGridRecyclerView(mJunkFiles);
                            break;
                        case 2:
                            mJunkFiles = ((CarefulDetailActivity) childAc).mPresenter.mAudioList;
                            initLinearRecyclerView(mJunkFiles);
                            break;
                        case 3:
                            mJunkFiles = ((CarefulDetailActivity) childAc).mPresenter.mVideoList;
                            initGridRecyclerView(mJunkFiles);
                            break;
                        case 4:
                            mJunkFiles = ((CarefulDetailActivity) childAc).mPresenter.mFileList;
                            initLinearRecyclerView(mJunkFiles);
                            break;
                    }
                    hasJunks = mJunkFiles.size()>0;
                }
                break;
            case -2:
                FragmentActivity picActivity = getActivity();
                if (picActivity instanceof PictureActivity) {
                    switch (mType){
                        // All four picture types, 11 to 14, use the grid layout.
                        case 11:
                            mPictures = ((PictureActivity) picActivity).mPresenter.mPicShotList;
                            initGridRecyclerView(mPictures);
                            break;
                        case 12:
                            mPictures = ((PictureActivity) picActivity).mPresenter.mPicCameraList;
                            initGridRecyclerView(mPictures);
                            break;
                        case 13:
                            mPictures = ((PictureActivity) picActivity).mPresenter.mPicVideoList;
                            initGridRecyclerView(mPictures);
                            break;
                        case 14:
                            mPictures = ((PictureActivity) picActivity).mPresenter.mPicOtherList;
                            initGridRecyclerView(mPictures);
                            break;
                    }
                    hasJunks = mPictures.size()>0;
                }

                break;
            default:
                // A positive or zero position picks a group from the shared holder. Its title or
                // label goes to the host header, and its apps or files become the rows.
                MultiItemEntity junkGroup = dataHolder.entities.get(mPosition);
                if (junkGroup instanceof AppJunkGroup) {
                    mListener.refreshHeader(((AppJunkGroup) junkGroup).title);
                    initLinearRecyclerView(((AppJunkGroup) junkGroup).apps);
                }
                if (junkGroup instanceof PackageJunkGroup) {
                    mListener.refreshHeader(((PackageJunkGroup) junkGroup).label);
                    initLinearRecyclerView(((PackageJunkGroup) junkGroup).files);
                }
                break;
        }
    }

    public ListFragment() {
        // Required empty public constructor
    }

    /**
     * Puts position and type in the arguments bundle so onCreate can read them back when the
     * fragment is recreated.
     */
    public static ListFragment newInstance(int position, int type) {
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_POSITION, position);
        args.putInt(PARAM_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the two-argument factory, and also puts the package name in the arguments.
     */
    public static ListFragment newInstance(int position, int type, String packageName) {
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_POSITION, position);
        args.putInt(PARAM_TYPE, type);
        args.putString(PARAM_PACKAGE_NAME, packageName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once if the host cannot receive selection callbacks, since refreshSelect calls
        // the listener without checking it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPosition = getArguments().getInt(PARAM_POSITION);
            mType = getArguments().getInt(PARAM_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        mRecyclerView = view.findViewById(R.id.rv_list_fragment);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When analytics reports disabled, the list is never built and mBaseQuickAdapter stays
        // null, so setSelect and refreshSelect return without doing anything.
        if (AnalyticsManager.getInstance().isDisabled()) {
            return;
        }
        // Kept for onActivityResult, which counts installed packages.
        packageManager=view.getContext().getPackageManager();
        initRecyclerView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void scroll() {
        if (mRecyclerView != null) {
            // Jumps to the first row without animating, and does nothing before the view exists.
            mRecyclerView.scrollToPosition(0);
        }
    }

    public void stop() {
        mRecyclerView.stopScroll();
    }

    /**
     * Checks or unchecks every JunkFile and PictureFile, then reports the new totals. Does nothing
     * before the list is built.
     */
    public void setSelect(boolean isChecked) {
        if (mBaseQuickAdapter == null)
            return;

        setAllChecked(isChecked);
        refreshSelect();
    }

    /**
     * For callers that changed the list data outside the adapter: redraws every row and recomputes
     * the totals.
     */
    public void refresh() {
        mBaseQuickAdapter.notifyDataSetChanged();
        refreshSelect();
    }

    /**
     * Walks the adapter data and sums the sizes of checked items, clearing checkedAll at the first
     * unchecked one. For example, JunkFiles of 1000 (checked) and 500 (unchecked) give a size of
     * 1000 and checkedAll false. Items of any other type change neither value.
     */
    private void refreshSelect() {
        if (mBaseQuickAdapter == null)
            return;

        long allSelectSize = 0;
        boolean checkedAll = true;
        boolean infoSelect = false;
        for (Object item : mBaseQuickAdapter.getData()) {
            if (item instanceof JunkFile) {
                if (((JunkFile) item).isChecked()) {
                    infoSelect = true;
                    allSelectSize += ((JunkFile) item).getFileSize();
                } else {
                    checkedAll = false;
                }
            }
            if (item instanceof AppJunk) {
                if (((AppJunk) item).checked) {
                    infoSelect = true;
                    allSelectSize += ((AppJunk) item).totalSize;
                } else {
                    checkedAll = false;
                }
            }
            if (item instanceof PictureFile) {
                if (((PictureFile) item).isChecked()) {
                    infoSelect = true;
                    allSelectSize += ((PictureFile) item).getFileSize();
                } else {
                    checkedAll = false;
                }
            }
        }
        // An empty list would otherwise leave checkedAll true, so it is forced to false.
        if (mBaseQuickAdapter.getData().size() == 0) {
            checkedAll = false;
        }
        // Sends -1 instead of 0 when nothing is checked, so the host can tell "none selected"
        // apart from selected items that add up to 0 bytes.
        mListener.refreshSelectSize(ListFragment.this, infoSelect ? allSelectSize : -1);
        mListener.refreshSelectStatus(ListFragment.this, checkedAll);
    }

    /**
     * AppJunk items keep their own checked flag, so after select-all they can still keep
     * checkedAll false in refreshSelect.
     */
    private void setAllChecked(boolean check) {
        for (Object item : mBaseQuickAdapter.getData()) {
            if (item instanceof JunkFile) {
                ((JunkFile) item).setChecked(check);
            }
            if (item instanceof PictureFile) {
                ((PictureFile) item).setChecked(check);
            }
        }
        // Redraws all cells so the bound checkboxes match the new flags.
        mBaseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Compares the installed-package count with the count stored in LauncherPrefs. A higher
        // count updates the stored value and marks the row saved in mInstallPostion as scanned.
        if (requestCode == 100) {
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            int count = packageInfoList.size();
            // more packages than before means the APK got installed
            if(count > LauncherPrefs.launcherCount){
                LauncherPrefs.launcherCount = count;
                List<?> items = mBaseQuickAdapter.getData();
                Object junk = items.get(mInstallPostion);
                if(junk instanceof AppJunk){
                    ((AppJunk) junk).scanned = true;
                    // Only that one row is redrawn, so the rest of the list does not flash.
                    mBaseQuickAdapter.notifyItemChanged(mInstallPostion);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Callbacks the host implements. Each call passes the reporting fragment as who, and a size of
     * -1 means no item is checked.
     */
    public interface OnFragmentInteractionListener {
        void refreshHeader(String title);
        void refreshSelectSize(ListFragment who, long size);
        void refreshSelectStatus(ListFragment who, boolean status);
    }
}
