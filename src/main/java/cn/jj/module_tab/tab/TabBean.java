/*
 * A plain data holder for one tab: private fields, each exposed by a getter and setter pair, with
 * no logic or validation.
 */
package cn.jj.module_tab.tab;

/**
 * 底栏一个 tab 的数据，由 Lua 传入的 json 解析（fastjson，键名同属性名）
 */
public class TabBean {
    /**
     * Every String field stays null, and dayNightModel stays 0, until its setter runs, so readers
     * must allow for missing values.
     */
    private String id;
    private String index;
    private String img_d;
    private String img_n;
    private String img;
    private String anim_in;
    private String anim_out;
    private String bgColor;
    private String nightBgColor;
    /**
     * The only numeric field; an absent value reads as 0, the same as an explicit 0.
     */
    private int dayNightModel;
    private String divPath;
    private String nightDivPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getImg_d() {
        return img_d;
    }

    public void setImg_d(String img_d) {
        this.img_d = img_d;
    }

    public String getImg_n() {
        return img_n;
    }

    public void setImg_n(String img_n) {
        this.img_n = img_n;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAnim_in() {
        return anim_in;
    }

    public void setAnim_in(String anim_in) {
        this.anim_in = anim_in;
    }

    public String getAnim_out() {
        return anim_out;
    }

    public void setAnim_out(String anim_out) {
        this.anim_out = anim_out;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getNightBgColor() {
        return nightBgColor;
    }

    public void setNightBgColor(String nightBgColor) {
        this.nightBgColor = nightBgColor;
    }

    public int getDayNightModel() {
        return dayNightModel;
    }

    /**
     * No range check: any int is stored.
     */
    public void setDayNightModel(int dayNightModel) {
        this.dayNightModel = dayNightModel;
    }

    public String getDivPath() {
        return divPath;
    }

    public void setDivPath(String divPath) {
        this.divPath = divPath;
    }

    public String getNightDivPath() {
        return nightDivPath;
    }

    public void setNightDivPath(String nightDivPath) {
        this.nightDivPath = nightDivPath;
    }
}
