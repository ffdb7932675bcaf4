/*
 * Registers ReactAliLiveShiftVideoView with React Native as "NewAndroidAliLiveShiftVideoView",
 * mapping props to the view's setters and numeric commands to view or holder calls. The command
 * table is RCTJSCommand: getCommandsMap publishes each name with its id, and receiveCommand turns
 * an id back into a command with fromValue. Reset and destroy act on the holder returned by
 * AliLiveShiftPlayerHolder.getInstance(), not on the view passed in. Every name in
 * AliVideoEventEmitter.Events is exported as a direct event whose registration name is the same
 * string. When a view is dropped, cleanupResources unregisters it and detaches its surface.
 */
package cn.jj.rn.common.view.aliplayer.LiveShiftPlayer;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.view.aliplayer.LiveShiftPlayer.player.AliLiveShiftPlayerHolder;
import cn.jj.rn.common.view.aliplayer.common.AliVideoEventEmitter;
import cn.jj.rn.common.view.aliplayer.common.PlayerHolder;

import com.aliyun.player.source.LiveShift;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nonnull;

public class ReactAliLiveShiftVideoViewManager extends SimpleViewManager<ReactAliLiveShiftVideoView> {
    public static final String TAG = "RNN_ReactAliVideoViewManager";
    public static final String REACT_CLASS = "NewAndroidAliLiveShiftVideoView";

    // 命令名称与命令id
    public enum RCTJSCommand {
        /**
         * Ids 10001 to 10005 must stay distinct, because fromValue returns the first match.
         */
        COMMAND_PROPERTY_REPLAY("replay", 10001),
        COMMAND_PROPERTY_RESET("reset", 10002),
        COMMAND_PROPERTY_DESTROY("destroy", 10003),
        COMMAND_PROPERTY_CHANGE_CLARITY("changeClarity", 10004),
        COMMAND_PROPERTY_MUTE_MODE("changeMuteMode", 10005)
        ;

        public String name;
        public int value;

        RCTJSCommand(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return this.name;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Linear scan over all values. An id with no match returns null, for example fromValue(1)
         * returns null.
         */
        public static RCTJSCommand fromValue(int value) {
            for (RCTJSCommand command : RCTJSCommand.values()) {
                if (command.getValue() == value) {
                    return command;
                }
            }
            return null;
        }

    }

    public static final String PROP_SOURCE = "source";
    public static final String PROP_REPEAT = "repeat";
    public static final String PROP_PAUSED = "paused";
    public static final String PROP_VOLUME = "volume";
    public static final String PROP_PROGRESS_UPDATE_INTERVAL = "progressUpdateInterval";
    public static final String PROP_SEEK = "seekTo";
    public static final String PROP_USE_TEXTURE_VIEW = "useTextureView";

    @Override
    @Nonnull
    public ReactAliLiveShiftVideoView createViewInstance(@Nonnull ThemedReactContext ctx) {
        return new ReactAliLiveShiftVideoView(ctx);
    }

    @Override
    public void onDropViewInstance(@Nonnull ReactAliLiveShiftVideoView view) {
        super.onDropViewInstance(view);
        // Runs after the base cleanup; it unregisters the view and detaches its surface.
        view.cleanupResources();
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (String event : AliVideoEventEmitter.Events) {
            // The registration name equals the event name, so JS handler props use the same
            // strings as the emitted events.
            builder.put(event, MapBuilder.of("registrationName", event));
        }
        return builder.build();
    }

    /**
     * 注册命令
     * @return f(command.name -> command.value)
     */
    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        MapBuilder.Builder<String, Integer> builder = MapBuilder.builder();
        for (RCTJSCommand command : RCTJSCommand.values()) {
            builder.put(command.getName(), command.getValue());
        }
        return builder.build();
    }

    @Override
    public void receiveCommand(@Nonnull ReactAliLiveShiftVideoView rncvideo, int commandID, @Nullable ReadableArray args) {
        RCTJSCommand command = RCTJSCommand.fromValue(commandID);
        Logger.d(TAG, "receiveCommand in, command: " + command);
        // Unknown ids are logged as null and ignored.
        if (command == null) {
            return;
        }
        PlayerHolder playerHolder = AliLiveShiftPlayerHolder.getInstance();
        switch (command) {
            case COMMAND_PROPERTY_RESET:
                // Applies to the holder's player regardless of which view sent the command.
                playerHolder.stopReset();
                break;
            case COMMAND_PROPERTY_DESTROY:
                playerHolder.release();
                break;
            case COMMAND_PROPERTY_CHANGE_CLARITY:
                if (args != null) {
                    // The first argument is the clarity string; without args, nothing happens.
                    rncvideo.changeClarity(args.getString(0));
                }
                break;
            case COMMAND_PROPERTY_REPLAY:
                if (args != null) {
                    // The first argument is the url to prepare again.
                    rncvideo.replayPrepare(args.getString(0));
                }
                break;
            case COMMAND_PROPERTY_MUTE_MODE:
                if (args != null) {
                    // The first argument is the mute flag.
                    rncvideo.setMuteMode(args.getBoolean(0));
                }
                break;
            default:
                break;
        }
    }

