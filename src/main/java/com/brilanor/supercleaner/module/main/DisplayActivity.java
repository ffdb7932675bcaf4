/*
 * Shows one of two text pages, chosen by the "display_type" intent extra. Type 102 shows the
 * privacy text with the switch hidden. Type 103 shows the terms text with a switch bound to the
 * stored IS_UX_OFF flag. init reads the extra before building the view, because initView branches
 * on it.
 */
package com.brilanor.supercleaner.module.main;

import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.util.SharedPrefs;

public class DisplayActivity extends BaseActivity {

    /**
     * Either 102 or 103 for a known page, and 0 when the extra is absent.
     */
    public int mDisplayType;
    public String pageName;
    /**
     * The stored value is the inverse of the switch state.
     */
    public static final String IS_UX_OFF = "is_ux_off";

    private void initData(){
        mDisplayType = getIntent().getIntExtra("display_type",0);
    }

    private void initView(){
        TextView textView = findViewById(R.id.tv_display_content);
        TextView textHeader = findViewById(R.id.tv_display_header);
        Switch mSwitch = findViewById(R.id.switch_display_title);
        // Any other value matches no case, so pageName stays null and the header is set to null.
        switch (mDisplayType){
            case 102:
                pageName = getString(R.string.clean_terms_and_privacy_policy);
                mSwitch.setVisibility(View.GONE);
                textView.setText(Html.fromHtml(getString(R.string.privacy_content)));
                break;
            case 103:
                pageName = getString(R.string.clean_ux_improvement);
                textView.setText(Html.fromHtml(getString(R.string.terms_content)));
                mSwitch.setVisibility(View.VISIBLE);
                // The switch is on when IS_UX_OFF is false or unset.
                mSwitch.setChecked(!SharedPrefs.getBoolean(IS_UX_OFF));
                mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isCkecked) {
                        // Turning the switch off passes false, so IS_UX_OFF is stored as true.
                        SharedPrefs.putBoolean(IS_UX_OFF, !isCkecked);
                    }
                });

                break;
        }
        textHeader.setText(pageName);
        mButton.setText(pageName);
    }

    @Override
    public void init() {
        initData();
        initView();
    }

    @Override
    public int layoutContentId() {
        return R.layout.activity_display;
    }

    @Override
    public boolean onDoubleBackClick() {
        return false;
    }
}
