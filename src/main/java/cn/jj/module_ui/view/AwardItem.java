/*
 * Describes one award entry: its icon, name, count, description, bubble flags and label background
 * with its size. It also measures the description in display units, counting chars in
 * U+4E00–U+9FA5 as 2 and all others as 1, and reports whether that length exceeds half of
 * DESC_MAX_LEN.
 */
package cn.jj.module_ui.view;

public class AwardItem {
    public String mIconPath = null;// 奖励图标路径
    public String mName = null;// 奖励名称
    /**
     * These default to an empty string, so getDescLength returns 0 on a new item.
     */
    public String mCount = "";// 奖励数量
    public String mDesc = "";// 奖励说明
    public boolean mBubbleShow = false;// 弹出气泡说明
    public boolean mShowBubble = true;// 显示气泡说明
    public String mLabelBgPath = "img/720/award/award_label_bg.png";// 奖励名字背景路径
    public int mBgWidth = 126;// 背景宽度
    public int mBgHeight = 36;// 背景高度

    public final int DESC_MAX_LEN = 28;// 标签最大显示长度（汉字 2 字符长度，英文 1 字符长度）

    public String getIconPath() {
        return mIconPath;
    }

    public void setIconPath(String iconPath) {
        this.mIconPath = iconPath;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getCount() {
        return mCount;
    }

    public void setCount(String count) {
        this.mCount = count;
    }

    public String getDesc() {
        return mDesc;
    }

    public int getDescLength(){
        return getStringLen(mDesc);
    }

    /**
     * The limit is 28 / 2.0 = 14.0 and the test is strict. Eight Chinese chars measure 16 and give
     * true, while seven measure exactly 14 and give false.
     */
    public boolean isMultiline(){
        return DESC_MAX_LEN / 2.0 < getDescLength();
    }

    /**
     * Null is stored as is, and getDescLength then throws NullPointerException.
     */
    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public boolean isBubbleShow(){
        return mBubbleShow;
    }

    public void setBubbleShow(boolean show){
        mBubbleShow = show;
    }

    public boolean canShowBubble(){
        return mShowBubble;
    }

    public void setShowBubble(boolean show){
        mShowBubble = show;
    }

    public String getLabelBgPath() {
        return mLabelBgPath;
    }

    public void setLabelBgPath(String labelBgPath) {
        this.mLabelBgPath = labelBgPath;
    }

    public int getBgWidth() {
        return mBgWidth;
    }

    public void setBgWidth(int mBgWidth) {
        this.mBgWidth = mBgWidth;
    }

    public int getBgHeight() {
        return mBgHeight;
    }

    public void setBgHeight(int mBgHeight) {
        this.mBgHeight = mBgHeight;
    }

    /**
     * Each char is matched on its own as a one-char string, so "金币x10" measures 2 + 2 + 1 + 1 + 1
     * = 7.
     */
    private int getStringLen(String value){
        int valueLen = 0;
        String chinese = "[\u4e00-\u9fa5]";
        // 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
        for (int i = 0; i < value.length(); i++) {
            // 获取一个字符
            String temp = value.substring(i, i + 1);
            // 判断是否为中文字符
            if (temp.matches(chinese)) {
                // 中文字符长度为2
                valueLen += 2;
            } else {
                // 其他字符长度为1
                valueLen += 1;
            }
        }
        return valueLen;
    }
}
