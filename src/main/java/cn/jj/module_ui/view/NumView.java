/*
 * Shows a string as a row of images inside this LinearLayout, one ImageView per character, added
 * in string order. findRes maps the digits '0' to '9' and the letters 'y' and 'w' to drawables.
 * The one-argument constructor leaves mContext null and adds no children.
 */
package cn.jj.module_ui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jj.module_ui.R;

public class NumView extends LinearLayout {
    public Context mContext;

    public NumView(Context context) {
        super(context);
    }

    /**
     * num must not be null, because initView calls toCharArray on it. An empty string adds no
     * children.
     */
    public NumView(Context context, String num) {
        super(context);
        // Must be set before initView, which creates every ImageView with this context.
        mContext = context;
        initView(num);
    }

    private void initView(String num) {
        char[] chars = num.toCharArray();
        for (char c : chars) {
            System.out.println(c + ", ");
            ImageView v = new ImageView(mContext);
            // A character with no mapping gives 0, and its ImageView is still added, with resource
            // id 0.
            int res = findRes(c);
            v.setImageResource(res);
            addView(v);
        }

    }

    /**
     * Static, so it works without an instance. The match is case-sensitive, so 'Y' and 'W' return
     * 0 like any other character with no mapping.
     */
    public static int findRes(final char c) {
        int res = 0;

        switch (c) {
            case '0': {
                res = R.drawable.ware_item_num_0;
                break;
            }
            case '1': {
                res = R.drawable.ware_item_num_1;
                break;
            }
            case '2': {
                res = R.drawable.ware_item_num_2;
                break;
            }
            case '3': {
                res = R.drawable.ware_item_num_3;
                break;
            }
            case '4': {
                res = R.drawable.ware_item_num_4;
                break;
            }
            case '5': {
                res = R.drawable.ware_item_num_5;
                break;
            }
            case '6': {
                res = R.drawable.ware_item_num_6;
                break;
            }
            case '7': {
                res = R.drawable.ware_item_num_7;
                break;
            }
            case '8': {
                res = R.drawable.ware_item_num_8;
                break;
            }
            case '9': {
                res = R.drawable.ware_item_num_9;
                break;
            }
            case 'y': {
                res = R.drawable.ware_item_num_y;
                break;
            }
            case 'w': {
                res = R.drawable.ware_item_num_w;
                break;
            }
        }

        return res;
    }
}
