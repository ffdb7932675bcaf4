/*
 * Bridges React Native JavaScript to the host app's lobby as the native module
 * "RnCommonLobbyModule". Most calls read from or forward to a static RNLobbyInterface that the
 * host installs through setLobbyInterface; until it is set, those calls either do nothing or reply
 * without the field they would have filled. loadBundle checks bundle state through RNUtil before
 * loading a script in the background, and glCapture and removeGlCapture cooperate through
 * captureImageView, captureBitmap, isCapture and captureSeq to lay a frozen image of the GL
 * surface over the screen and later take it away.
 */
package cn.jj.rn.common.modules;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jj.common.utils.ImageUtils;
import cn.jj.common.utils.JJActivityManager;
import cn.jj.common.utils.ScreenUtils;
import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.CommonBridge;
import cn.jj.rn.common.CommonBytesCallback;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.communicate.NotifyHost;
import cn.jj.rn.common.communicate.RNLobbyInterface;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.util.RNUtil;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;

public class RNCommonLobbyModule extends ReactContextBaseJavaModule {

    public final String TAG = "RNN_RNCommonLobbyModule";
    /**
     * Static and shared by every module instance; it stays null until the host calls
     * setLobbyInterface, which is why each caller checks it.
     */
    public static RNLobbyInterface mLobbyInterface;
    public ImageView captureImageView;
    public Bitmap captureBitmap;
    public boolean isCapture = false;
    /**
     * Incremented by each capture request and by each removal; a pending capture compares its own
     * number against this to learn whether it was cancelled while waiting.
     */
    private volatile int captureSeq = 0;

    public RNCommonLobbyModule(ReactApplicationContext reactContext){
        super(reactContext);
        // Every construction overwrites the shared ContextHolder.context, so it always points at
        // the most recently created React context.
        ContextHolder.context  = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript must use this exact spelling, which differs in case from the class name.
        return "RnCommonLobbyModule";
    }

    @ReactMethod
    @Deprecated
    public void notifyLobby(ReadableMap param){
        // The cast assumes the bridge hands over a ReadableNativeMap; any other ReadableMap
        // implementation throws ClassCastException here.
        HashMap<String,Object> json = ((ReadableNativeMap) param).toHashMap();
        Logger.d(TAG,"common notifyLobby data = " + JSON.toJSONString(json));
        if(CommonBridge.notifyHost!=null){
            Logger.d(TAG,"common notifyLobby data not null = ");
            CommonBridge.notifyHost.notify(JSON.toJSONString(json));
        }
    }

    @ReactMethod
    public void notifyLobbyStr(String param){
        Logger.d(TAG,"common notifyLobbyStr data = " + param);
        // Read once into a local so the null check and the notify call use the same reference.
        NotifyHost notifyHost = CommonBridge.notifyHost;
        if(notifyHost!=null){
            notifyHost.notify(param);
        }
    }

    public static void setLobbyInterface(RNLobbyInterface lobbyInterface){
        mLobbyInterface = lobbyInterface;
    }

    public static RNLobbyInterface getLobbyInterface(){
        return mLobbyInterface;
    }

    @ReactMethod
    public void getTabHostHeight(Callback callback){
        WritableMap ret = Arguments.createMap();
        if(mLobbyInterface!=null) {
            // Without a lobby interface, JS still gets its callback but with an empty map and no
            // height key.
            ret.putInt("height", mLobbyInterface.getTabHostHeight());
        }
        callback.invoke(ret);
    }

    @ReactMethod
    public void setTabHostVisible(boolean visible){
        // Visibility is changed only while the current tab id is "2"; on any other tab the request
        // is ignored.
        if(mLobbyInterface !=null&& mLobbyInterface.getCurrentTabId().equals("2")) {
            mLobbyInterface.setTabHostVisible(visible);
        }
    }

    @ReactMethod
    public void setRNPageState(boolean isShow,String pageName){
        if(mLobbyInterface !=null) {
            mLobbyInterface.setRNPageState(isShow,pageName);
        }
    }

    @ReactMethod
    public void loadBundle(String name, final Callback callback) {
        Logger.d(TAG,"name is " + name);
        final WritableMap event = Arguments.createMap();
        // Checks run in order: an already loaded bundle reports success at once, while missing
        // discovery or a missing application reports failure without attempting a load.
        if(RNUtil.isBundleLoaded(name)) {
            event.putInt("isOK", 1);
            event.putString("msg", "已经加载过了");
            callback.invoke(event);
            return;
        }
        if(!RNUtil.isRNDiscoveryLoaded()){
            event.putInt("isOK", 0);
            event.putString("msg", "发现还未加载");
            callback.invoke(event);
            return;
        }
        if(AppContext.getInstance().getRNApplication() == null) {
            event.putInt("isOK", 0);
            event.putString("msg", "application为空");
            callback.invoke(event);
            return;
        }
        // Success is reported only when the background loader invokes this callback; its arguments
        // are ignored, so any invocation counts as success.
        Callback c = new Callback() {
            @Override
            public void invoke(Object... objects) {
                event.putInt("isOK", 1);
                event.putString("msg", "加载成功");
                callback.invoke(event);
            }
        };
        String path = RNUtil.getScriptPath(AppContext.getInstance().getContext(), name);
        Logger.d(TAG," load  path " + path);
        RNUtil.loadScriptInBackground(AppContext.getInstance().getRNApplication(), path, name, c);
    }

