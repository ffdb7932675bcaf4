/*
 * Bridges a WebView page to native code. Most bridge methods pack their arguments into an
 * android.os.Message and post it to the Handler given to the constructor: what, arg1 and arg2
 * carry codes, and obj or a Bundle carries data. That handler then opens pages, the gallery, the
 * camera, sharing or login. The rest answer the page directly: bundled script assets, the shared
 * head-image value, selected album pictures, contacts, and audio recording and playback. Dialing
 * and recording first ask for a runtime permission, and the callback acts once the answer is
 * known.
 */
package cn.jj.module_web;

import android.Manifest;
import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.jj.common.album.AlbumUtil;
import cn.jj.common.album.ImConstant;
import cn.jj.common.audio.MediaRecordUtil;
import cn.jj.common.audio.VoicePlayer;
import cn.jj.common.log.JJLog;
import cn.jj.common.permission.JJPermissionManager;
import cn.jj.common.permission.JJPermissionResponseInterface;
import cn.jj.common.utils.AppUtil;
import cn.jj.common.utils.ClipboardUtils;
import cn.jj.common.utils.ContactUtil;
import cn.jj.common.utils.FileUtil;
import cn.jj.module_web.define.WebDefine;
import cn.jj.module_web.manager.WebManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * One instance is bound to one Activity and one Handler; handler must be non-null before the page
 * calls any posting method, since each of them calls handler.sendMessage without a check.
 */
public class JavaScriptInterface {
    public Activity context;
    /**
     * Receives every Message built here; what is WebDefine.SET_PAGE or WebDefine.USER_EVENT, and
     * for USER_EVENT arg1 names the event. Bridge methods are invoked off the main thread, so work
     * that touches views is handed to this handler's looper.
     */
    public Handler handler;
    /**
     * The single voice player created by startPlaying; each new play replaces it, and stopPlaying
     * leaves it assigned.
     */
    public VoicePlayer player;
    /**
     * Read at call time by openPhotoLib and openCamera and copied into their bundles, so native
     * code must set it before the page opens the gallery or camera.
     */
    public boolean isSinglePic = false;

    public JavaScriptInterface(Activity context, Handler handler) {
        this.context = context;
        this.handler = handler;
        if (JJLog.isDebugOn()) {
            JJLog.d("JavaScriptInterface", "JavaScriptInterface context 0");
        }
    }

    /**
     * Posts SET_PAGE with num in arg1 and no obj; the two-argument overload below also fills obj.
     */
    @JavascriptInterface
    public void and_gotopage(int num) {
        if (JJLog.isDebugOn()) {
            JJLog.d("JavaScriptInterface", "and_gotopage 0");
        }
        Message message = new Message();
        message.what = WebDefine.SET_PAGE;
        message.arg1 = num;
        handler.sendMessage(message);
    }

    /**
     * Stores a fresh random value in the static WebManager.headimg, so each call gives getimage a
     * new number the page can compare with the last one; tag travels in arg2 of MSG_SET_HEADIMG.
     */
    @JavascriptInterface
    public void setimage(int tag) {
        WebManager.headimg = Math.random();
        Message message = new Message();
        message.what = WebDefine.USER_EVENT;
        message.arg1 = WebDefine.MSG_SET_HEADIMG;
        message.arg2 = tag;
        handler.sendMessage(message);
    }

    /**
     * Returns the value last stored by setimage; it is static, so every instance sees the same
     * number.
     */
    @JavascriptInterface
    public double getimage() {
        return WebManager.headimg;
    }

    /**
     * H5调用此方法，加载URL地址
     *
     * @param num 主要数据
     * @param str 链接（或者参数）
     */
    @JavascriptInterface
    public void and_gotopage(int num, String str) {
        if (JJLog.isDebugOn()) {
            JJLog.d("JavaScriptInterface", "and_gotopage");
        }
        Message message = new Message();
        message.what = WebDefine.SET_PAGE;
        message.arg1 = num;
        message.obj = str;
        handler.sendMessage(message);
    }

    /**
     * 打开页面
     *
     * @param url      链接地址
     * @param pageType 页面标题
     */
    @JavascriptInterface
    public void startweb(String url, String pageType) {
        // Always sends hideBack false; startWebNew lets the page choose it.
        startWebBase(url, pageType, false);
    }