    public void setSource(final ReactAliLiveShiftVideoView rncvideo, @Nullable String source) {
        Logger.d(TAG, "setSource in, setSource: " + source);
        if (!TextUtils.isEmpty(source)) {
            rncvideo.setSource(source);
        }
    }

    @ReactProp(name = PROP_SOURCE)
    public void setSource(final ReactAliLiveShiftVideoView rncvideo, Dynamic dynamic) {
        Logger.d(TAG, "setSource in");
        // RN keeps one setter per prop name, so this one takes both forms: a url or a map.
        if (dynamic.getType() == ReadableType.String) {
            setSource(rncvideo, dynamic.asString());
            return;
        }
        // Any non-string value is read as a map, and keys that are missing are left unset on the
        // LiveShift. If the map is null, an empty LiveShift is still passed to setSource.
        ReadableMap source = dynamic.asMap();
        LiveShift liveShift = new LiveShift();
        if (source != null) {
            if (source.hasKey("url")) {
                liveShift.setUrl(source.getString("url"));
            }
            if (source.hasKey("title")) {
                liveShift.setTitle(source.getString("title"));
            }
            if (source.hasKey("timeLineUrl")) {
                liveShift.setTimeLineUrl(source.getString("timeLineUrl"));
            }
        }

        rncvideo.setSource(liveShift);
    }

    /**
     * When the prop is removed, React Native applies the default false, which resumes playback
     * once the player is prepared.
     */
    @ReactProp(name = PROP_PAUSED, defaultBoolean = false)
    public void setPaused(final ReactAliLiveShiftVideoView rncvideo, final boolean paused) {
        Logger.d(TAG, "setPaused in, paused: " + paused);
        rncvideo.setPausedModifier(paused);
    }

    @ReactProp(name = PROP_REPEAT, defaultBoolean = false)
    public void setRepeat(final ReactAliLiveShiftVideoView rncvideo, final boolean repeat) {
        Logger.d(TAG, "setRepeat in, repeat: " + repeat);
        rncvideo.setRepeatModifier(repeat);
    }

    /**
     * -1 marks "not set", and setVolumeModifier skips it.
     */
    @ReactProp(name = PROP_VOLUME, defaultInt = -1)
    public void setVolume(final ReactAliLiveShiftVideoView rncvideo, final int volume) {
        Logger.d(TAG, "setVolume in, volume: " + volume);
        rncvideo.setVolumeModifier(volume);
    }

    /**
     * Used when the prop is absent.
     */
    @ReactProp(name = PROP_PROGRESS_UPDATE_INTERVAL, defaultFloat = 250.0f)
    public void setProgressUpdateInterval(final ReactAliLiveShiftVideoView rncvideo, final float progressUpdateInterval) {
        Logger.d(TAG, "setProgressUpdateInterval in, progressUpdateInterval: " + progressUpdateInterval);
        rncvideo.setProgressUpdateInterval(progressUpdateInterval);
    }

    /**
     * No default is given, so the annotation's int default of 0 applies when the prop is removed,
     * which seeks to 0 once the player is prepared.
     */
    @ReactProp(name = PROP_SEEK)
    public void setSeek(final ReactAliLiveShiftVideoView rncvideo, final int seek) {
        Logger.d(TAG, "setSeek in, seek: " + seek);
        rncvideo.seekTo(seek);
    }

    /**
     * Defaults to a TextureView when the prop is absent.
     */
    @ReactProp(name = PROP_USE_TEXTURE_VIEW, defaultBoolean = true)
    public void setUseTextureView(final ReactAliLiveShiftVideoView rncvideo, final boolean useTextureView) {
        Logger.d(TAG, "setUseTextureView in, useTextureView: " + useTextureView);
        rncvideo.setUseTextureView(useTextureView);
    }

    @Override
    @Nonnull
    public String getName() {
        return REACT_CLASS;
    }
}
