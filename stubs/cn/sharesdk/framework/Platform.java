// Stand-in for ShareSDK's Platform (not served by the registry). No client app of a platform is
// present here, so every share answers onError.
package cn.sharesdk.framework;

import android.app.Activity;

import java.util.HashMap;

/**
 * Share parameters sit in one plain key-to-value map, and toMap hands back that same map rather
 * than a copy; getShareType gives 0 when no type was set. share ignores its parameters and reports
 * an ACTION_SHARE failure through onError only when a listener is set; without one, nothing
 * happens.
 */
public class Platform {
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_VIDEO = 6;
    public static final int SHARE_WXMINIPROGRAM = 11;
    public static final int WXMINIPROGRAM_TYPE_RELEASE = 0;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void share(ShareParams sp) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " client not installed"));
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> map = new HashMap<>();

        private Object get(String k) { return map.get(k); }

        public void setTitle(String v) { map.put("title", v); }
        public String getTitle() { return (String) get("title"); }
        public void setText(String v) { map.put("text", v); }
        public String getText() { return (String) get("text"); }
        public void setUrl(String v) { map.put("url", v); }
        public String getUrl() { return (String) get("url"); }
        public void setTitleUrl(String v) { map.put("titleUrl", v); }
        public void setImageUrl(String v) { map.put("imageUrl", v); }
        public String getImageUrl() { return (String) get("imageUrl"); }
        public void setImagePath(String v) { map.put("imagePath", v); }
        public String getImagePath() { return (String) get("imagePath"); }
        public void setImageArray(String[] v) { map.put("imageArray", v); }
        public String[] getImageArray() { return (String[]) get("imageArray"); }
        public void setFilePath(String v) { map.put("filePath", v); }
        public String getFilePath() { return (String) get("filePath"); }
        public void setVideoPathArray(String[] v) { map.put("videoPathArray", v); }
        public void setShareType(int v) { map.put("shareType", v); }
        public int getShareType() { Object v = get("shareType"); return v == null ? 0 : (Integer) v; }
        public void setWxPath(String v) { map.put("wxPath", v); }
        public String getWxPath() { return (String) get("wxPath"); }
        public void setWxUserName(String v) { map.put("wxUserName", v); }
        public String getWxUserName() { return (String) get("wxUserName"); }
        public void setWxMiniProgramType(int v) { map.put("wxMiniProgramType", v); }
        public void setWxWithShareTicket(boolean v) { map.put("wxWithShareTicket", v); }
        public void setActivity(Activity v) { map.put("activity", v); }

        public HashMap<String, Object> toMap() {
            return map;
        }
    }
}