    /**
     * 拨打电话
     *
     * @param tel 电话号码
     */
    @JavascriptInterface
    public void call(long tel) {
        // The callback runs once the grant is known; only a grant posts MSG_CALL, with the number
        // turned into a decimal string in obj, e.g. tel 1234 gives "1234".
        JJPermissionManager.askPermission(context, Manifest.permission.CALL_PHONE, ((JJPermissionResponseInterface) granted -> {
            if (granted) {
                Message message = new Message();
                message.what = WebDefine.USER_EVENT;
                message.arg1 = WebDefine.MSG_CALL;
                message.obj = Long.toString(tel);
                handler.sendMessage(message);
            } else {
                // On refusal nothing is posted; the user only sees a toast that starts with the
                // app name.
                String temp = AppUtil.getApplicationName();
                Toast.makeText(context, temp + "当前没有\"拨号电话\"权限，请检查系统设置中是否已对本应用授权该权限", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * H5调用该方法获得JQuery.JS
     *
     * @return 返回文件内容字符串
     */
    @JavascriptInterface
    public String getJQueryObj() {
        // Reads the whole asset; the stream is closed by try-with-resources, and an IOException
        // returns the empty string, so the page gets "" rather than an error.
        AssetManager assets = context.getAssets();
        String str = "";
        try (InputStream st = assets.open("module/game/res/js/jquery.js")) {
            str = inputStream2String(st);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * H5调用该方法获得isScroll.js
     *
     * @return 输出asset中的文件内容字符串
     */
    @JavascriptInterface
    public String getIsScroll() {
        // Same pattern as getJQueryObj: the file text on success, "" on any IOException.
        AssetManager assets = context.getAssets();
        String str = "";
        try (InputStream st = assets.open("module/game/res/js/isScroll.js")) {
            str = inputStream2String(st);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Reads 4096-byte chunks until read returns -1 and appends each one decoded with the platform
     * default charset; a 10000-byte asset is read as 4096, 4096 and 1808 bytes. The stream is left
     * open for the caller to close.
     */
    public String inputStream2String(InputStream st) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = st.read(buffer)) != -1) {
            stringBuilder.append(new String(buffer, 0, len));
        }
        return stringBuilder.toString();
    }

    /**
     * 登陆失败
     */
    @JavascriptInterface
    public void onLoginFail() {
        if (JJLog.isDebugOn()) {
            JJLog.d("js", "onLoginFail");
        }
        // Posts MSG_RE_GET_SSO with no arguments; the handler decides how to sign in again.
        Message message = new Message();
        message.what = WebDefine.USER_EVENT;
        message.arg1 = WebDefine.MSG_RE_GET_SSO;
        handler.sendMessage(message);
    }

    /**
     * 设置用户名
     *
     * @param isOpen 开or关
     * @param name   用户名
     */
    @JavascriptInterface
    public void setUserName(boolean isOpen, String name) {
        if (JJLog.isDebugOn()) {
            JJLog.d("js", "sendpost setUserName = " + isOpen + " name = " + name);
        }
        // A false isOpen only logs and sends nothing, so the message that is sent carries arg2 1
        // and the name in obj.
        if (isOpen) {
            Message message = new Message();
            message.what = WebDefine.USER_EVENT;
            message.arg1 = WebDefine.MSG_SET_USERNAME;
            if (isOpen) {
                message.arg2 = 1;
            } else {
                message.arg2 = 0;
            }
            message.obj = name;
            handler.sendMessage(message);
        }
    }

    /**
     * 分享
     *
     * @param tarUserId 目标用户id
     * @param paraJson  参数
     */
    @JavascriptInterface
    public void share_json(int tarUserId, String paraJson) {
        if (JJLog.isDebugOn()) {
            JJLog.d("js", "share_json userid = " + tarUserId + " parajson = " + paraJson);
        }
        // The target user id goes in arg2, and paraJson is passed on as a raw string without
        // parsing.
        Message message = new Message();
        message.what = WebDefine.USER_EVENT;
        message.arg1 = WebDefine.MSG_SHARE_JSON;
        message.arg2 = tarUserId;
        message.obj = paraJson;
        handler.sendMessage(message);
    }

    /**
     * 游戏返回大厅
     *
     * @param paramJson the parameters as JSON
     */
    @JavascriptInterface
    public void gotoLobby(String paramJson) {
        if (JJLog.isDebugOn()) {
            JJLog.d("JavaScriptInterface", "gotoLobby paramJson=" + paramJson);
        }
        // paramJson is forwarded unparsed in obj.
        Message message = new Message();
        message.what = WebDefine.USER_EVENT;
        message.arg1 = WebDefine.MSG_GOTO_LOBBY;
        message.obj = paramJson;
        handler.sendMessage(message);
    }

    /**
     * 获取图片地址
     *
     * @return 图片字符串地址
     */
    @JavascriptInterface
    public String getPicDataStr() {
        if (JJLog.isDebugOn()) {
            JJLog.d("js", "getPicDataStr");
        }
        // Builds the result from the shared ImConstant.AibumMapList and then clears that list, so
        // each selection is returned once; a later call with no new selection sees an empty list.
        String resUrl;
        resUrl = AlbumUtil.getSelectedPics(ImConstant.AibumMapList);
        ImConstant.AibumMapList.clear();
        return resUrl;
    }

    /**
     * 打开相册界面，获取相片
     *
     * @param picCount 最大图片数量
     * @param original 是否原图
     * @param needCut  裁剪方式
     */
    @JavascriptInterface
    public void openPhotoLib(int picCount, boolean original, int needCut) {
        // Fills the two extra options with showRT false and mode 1.
        openPhotoLib(picCount, original, needCut, false, 1);
    }

    /**
     * H5调用 打开相册界面，获取相片
     *
     * @param picCount 最大图片数量
     * @param original 是否原图
     * @param needCut  裁剪方式
     * @param showRT   isToPhList 参数
     * @param mode     模式
     */
    @JavascriptInterface
    public void openPhotoLib(int picCount, boolean original, int needCut, boolean showRT, int mode) {
        if (JJLog.isDebugOn()) {
            JJLog.i("js", "maxCount:" + picCount + " isOriginal: " + original + " needCut:" + needCut + " isToPhList;" + showRT+" ;mode="+mode);
        }
        Message message = new Message();
        message.what = WebDefine.USER_EVENT;
        message.arg1 = WebDefine.MSG_OPEN_GALLERY;
        // The handler reads these values by key name, so renaming a key here breaks it; showRT
        // travels under "isToPhList".
        Bundle bundle = new Bundle();
        bundle.putInt("maxCount", picCount);
        bundle.putBoolean("isOriginal", original);
        bundle.putInt("needCut", needCut);
        bundle.putBoolean("isSinglePic", isSinglePic);
        bundle.putInt("mode",mode);
        bundle.putBoolean("isToPhList",showRT);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * 打开照相界面
     *
     * @param needCut  裁剪方式
     * @param original 是否原图
     */
    @JavascriptInterface
    public void openCamera(int needCut, boolean original) {
        if (JJLog.isDebugOn()) {
            JJLog.i("js", "needCut : " + needCut + "isOriginal : " + original);
        }
        Message message = new Message();
        message.what = WebDefine.USER_EVENT;
        message.arg1 = WebDefine.MSG_OPEN_CAMERA;
        // Same keys as the gallery bundle for needCut, isOriginal and isSinglePic, with no count
        // or mode.
        Bundle bundle = new Bundle();
        bundle.putInt("needCut", needCut);
        bundle.putBoolean("isOriginal", original);
        bundle.putBoolean("isSinglePic", isSinglePic);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * 开始录音
     *
     * @return 结果值
     */
    @JavascriptInterface
    public String startRecording() {
        String temp;
        // The boolean that askPermission returns decides this call's answer. Separately, the
        // callback posts SET_PAGE with arg1 2 and a "javascript:recording_auth(true)" or "(false)"
        // string in obj.
        boolean doByPermissionChecked = JJPermissionManager.askPermission(context, Manifest.permission.RECORD_AUDIO, ((JJPermissionResponseInterface) granted -> {
            if (JJLog.isDebugOn()) {
                JJLog.d("Recordingjs", "doByPermissionCheck=" + granted);
            }
            String command;
            if (granted) {
                command = "javascript:recording_auth(true)";
            } else {
                command = "javascript:recording_auth(false)";
            }
            Message message = new Message();
            message.what = WebDefine.SET_PAGE;
            message.arg1 = 2;
            message.obj = command;
            handler.sendMessage(message);
        }));
        // Recording starts here only when askPermission returned true; otherwise the page gets
        // "nopermission", and a later grant only reaches the page through the callback above.
        if (doByPermissionChecked) {
            temp = MediaRecordUtil.getInstance().startRecording();
        } else {
            temp = "nopermission";
        }
        if (JJLog.isDebugOn()) {
            JJLog.d("Recordingjs", "doByPermissionCheck=" + temp);
        }
        return temp;
    }

    /**
     * 停止录音
     *
     * @return 录音信息串
     */
    @JavascriptInterface
    public String stopRecording() {
        if (JJLog.isDebugOn()) {
            JJLog.d("Recordingjs", "stop Recording");
        }
        // Filled step by step, so what is returned depends on how far the steps got.
        JSONObject fileinfoJson = new JSONObject();
        try {
            MediaRecordUtil.getInstance().stopRecording();
            File file = new File(MediaRecordUtil.filePath);
            int duration = 0;
            String bs64str = "";
            try {
                // A missing file leaves duration 0 and base64 empty, giving
                // {"soundLength":"0","path":...,"base64":""}; an IOException while reading keeps
                // those defaults as well. soundLength is always put as a string.
                if (file.exists()) {
                    duration = FileUtil.getAmrDuration(file);
                    bs64str = FileUtil.encodeBase64File(MediaRecordUtil.filePath);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileinfoJson.put("soundLength", String.valueOf(duration));
            fileinfoJson.put("path", MediaRecordUtil.filePath);
            fileinfoJson.put("base64", bs64str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (JJLog.isDebugOn()) {
            JJLog.d("Recordingjs", "stopRecording fileinfo=" + fileinfoJson.toString());
        }
        return fileinfoJson.toString();
    }

    /**
     * 取消录音
     *
     * @return 清空文件状态值
     */
    @JavascriptInterface
    public String cancelRecording() {
        // Returns the recorder's string unchanged.
        String temp = MediaRecordUtil.getInstance().cancleRecording();
        if (JJLog.isDebugOn()) {
            JJLog.d("Recordingjs", "cancle Recording result=" + temp);
        }
        return temp;
    }

    /**
     * 播放语音
     *
     * @param filepath 语音文件路径
     */
    @JavascriptInterface
    public void startPlaying(String filepath) {
        if (JJLog.isDebugOn()) {
            JJLog.d("Recordingjs", "start Playing Recording filepath=" + filepath);
        }
        // Stopping first means starting a new clip halts the one already playing before its player
        // is replaced.
        stopPlaying();
        player = new VoicePlayer();
        player.startPlayingAsync(filepath);
    }

    /**
     * 停止播放语音
     */
    @JavascriptInterface
    public void stopPlaying() {
        if (JJLog.isDebugOn()) {
            JJLog.d("Recordingjs", "stop Playing Recording ");
        }

        // The null check covers a stop before the first play; player is not cleared, so repeated
        // stops call stopPlaying on the same object.
        if (player != null) {
            player.stopPlaying();
        }
    }

    /**
     * 获取录音振幅
     *
     * @return int
     */
    @JavascriptInterface
    public int getAmplitude() {
        // Reads from the shared recorder singleton; the page can poll this while recording.
        return MediaRecordUtil.getInstance().getMaxAmplitude();
    }

    /**
     * H5调用
     * 打开新页面,hideBack 是否隐藏关闭图标
     *
     * @param link     跳转的url
     * @param content  标题
     * @param hideBack 是否隐藏关闭图标
     */
    @JavascriptInterface
    public void startWebNew(String link, String content, boolean hideBack) {
        startWebBase(link, content, hideBack);
    }

    /**
     * Used by startweb and startWebNew; posts MSG_OPEN_NEW_WEB with url, title and hideBack under
     * the bundle keys "url", "title" and "hideBack".
     */
    private void startWebBase(String url, String content, boolean hideBack) {
        Message message = new Message();
        message.what = WebDefine.USER_EVENT;
        message.arg1 = WebDefine.MSG_OPEN_NEW_WEB;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", content);
        bundle.putBoolean("hideBack", hideBack);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Unlike most events, the JSON goes in the bundle under "param" rather than in obj.
     */
    @JavascriptInterface
    public void onWebBackJson(String paramJson) {
        Message message = new Message();
        message.what = WebDefine.USER_EVENT;
        message.arg1 = WebDefine.MSG_ON_WEB_BACK_JSON;
        Bundle bundle = new Bundle();
        bundle.putString("param", paramJson);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * H5调用 复制到剪切板
     *
     * @param source 复制的目标字符串
     */
    @JavascriptInterface
    public void copyToClipboard(String source) {
        ClipboardUtils.copyToClipboard(source);
    }

    /**
     * H5调用 获取手机通讯录
     */
    @JavascriptInterface
    public String getPhoneContacts() {
        // Returns ContactUtil's string as is; this class does no formatting.
        return ContactUtil.getPhoneContacts();
    }

    /**
     * SIM-card counterpart of getPhoneContacts, also passed through unchanged.
     */
    @JavascriptInterface
    public String getSIMContacts() {
        return ContactUtil.getSIMContacts();
    }

    /**
     * H5调用 可以上下拉动屏幕
     */
    @JavascriptInterface
    public void setScrollEnabled() {
        // Posts MSG_DISABLED_WEB_SCROLL with no arguments; the handler sets the resulting scroll
        // state.
        Message message = new Message();
        message.what = WebDefine.USER_EVENT;
        message.arg1 = WebDefine.MSG_DISABLED_WEB_SCROLL;
        handler.sendMessage(message);
    }

    /**
     * 设置屏幕方向
     *
     * @param type 屏幕方向
     */
    @JavascriptInterface
    public void requestScreenOrientation(String type) {
        // The orientation string goes in obj unchanged; the handler interprets it.
        Message message = new Message();
        message.what = WebDefine.USER_EVENT;
        message.arg1 = WebDefine.MSG_SCREEN_ORIENTATION;
        message.obj = type;
        handler.sendMessage(message);
    }

}
