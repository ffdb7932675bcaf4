/*
 * Holds the settings for an animated dialog: a folder and file for a one-time popup animation, a
 * folder and file for a looping animation, and repeat and full-screen flags. The paths start null
 * and both flags start true.
 */
package cn.jj.module_ui.view;

public class AnimDialogBean {
    public String mPopupAnimFolder = null;// 首次弹出的动画文件夹
    public String mPopupAnimPath = null;// 首次弹出的动画文件
    public String mLoopAnimFolder = null;// 循环播放的动画文件夹
    public String mLoopAnimPath = null;// 循环播放的动画文件
    public boolean bRepeat = true;// 循环播放
    public boolean bZoomIn = true;// 是否全屏动画

    public String getPopupAnimFolder() {
        return mPopupAnimFolder;
    }

    /**
     * Null is ignored here and in the other path setters, so once a path is set it can only be
     * cleared by assigning the public field directly.
     */
    public void setPopupAnimFolder(String popupAnimFolder) {
        if(popupAnimFolder != null){
            this.mPopupAnimFolder = popupAnimFolder;
        }
    }

    public String getPopupAnimPath() {
        return mPopupAnimPath;
    }

    public void setPopupAnimPath(String popupAnimPath) {
        if(popupAnimPath != null){
            this.mPopupAnimPath = popupAnimPath;
        }
    }

    public String getLoopAnimFolder() {
        return mLoopAnimFolder;
    }

    public void setLoopAnimFolder(String loopAnimFolder) {
        if(loopAnimFolder != null){
            this.mLoopAnimFolder = loopAnimFolder;
        }
    }

    public String getLoopAnimPath() {
        return mLoopAnimPath;
    }

    public void setLoopAnimPath(String loopAnimPath) {
        if(loopAnimPath != null){
            this.mLoopAnimPath = loopAnimPath;
        }
    }

    public boolean isRepeat() {
        return bRepeat;
    }

    public void setRepeat(boolean repeat) {
        this.bRepeat = repeat;
    }

    public boolean isZoomIn() {
        return bZoomIn;
    }

    public void setZoomIn(boolean zoomIn) {
        this.bZoomIn = zoomIn;
    }
}
