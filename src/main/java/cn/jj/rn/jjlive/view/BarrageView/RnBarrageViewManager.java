/*
 * Exposes BarrageView to React Native as the native component BarrageViewAndroid.
 * createViewInstance builds the view and publishes its inner barrage to JJPlayerStatus. JS then
 * drives the view in two ways: through named commands, which getCommandsMap turns into the ids
 * that receiveCommand switches on, and through the barrageStyles prop, which calls initView. The
 * view reports back through the three RnBarrageEvent direct events, and it is stopped when React
 * drops it.
 */
package cn.jj.rn.jjlive.view.BarrageView;

import android.util.Log;

import androidx.annotation.Nullable;

import cn.jj.rn.common.util.Logger;
import cn.jj.rn.jjlive.model.JJPlayerStatus;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

public class RnBarrageViewManager extends SimpleViewManager<BarrageView> {

    public String TAG =  "RNN_RnBarrageViewManager";

    /**
     * Names of the direct events the view emits. toString returns the JS-side name, which both the
     * exported event map and the JS props rely on.
     */
    public static enum RnBarrageEvent {
        EVENT_PREPARE("onPrepared"),
        EVENT_SURFACE_TOUCH("onSurfaceTouch"),
        EVENT_MSG_CLICKED("onMsgClicked");

        public String mName;

