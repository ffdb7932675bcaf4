/*
 * Holds the content of a payment dialog: title, price, gift and tip texts, image paths, layout
 * sizes and an ordered list of pay options with one selected index. refreshChooseData marks the
 * chosen ChargeItem, and getPayTypeStr packs that choice plus the raw pay parameter and list
 * strings into JSON. Many string setters ignore null, and some also ignore empty strings, so
 * defaults survive missing input.
 */
package cn.jj.module_ui.view;

import android.text.TextUtils;

import cn.jj.module_ui.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChargeDialogBean {

    /**
     * Raw values; unlike ChargeItem, this class does not pass its sizes through
     * ToolUtils.getDimens.
     */
    public int mWidth = 720;
    public int mHeight = 810;
    public String mTitle = null;
    public String mRmb = null;
    public String mGift = null;
    public String mTip = null;
    public String mBgPath = "";
    public String mGoodNum = "";
    public String mGoodName = "";
    /**
     * Order matters: mChooseIndex and refreshChooseData address items by position.
     */
    public List<ChargeItem> mPayList = new ArrayList();
    public int mChooseIndex = 0;
    public String mResDir = "common";
    public String mListBgPath = "";
    public int mListHeight = 330;
    public String mPayParamStr = null;
    public String mPayListStr = null;
    public int mTopTotalHeight = 211;//顶栏总高度
    public int mDisplayType = 1;

    public String mGoodsPath = "";
    public String mRmbPath = "";
    public String mUnitPath = "";
    public String mSVIPPath = "";
    /**
     * Defaults to 2, the value of TYPE_CONTINUE_MONTH.
     */
    public int mSVIPType = 2;

    public static final int TYPE_CONTINUE_MONTH = 2;
    public static final int TYPE_PACKAGE_YEAR = 3;


    public int getWidth() {
        return mWidth;
    }


    public void setWidth(int width) {
        this.mWidth = width;
    }


    public int getHeight() {
        return mHeight;
    }


    public void setHeight(int height) {
        this.mHeight = height;
    }

    public int getTopHeight() {
        return mTopTotalHeight;
    }

    public void setTopHeight(int topHeight) {
        this.mTopTotalHeight = topHeight;
    }

    public int getDisplayType() {
        return mDisplayType;
    }

    public void setDisplayType(int type) {
        this.mDisplayType = type;
    }

    public String getGoodsPath() {
        return this.mGoodsPath;
    }

    public void setGoodsPath(String path) {
        this.mGoodsPath = path;
    }

    public String getRmbPath() {
        return this.mRmbPath;
    }

    public void setRmbPath(String rmb) {
        this.mRmbPath = rmb;
    }

    public String getUnitPath() {
        return this.mUnitPath;
    }

    public void setUnitPath(String path) {
        this.mUnitPath = path;
    }

    public String getSVIPPath() {
        return this.mSVIPPath;
    }

    public void setSVIPPath(final String path) {
        this.mSVIPPath = path;
    }

    public int getSVIPType() {
        return this.mSVIPType;
    }

    public void setSVIPType(final int type) {
        this.mSVIPType = type;
    }

    public String getTitle() {
        return mTitle;
    }


    /**
     * Null is ignored but an empty title is stored, and BuildBean's charge check rejects only
     * null.
     */
    public void setTitle(String title) {
        if (null != title) {
            this.mTitle = title;
        }
    }


    public String getResDir() {
        return mResDir;
    }


    public void setResDir(String dir) {
        if (null != dir) {
            this.mResDir = dir;
        }
    }

    public String getBg() {
        return mBgPath;
    }


    /**
     * Null and empty input both leave the previous value, initially "", in place; setGoodNum,
     * setGoodName and setListBg follow the same rule.
     */
    public void setBg(String bg) {
        if (!TextUtils.isEmpty(bg)) {
            this.mBgPath = bg;
        }
    }

    public String getGoodNum() {
        return mGoodNum;
    }


    public void setGoodNum(String goodNumPath) {
        if (!TextUtils.isEmpty(goodNumPath)) {
            this.mGoodNum = goodNumPath;
        }
    }

    public String getGoodName() {
        return mGoodName;
    }


    public void setGoodName(String goodPath) {
        if (!TextUtils.isEmpty(goodPath)) {
            this.mGoodName = goodPath;
        }
    }

    public String getRmb() {
        return mRmb;
    }


    /**
     * mRmb starts null and empty input is ignored, so through this setter it becomes non-null only
     * with real text.
     */
    public void setRmb(String rmb) {
        if (!TextUtils.isEmpty(rmb)) {
            this.mRmb = rmb;
        }
    }


    public String getGift() {
        return mGift;
    }


    public void setGift(String gift) {
        if (null != gift) {
            this.mGift = gift;
        }
    }


    public String getTip() {
        return mTip;
    }


    public void setTip(String tip) {
        if (null != tip) {
            this.mTip = tip;
        }
    }


    public String getListBg() {
        return mListBgPath;
    }


    public void setListBg(String bg) {
        if (!TextUtils.isEmpty(bg)) {
            this.mListBgPath = bg;
        }
    }

    public int getListHeight() {
        return mListHeight;
    }

    public void setListHeight(int height) {
        this.mListHeight = height;
    }

    public void setPayParamStr(String payparam) {
        if (null != payparam) {
            this.mPayParamStr = payparam;
        }
    }

    public void setPayListStr(String paylist) {
        if (null != paylist) {
            this.mPayListStr = paylist;
        }
    }


    public ChargeItem getPayItem(int index) {
        return mPayList.get(index);
    }


    public void addPayItem(ChargeItem item) {
        if (null != item) {
            mPayList.add(item);
        }
    }


    /**
     * Later items shift down one position and mChooseIndex is not adjusted, so it then refers to
     * the item that moved into that slot; an index outside the list throws.
     */
    public void removePayItem(int index) {
        mPayList.remove(index);
    }


    public List<ChargeItem> getPayList() {
        return mPayList;
    }

    /**
     * True only when the list holds at least one item.
     */
    public boolean hasPayConfig() {
        if (null != mPayList && 0 < mPayList.size()) {
            return true;
        }

        return false;
    }


    public int getChooseIndex() {
        return mChooseIndex;
    }


    /**
     * Negative values are ignored, but there is no upper bound and the items' chosen flags are
     * left as they were; refreshChooseData updates both the index and the flags.
     */
    public void setChooseIndex(int index) {
        if (0 <= index) {
            this.mChooseIndex = index;
        }
    }


    /**
     * Sets the index without range checks and marks exactly that item chosen, clearing the rest.
     * For example, index 1 on three items gives false, true, false, while an out-of-range index
     * clears every flag.
     */
    public void refreshChooseData(int index) {
        mChooseIndex = index;

        int size = mPayList.size();
        for (int i = 0; i < size; i++) {
            ChargeItem temp = mPayList.get(i);

            if (i == index) {
                temp.setChoose(true);
            } else {
                temp.setChoose(false);
            }
        }
    }


    /**
     * Looks up the item at mChooseIndex and writes its pay type under "choosePayTpe", then adds
     * payParam and payList only when they were set. If the list is empty or the index is out of
     * range, getPayItem throws, the exception is printed and "" is returned.
     */
    public String getPayTypeStr() {
        String result = "";

        try {
            JSONObject json = new JSONObject();
            ChargeItem item = getPayItem(mChooseIndex);
            json.put("choosePayTpe", item.getPayType());

            if (null != mPayParamStr) {
                json.put("payParam", mPayParamStr);
            }


            if (null != mPayListStr) {
                json.put("payList", mPayListStr);
            }


            result = json.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }
}
