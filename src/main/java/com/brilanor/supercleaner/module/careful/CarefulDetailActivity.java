/*
 * Shows one app's stored files on four pages (video, picture, file, audio) of a `ViewPager` kept
 * in step with a radio group and a select-all check box. The presenter loads the records, and
 * `getComplete` then builds the four `ListFragment`s. The fragments report their selected size and
 * select-all state back through the listener methods; these are kept in maps keyed by fragment and
 * drive the bottom button and the check box. Pressing clean shows a tip dialog once per package,
 * then starts the presenter's clean behind a progress dialog that `cleanComplete` dismisses after
 * every page refreshes.
 */
package com.brilanor.supercleaner.module.careful;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import com.brilanor.supercleaner.util.CleanDialogs;
import com.brilanor.supercleaner.util.SharedPrefs;
import com.brilanor.supercleaner.util.SizeFormatter;
import com.brilanor.supercleaner.util.ToastUtil2;
import com.brilanor.supercleaner.widget.DefaultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarefulDetailActivity extends BaseActivity implements ListFragment.OnFragmentInteractionListener, CarefulContract.View {
    public static final String TAG_PACKAGE = "packageName";
    public static final String TAG_TITLE = "title";
    public CarefulPresenter mPresenter;
    public RadioGroup mRadioGroup;
    public TextView mTitle;
    public TextView mSize;
    public AlertDialog mCleanDialog;
    /**
     * Index-aligned with the pages and with `titles`: 0 video, 1 picture, 2 file, 3 audio.
     */
    public RadioButton[] mRadioButtons = new RadioButton[4];
    public Button mClean;
    public int mPosition;
    public String mPackageName;
    public String[] titles;
    public String mTitleString;
    public List<ListFragment> mFragments = new ArrayList<>();
    /**
     * Selected bytes reported by each fragment; a value of -1 counts as nothing selected.
     */
    public Map<ListFragment, Long> mSizes = new HashMap<>();
    public ViewPager mViewPager;
    /**
     * Select-all state per fragment, read back when the page changes.
     */
    public Map<ListFragment, Boolean> mStatus = new HashMap<>();
    public CheckBox mCheckBox;
    public AlertDialog alertDialog;

    @Override
    public int layoutContentId() {
        return R.layout.activity_careful_desc;
    }

    @Override
    public void init() {
        // `initData` runs first because `initView` needs the title and the presenter.
        initData();
        initView();
    }

    private void initData() {
        mPackageName = getIntent().getStringExtra(TAG_PACKAGE);
        mTitleString = getIntent().getStringExtra(TAG_TITLE);
        titles = new String[]{
                getString(R.string.clean_video),
                getString(R.string.clean_picture),
                getString(R.string.clean_file),
                getString(R.string.clean_audio),
        };
        mPresenter = new CarefulPresenter(this, mPackageName);
    }

    private void initView() {
        mViewPager = findViewById(R.id.vp_careful_desc);
        mClean = findViewById(R.id.bt_desc_bottom);
        mRadioGroup = findViewById(R.id.rg_careful);
        mTitle = findViewById(R.id.tv_title_detail);
        mSize = findViewById(R.id.tv_size_detail);
        mCheckBox = findViewById(R.id.cb_all_detail);
        mRadioButtons[0] = findViewById(R.id.rb_video);
        mRadioButtons[1] = findViewById(R.id.rb_picture);
        mRadioButtons[2] = findViewById(R.id.rb_file);
        mRadioButtons[3] = findViewById(R.id.rb_audio);

        mTitle.setText(mTitleString);
        mButton.setText(mTitleString);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all applies only to the page now shown.
                mFragments.get(mViewPager.getCurrentItem()).setSelect(mCheckBox.isChecked());
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked radio id to its index and moves the pager there.
                for (int j = 0; j < mRadioButtons.length; j++) {
                    if (mRadioButtons[j].getId() == i) {
                        mViewPager.setCurrentItem(j);
                        break;
                    }
                }

            }
        });

        // A limit of 4 keeps every page alive, so all fragments stay attached and can report their
        // sizes.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mPosition = i;
                refreshBottom();
                // Restores this page's select-all state and marks its radio button, keeping both
                // controls in step after a swipe.
                mCheckBox.setChecked(mStatus.get(mFragments.get(i)));
                mRadioButtons[i].setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        gotoContent();

        mClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip dialog is shown only the first time for each package
                if (SharedPrefs.getLong(mPackageName + "HasShow") == 1007) {
                    clean();
                } else {
                    SharedPrefs.putLong(mPackageName + "HasShow", 1007);
                    alertDialog = new DefaultDialog(CarefulDetailActivity.this)
                            .hideKey()
                            .setContent(getString(R.string.clean_tip))
                            .setRightButton(getString(R.string.clean), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    clean();
                                }
                            })
                            .hideLeftButton()
                            .show();
                }
            }
        });
        // Loading starts last, after the pager and listeners are set up that `getComplete` relies
        // on.
        mPresenter.getAll(mPackageName);
    }

    /**
     * After 500 ms, jumps without animation to the first page whose fragment has files, so a later
     * value of `hasJunks` is taken into account. If no fragments exist yet or none has files, the
     * page stays put.
     */
    private void gotoContent() {
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mFragments.size(); i++) {
                    if (mFragments.get(i).hasJunks) {
                        mViewPager.setCurrentItem(i, false);
                        break;
                    }
                }
            }
        }, 500);
    }

    public static void start(Context context, String packageName, String title) {
        Intent intent = new Intent(context, CarefulDetailActivity.class);
        intent.putExtra(TAG_PACKAGE, packageName);
        intent.putExtra(TAG_TITLE, title);
        context.startActivity(intent);
    }


    @Override
    public void refreshHeader(String size) {

    }

    @Override
    public void cleanComplete() {
        for (ListFragment fragment : mFragments) {
            fragment.refresh();
        }
        mCleanDialog.dismiss();
        ToastUtil2.showToast(getString(R.string.clean_finish));
    }

    @Override
    public void getComplete() {
        // The second arguments 3, 1, 4, 2 are the type codes the presenter sorts into video,
        // picture, file and audio lists, matching the order of `titles` and the radio buttons.
        ListFragment fragment1 = ListFragment.newInstance(-1, 3, mPackageName);
        ListFragment fragment2 = ListFragment.newInstance(-1, 1, mPackageName);
        ListFragment fragment3 = ListFragment.newInstance(-1, 4, mPackageName);
        ListFragment fragment4 = ListFragment.newInstance(-1, 2, mPackageName);
        mFragments.add(fragment1);
        mFragments.add(fragment2);
        mFragments.add(fragment3);
        mFragments.add(fragment4);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        // Initial jump to the first page with files; `gotoContent` repeats the same search later.
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i).hasJunks) {
                mViewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    @Override
    public void refreshSelectSize(ListFragment listFragment, long size) {
        mSizes.put(listFragment, size);
        refreshBottom();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.close();
        }
        super.onDestroy();
    }

    /**
     * Adds every value other than -1 and enables the button if any page reported such a value,
     * even 0. Example: {2 MB, -1, 0} gives 2 MB and an enabled button.
     */
    public void refreshBottom() {
        long size = 0;
        boolean enable = false;
        for (Long s : mSizes.values()) {
            if (s != -1) {
                size += s;
                enable = true;
            }
        }
        mClean.setEnabled(enable);


        mClean.setText(String.format(getString(R.string.clean_confirm_clean), SizeFormatter.formatSize(size)));
        mSize.setText(String.format(getString(R.string.clean_confirm_clean2), SizeFormatter.formatSize(size)));
    }

    @Override
    public Context getContextForDb() {
        return this;
    }

    @Override
    public void refreshSelectStatus(ListFragment listFragment, boolean selected) {
        mStatus.put(listFragment, selected);
        Boolean status = mStatus.get(mFragments.get(mPosition));
        if (status != null)
        mCheckBox.setChecked(status);
    }

    /**
     * The progress dialog is created once and shown again on later cleans; the presenter's work
     * runs off the main thread.
     */
    private void clean() {
        if (mCleanDialog == null) {
            mCleanDialog = CleanDialogs.showCleanDialog(this);
        } else {
            mCleanDialog.show();
        }
        mPresenter.clean();
    }

    @Override
    public boolean onDoubleBackClick() {
        return false;
    }
}