    @ReactMethod
    public void getBundleLoadStatus(String name, final Callback callback) {
        WritableMap map = Arguments.createMap();
        map.putInt("status", RNUtil.getBundleLoadStatus(name));
        callback.invoke(map);
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        if(mLobbyInterface != null) {
            // Constants are read when React Native asks for them, so if the lobby interface is not
            // set by then, nativeVersion is simply absent.
            constants.put("nativeVersion", mLobbyInterface.getApkVersion());
        }
        return constants;
    }

    @ReactMethod
    public void glCapture(final Callback callback){
        final WritableMap event = Arguments.createMap();

        // A capture is refused while a previous one is still shown or still in progress; only
        // removeGlCapture clears this state.
        if(captureImageView!=null || captureBitmap!=null || isCapture){
            event.putInt("code",0);
            event.putString("msg", "captureImageView is null");
            callback.invoke(event);
            return;
        }

        RNLobbyInterface lobbyInterface = getLobbyInterface();
        if(lobbyInterface==null){
            event.putInt("code",0);
            event.putString("msg", "lobbyInterface is null");
            callback.invoke(event);
            return;
        }

        isCapture = true;
        // Taken before the asynchronous request so the reply can tell whether removeGlCapture ran
        // in between.
        final int seq = ++captureSeq;

        lobbyInterface.glCapture(new CommonBytesCallback() {
            @Override
            public void execute(byte[] data) {
                final Activity activity = JJActivityManager.getInstance().getCurrentActivity();
                // The reply can arrive on another thread, so building and attaching the view is
                // moved to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A mismatch means removeGlCapture ran after this request, so the frame is
                        // dropped without creating a view.
                        if(seq != captureSeq){
                            event.putInt("code",0);
                            event.putString("msg","capture removed");
                            callback.invoke(event);
                            return;
                        }
                        try {
                            int width = mLobbyInterface.getGlSurfaceWidth();
                            int height = mLobbyInterface.getGlSurfaceHeight();
                            // The raw RGBA bytes are interpreted with the current GL surface size,
                            // so the byte count must match width times height times four.
                            captureBitmap = ImageUtils.rgbaToBitmap(data,width, height);
                            ViewGroup content = activity.findViewById(android.R.id.content);
                            ViewGroup decorView = (ViewGroup) content.getChildAt(0);
                            captureImageView = new ImageView(activity);

                            // In portrait, the view is shortened by the visible tab bar and FIT_XY
                            // squeezes the bitmap into it: a 1080 by 2340 surface with a 150 high
                            // tab bar gives a 1080 by 2190 view. Landscape keeps the full size and
                            // FIT_START.
                            if(ScreenUtils.isPortrait()){
                                if(mLobbyInterface!=null&&mLobbyInterface.isTabHostVisible()) {
                                    height = height - getLobbyInterface().getTabHostHeight();
                                }
                                captureImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }else{
                                captureImageView.setScaleType(ImageView.ScaleType.FIT_START);
                            }

                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
                            captureImageView.setLayoutParams(layoutParams);
                            captureImageView.setImageBitmap(captureBitmap);
                            // The overlay is added to the first child of the content view, on top
                            // of what it already shows.
                            decorView.addView(captureImageView);
                            event.putInt("code",1);
                        } catch (Exception e) {
                            event.putInt("code",0);
                            event.putString("msg",e.getMessage());
                        }
                        // Reached on both success and failure, so JS always receives exactly one
                        // reply carrying a code.
                        callback.invoke(event);
                    }
                });
            }
        });
    }

    @ReactMethod
    public void removeGlCapture(final Callback callback){
        // State is reset on the calling thread before the UI work is posted, so a capture still
        // waiting for its frame sees the new sequence number and discards itself.
        isCapture = false;
        captureSeq++;
        Activity activity = JJActivityManager.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WritableMap event = Arguments.createMap();
                try {
                    if(captureImageView!=null) {
                        // The view is detached from its parent and the bitmap recycled, after
                        // which both fields are nulled so the next glCapture passes its guard.
                        ViewGroup viewGroup = (ViewGroup) captureImageView.getParent();
                        viewGroup.removeView(captureImageView);
                        captureImageView = null;
                    }
                    if (captureBitmap!=null && !captureBitmap.isRecycled()) {
                        captureBitmap.recycle();
                        captureBitmap = null;
                    }
                    event.putInt("code",1);
                } catch (Exception e) {
                    event.putInt("code",0);
                    event.putString("msg",e.getMessage());
                }
                callback.invoke(event);
            }
        });
    }

    @ReactMethod
    public void getTabId(final Callback callback){
        WritableMap result = Arguments.createMap();
        if(mLobbyInterface!=null) {
            // As with getTabHostHeight, the result key is missing when no lobby interface is set.
            result.putString("result",mLobbyInterface.getCurrentTabId());
        }
        callback.invoke(result);
    }
}
