/*
 * Lists scanned pictures on four swipeable pages, lets the user select them and deletes the
 * selection. init() wires the views and creates the presenter. The presenter's scan ends in
 * getComplete(), which only then builds the four ListFragment pages and the pager adapter. The
 * fragments report back through refreshSelectStatus and refreshSelectSize, which fill mStatus and
 * mSizes, and refreshBottom() sums those sizes into the clean button and size label. The clean
 * button runs the presenter's clean() behind a progress dialog, cleanComplete() refreshes every
 * page, and onDestroy() closes the presenter.
 */
package com.brilanor.supercleaner.module.picture;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.module.careful.ListFragment;
import com.brilanor.supercleaner.util.CleanDialogs;
import com.brilanor.supercleaner.util.SharedPrefs;
import com.brilanor.supercleaner.util.SizeFormatter;
import com.brilanor.supercleaner.util.ToastUtil2;
import com.brilanor.supercleaner.widget.DefaultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片页面
 */
public class PictureActivity extends BaseActivity implements ListFragment.OnFragmentInteractionListener, PictureContract.View {

    public CheckBox mCheckBox;// 全选
    public TextView mTitle;//标题
    public TextView mSize;//大小信息
    public RadioGroup mRadioGroup;//导航条目
    public Button mClean;// 底部清除按钮
    /**
     * Index i in this array is the tab for pager page i, so it must stay in the same order as
     * mFragments.
     */
    public RadioButton[] mRadioButtons = new RadioButton[4];// 导航条按钮
    public List<ListFragment> mFragments = new ArrayList<>();//所有的fragment集合
    public ViewPager mViewPager;// 页面切换
    /**
     * A value of -1 means that fragment has nothing selected, and refreshBottom skips it.
     */
    public Map<ListFragment, Long> mSizes = new HashMap<>();//每个条目选中之后中的大小
    /**
     * Read on each page switch to restore the select-all checkbox for the page being shown.
     */
    public Map<ListFragment, Boolean> mStatus = new HashMap<>();//每个条目的选中状态
    /**
     * Set by onPageSelected and read by refreshSelectStatus to decide which fragment the checkbox
     * mirrors.
     */
    public int mPosition;//当前项的索引位置
    public PicturePresenter mPresenter;//加载和清除图片的逻辑类
    public AlertDialog mCleanDialog;//清除中 弹出框
    /**
     * Kept in a field so the dialog's own button listener can dismiss it.
     */
    public AlertDialog alertDialog;

    @Override
    public int layoutContentId() {
        return R.layout.activity_picture;
    }

    /**
     * 具体的初始化
     */
    @Override
    public void init() {
        //初始化view
        mViewPager = findViewById(R.id.vp_careful_desc);
        mClean = findViewById(R.id.bt_desc_bottom);
        mRadioGroup = findViewById(R.id.rg_careful);
        mRadioButtons[0] = findViewById(R.id.rb_video);
        mRadioButtons[1] = findViewById(R.id.rb_picture);
        mRadioButtons[2] = findViewById(R.id.rb_file);
        mRadioButtons[3] = findViewById(R.id.rb_audio);
        mTitle = findViewById(R.id.tv_title_detail);
        mSize = findViewById(R.id.tv_size_detail);
        mCheckBox = findViewById(R.id.cb_all_detail);
        //初始化类
        mPresenter = new PicturePresenter(this);
        mTitle.setText(getString(R.string.clean_pic_ma));
        mButton.setText(getString(R.string.clean_pic_ma));
        initView();
    }

