/*
 * Collects display options for a web view, such as size, title bar appearance, orientation, back
 * button and cookie flags, as public fields. The same fields are also exposed through getters and
 * setters, and both paths read and write the same storage. Nothing is computed or checked here, so
 * any width, height or color string is kept exactly as given.
 */
package cn.jj.rn.discovery.model;

public class WebViewStyle {
    public boolean isBgTransparent;
    public int webViewWidth;
    public int webViewHeight;
    public float titleTextSize;
    /**
     * Kept as raw text; no color format is parsed or enforced here.
     */
    public String titleBgColor;
    /**
     * fullScreen, isLeftLoadUrl and isLandscape are set to false explicitly. The other booleans
     * are also false and the numeric fields are 0 by Java defaults, while the String fields start
     * as null.
     */
    public boolean fullScreen = false;
    public boolean isLeftLoadUrl = false;
    public String jsCallbackName;
    public boolean isLandscape = false;
    /**
     * Spelled titleBgHeigt in the field and in both accessors, so code referring to it must use
     * that spelling.
     */
    public int titleBgHeigt;
    public boolean isShowBottomTitle;
    public boolean isUseWebTitle;//是否使用网页内标题
    public boolean isShowNewBottom;
    public int titleBgWidth;
    /**
     * Plain int with no range check; it stays 0 unless a caller sets it.
     */
    public int rnVersion;
    public boolean isHideBack;
    public boolean isCleanCookie;


    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getTitleBgColor() {
        return titleBgColor;
    }

    public void setTitleBgColor(String titleBgColor) {
        this.titleBgColor = titleBgColor;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public int getWebViewHeight() {
        return webViewHeight;
    }

    public void setWebViewHeight(int webViewHeight) {
        this.webViewHeight = webViewHeight;
    }

    public int getWebViewWidth() {
        return webViewWidth;
    }

    public void setWebViewWidth(int webViewWidth) {
        this.webViewWidth = webViewWidth;
    }

    public boolean isLeftLoadUrl() {
        return isLeftLoadUrl;
    }

    /**
     * Boolean setters drop the is prefix from their field names, so setLeftLoadUrl writes
     * isLeftLoadUrl, while the matching getters keep the prefix.
     */
    public void setLeftLoadUrl(boolean leftLoadUrl) {
        isLeftLoadUrl = leftLoadUrl;
    }

    public boolean isBgTransparent() {
        return isBgTransparent;
    }

    public void setBgTransparent(boolean bgTransparent) {
        isBgTransparent = bgTransparent;
    }

    public String getJsCallbackName() {
        return jsCallbackName;
    }

    public void setJsCallbackName(String jsCallbackName) {
        this.jsCallbackName = jsCallbackName;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public int getTitleBgHeigt() {
        return titleBgHeigt;
    }

    public void setTitleBgHeigt(int titleBgHeigt) {
        this.titleBgHeigt = titleBgHeigt;
    }

    public boolean isShowBottomTitle() {
        return isShowBottomTitle;
    }

    public void setShowBottomTitle(boolean showBottomTitle) {
        isShowBottomTitle = showBottomTitle;
    }

    public boolean isUseWebTitle() {
        return isUseWebTitle;
    }

    public void setUseWebTitle(boolean useWebTitle) {
        isUseWebTitle = useWebTitle;
    }

    public boolean isShowNewBottom() {
        return isShowNewBottom;
    }

    public void setShowNewBottom(boolean showNewBottom) {
        isShowNewBottom = showNewBottom;
    }

    public int getTitleBgWidth() {
        return titleBgWidth;
    }

    public void setTitleBgWidth(int titleBgWidth) {
        this.titleBgWidth = titleBgWidth;
    }

    public int getRnVersion() {
        return rnVersion;
    }

    public void setRnVersion(int rnVersion) {
        this.rnVersion = rnVersion;
    }

    public boolean isHideBack() {
        return isHideBack;
    }

    public void setHideBack(boolean hideBack) {
        isHideBack = hideBack;
    }

    public boolean isCleanCookie() {
        return isCleanCookie;
    }

    public void setCleanCookie(boolean cleanCookie) {
        isCleanCookie = cleanCookie;
    }
}