        private RnBarrageEvent(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    public static final String REACT_CLASS = "BarrageViewAndroid";

    /**
     * Command names and ids shared by JS and receiveCommand through getCommandsMap. A new command
     * needs a name, an id, a map entry and a switch case.
     */
    public static final String COMMAND_START_NAME = "start";
    public static final int COMMAND_START_ID = 1;
    public static final String COMMAND_PAUSE_NAME = "pause";
    public static final int COMMAND_PAUSE_ID = 2;
    public static final String COMMAND_RESUME_NAME = "resume";
    public static final int COMMAND_RESUME_ID = 3;
    public static final String COMMAND_STOP_NAME = "stop";
    public static final int COMMAND_STOP_ID = 4;
    public static final String COMMAND_ADD_MSG_NAME = "addMsg";       //增加弹幕
    public static final int COMMAND_ADD_MSG_ID = 5;
    public static final String COMMAND_ADD_CUSTOM_MSG_NAME = "addCustomMsg";       //增加弹幕
    public static final int COMMAND_ADD_CUSTOM_MSG_ID = 6;
    public static final String COMMAND_ADD_BARRAGE_MSG_NAME = "addBarrageMsg";       //增加弹幕
    public static final int COMMAND_ADD_BARRAGE_MSG_ID = 8;
    public static final String COMMAND_SET_STYLE_NAME = "setStyle";       //增加弹幕整体样式
    public static final int COMMAND_SET_STYLE_ID = 7;
    public static final String COMMAND_ADD_MSG_NAME_EMOTION = "addMsgWithEmotion";       //增加带表情的弹幕
    public static final int COMMAND_ADD_MSG_WITH_EMOTION_ID = 9;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public BarrageView createViewInstance(ThemedReactContext reactContext) {
        BarrageView barrageView = new BarrageView(reactContext, null, true);
        // The room's barrage: BarrageModule and the room's release reach it here.
        JJPlayerStatus.getmInstance().mDanmakuView = barrageView.barrageView;
        return barrageView;
    }

    @Override
    public void onDropViewInstance(BarrageView view) {
        super.onDropViewInstance(view);
        Log.d(TAG, "onDropViewInstance into");
        // Stops the barrage whenever React removes the component, without JS having to send the
        // stop command.
        view.stop();
    }

    @Override
    public @Nullable
    Map getExportedCustomDirectEventTypeConstants() {

        // Builds one entry per RnBarrageEvent, for example onPrepared mapped to {registrationName:
        // onPrepared}, so a JS prop named onPrepared receives that event.
        MapBuilder.Builder builder = MapBuilder.builder();
        for (RnBarrageEvent event : RnBarrageEvent.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @Override
    public
    @Nullable
    Map<String, Integer> getCommandsMap() {
        // JS looks commands up by name, so the ids only need to be unique and to match the cases
        // in receiveCommand. Their numeric order, with style at 7 and barrage message at 8, does
        // not matter.
        Map<String, Integer> map = new HashMap<>();

        map.put(COMMAND_START_NAME, COMMAND_START_ID);
        map.put(COMMAND_PAUSE_NAME, COMMAND_PAUSE_ID);
        map.put(COMMAND_RESUME_NAME, COMMAND_RESUME_ID);
        map.put(COMMAND_STOP_NAME, COMMAND_STOP_ID);
        map.put(COMMAND_ADD_MSG_NAME, COMMAND_ADD_MSG_ID);
        map.put(COMMAND_ADD_CUSTOM_MSG_NAME, COMMAND_ADD_CUSTOM_MSG_ID);
        map.put(COMMAND_ADD_BARRAGE_MSG_NAME, COMMAND_ADD_BARRAGE_MSG_ID);
        map.put(COMMAND_SET_STYLE_NAME, COMMAND_SET_STYLE_ID);
        map.put(COMMAND_ADD_MSG_NAME_EMOTION, COMMAND_ADD_MSG_WITH_EMOTION_ID);

        return map;
    }


    @Override
    public void receiveCommand(BarrageView root, int commandId, @Nullable ReadableArray args) {
        Log.d(TAG, "receiveCommand is commandId : " + commandId);
        // Start, pause, resume and stop ignore args, so a null array works for them. Every other
        // case reads args by position without a null check. Unknown ids fall to default and are
        // ignored.
        switch (commandId) {
            case COMMAND_START_ID:
                root.start();
                break;
            case COMMAND_PAUSE_ID:
                root.pause();
                break;
            case COMMAND_RESUME_ID:
                root.resume();
                break;
            case COMMAND_STOP_ID:
                root.stop();
                break;
            case COMMAND_ADD_MSG_ID: {
                // Arguments in order: text, position, liver flag. The position has no counterpart;
                // the size is the view's default (15 sp, as in addBarrageMsg).
                String content = args.getString(0);
                int iRandomPosition = args.getInt(1);
                boolean bIsLiver = args.getBoolean(2);
                Log.d(TAG, "receiveCommand content : " + content);
                Log.d(TAG, "receiveCommand withBorder : " + bIsLiver);
                root.addDanmaku(content, 15, bIsLiver);
            }
                break;
            case COMMAND_ADD_CUSTOM_MSG_ID: {
                // Seven positional arguments. Their order must match what JS sends. Type and key
                // have no counterpart; padding is the view's default (5) and there is no shadow.
                String strText = args.getString(0);
                int iDanmakuType = args.getInt(1);
                String strKey = args.getString(2);
                boolean bIsLiver = args.getBoolean(3);
                String strBackGroundColorString = args.getString(4);
                int iTextSize = args.getInt(5);
                String strColorString = args.getString(6);
                root.addCustomDanmaku(
                        strText,
                        iTextSize,
                        strColorString,
                        bIsLiver,
                        strBackGroundColorString,
                        5,
                        "");
            }
                break;

            case COMMAND_SET_STYLE_ID: {
                // Six positional arguments, read in the order of the locals below; the scroll
                // speed and text scale arrive as strings.
                int iVisibleRows = args.getInt(0);
                boolean bDisplaceOverFlowingMsg = args.getBoolean(1);
                boolean bShowStrokeBorder = args.getBoolean(2);
                String strscrollSpeed = args.getString(3);
                // A null or empty string leaves 0.0f. For example, "1.5" becomes 1.5f, while a
                // non-numeric string makes Float.parseFloat throw NumberFormatException.
                float fScrollSpeed = 0.0f;
                if (strscrollSpeed != null && !strscrollSpeed.isEmpty()) {
                    fScrollSpeed = Float.parseFloat(strscrollSpeed);
                    Log.d(TAG, "setStyles  fScrollSpeed : " + fScrollSpeed);
                }

                String strscaleTextSize = args.getString(4);
                float fScaleTextSize = 0.0f;
                if (strscaleTextSize != null && !strscaleTextSize.isEmpty()) {
                    fScaleTextSize = Float.parseFloat(strscaleTextSize);
                    Log.d(TAG, "setStyles  fScaleTextSize : " + fScaleTextSize);
                }
                boolean scaleTextSize = args.getBoolean(5);
                root.setDanmakuStyle(iVisibleRows,
                        bDisplaceOverFlowingMsg,
                        bShowStrokeBorder,
                        fScrollSpeed,
                        fScaleTextSize,
                        scaleTextSize);
            }
            break;

            case COMMAND_ADD_BARRAGE_MSG_ID:
            {
                // The whole message is one ReadableMap at index 0, passed unchanged to
                // addBarrageMsg.
                ReadableMap content = args.getMap(0);
                Logger.d(TAG, "COMMAND_ADD_BARRAGE_MSG_ID content : " + content.toString());
                root.addBarrageMsg(content);

            }
            break;
            case COMMAND_ADD_MSG_WITH_EMOTION_ID:
            {
                // Like the barrage message, the emotion message is a single map at index 0,
                // forwarded unchanged to addDanmakuWithEmotion.
                ReadableMap content = args.getMap(0);
                root.addDanmakuWithEmotion(content);

            }
                break;
            default:
                break;
        }
    }

    /**
     * React calls this when the barrageStyles prop is set or changes. A null map is passed on to
     * initView as it is.
     */
    @ReactProp(name = "barrageStyles")
    public void setBarrageStyles(BarrageView view, @Nullable ReadableMap barrageMap) {

        Log.d(TAG, "setBarrageStyles  into ");
        view.initView(barrageMap);
    }

}