    /**
     * 界面各类的初始化
     */
    private void initView() {
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all applies only to the page currently shown, passing the checkbox's new
                // checked state.
                ListFragment fragment = mFragments.get(mViewPager.getCurrentItem());
                fragment.setSelect(mCheckBox.isChecked());
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked tab to its array index and moves the pager there;
                // onPageSelected then checks that same tab, which keeps tabs and pages in step
                // whichever side changed first.
                for (int i = 0; i < mRadioButtons.length; i++) {
                    RadioButton radioButton = mRadioButtons[i];
                    if (radioButton.getId() == checkedId) {
                        mViewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
        });
        // With four pages, a limit of 4 keeps every page attached, so each fragment's selection
        // survives switching tabs.
        mViewPager.setOffscreenPageLimit(4);//不销毁页面
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // mPosition is set first because the checkbox update below and refreshSelectStatus
                // both read it.
                mPosition = position;
                refreshBottom();
                mCheckBox.setChecked(mStatus.get(mFragments.get(mPosition)));
                mRadioButtons[position].setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tip dialog appears only once: the first press stores 1007L under
                // "pictureHasShow" before showing the tip, and later presses find that value and
                // clean directly.
                if (SharedPrefs.getLong("pictureHasShow") == 1007L) {
                    clean();
                } else {
                    SharedPrefs.putLong("pictureHasShow", 1007L);
                    alertDialog = new DefaultDialog(PictureActivity.this)
                            .hideKey()
                            .setContent(getString(R.string.clean_tip))
                            .setRightButton(getString(R.string.clean), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.dismiss();
                                    clean();
                                }
                            })
                            .hideLeftButton()
                            .show();
                }
            }
        });
        mPresenter.getAllPicture();
    }

    /**
     * 刷新底部
     */
    public void refreshBottom() {
        // Sums every reported size except -1. For example, sizes {2048, -1, 0} give size 2048 and
        // hasSelect true; a fragment reporting 0 still counts as having a selection.
        long size = 0;
        boolean hasSelect = false;
        for (Long i : mSizes.values()) {
            if (i != -1) {
                size += i;
                hasSelect = true;
            }
        }
        // The button stays disabled until at least one fragment reports a size other than -1.
        mClean.setEnabled(hasSelect);
        mClean.setText(String.format(getString(R.string.clean_confirm_clean), SizeFormatter.formatSize(size)));
        mSize.setText(String.format(getString(R.string.clean_confirm_clean2), SizeFormatter.formatSize(size)));
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.close();
        }
        super.onDestroy();
    }

    /**
     * 刷新当前CheckBox的数据
     */
    @Override
    public void refreshSelectStatus(ListFragment fragment, boolean select) {
        // Status is stored for every fragment, but the checkbox shows only the current page's
        // entry, so updates from other pages leave it unchanged.
        mStatus.put(fragment, select);
        Boolean sta = mStatus.get(mFragments.get(mPosition));
        if (sta != null) {
            mCheckBox.setChecked(sta);
        }
    }

    /**
     * 刷新当前CheckBox的条目大小
     */
    @Override
    public void refreshSelectSize(ListFragment fragment, long size) {
        // Recomputes the bottom totals after each change to a fragment's selected size.
        mSizes.put(fragment, size);
        refreshBottom();
    }

    /**
     * 刷新头部，此页面不处理
     */
    @Override
    public void refreshHeader(String title) {

    }

    //----------------------------PictureView--------------------------------
    /**
     * 点击清理
     */
    private void clean() {

        // The progress dialog is created on the first clean and reused for later ones.
        if (mCleanDialog == null) {
            mCleanDialog = CleanDialogs.showCleanDialog(PictureActivity.this);
        } else {
            mCleanDialog.show();
        }
        // The deletion runs on a background thread, and the presenter calls cleanComplete on the
        // main thread when it ends.
        mPresenter.clean();
    }

    /**
     * 清理完成的回调
     */
    @Override
    public void cleanComplete() {
        // Every page is refreshed, because the deletion covers selections on all four.
        for (ListFragment fragment : mFragments) {
            //清理完成后刷新列表条目
            fragment.refresh();
        }
        mCleanDialog.dismiss();
        ToastUtil2.showToast(getString(R.string.clean_finish));
    }

    /**
     * 扫描完成的回调
     */
    @Override
    public void getComplete() {
        //获得所有的类型
        ListFragment shot = ListFragment.newInstance(-2, 11);
        // The second arguments 11 to 14 are the same type codes the presenter uses to sort
        // database rows into its four lists, in the same order as the tabs.
        ListFragment camera = ListFragment.newInstance(-2, 12);
        ListFragment video = ListFragment.newInstance(-2, 13);
        ListFragment other = ListFragment.newInstance(-2, 14);
        mFragments.add(shot);
        mFragments.add(camera);
        mFragments.add(video);
        mFragments.add(other);
        // The pages are created only here, after the scan, so the adapter is set once the data is
        // loaded.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        //默认选中第一个有垃圾的页面
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i).hasJunks) {
                mViewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    /**
     * 获得上下文
     */
    @Override
    public Context getContextForDb() {
        // The presenter uses this context to open its picture database.
        return this;
    }

    @Override
    public boolean onDoubleBackClick() {
        return false;
    }
}
