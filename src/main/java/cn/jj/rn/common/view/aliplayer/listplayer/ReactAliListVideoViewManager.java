/*
 * Registers a React Native view type that the JS side uses to show videos from a shared Aliyun
 * list player. Each JS element gets its own ReactAliListVideoView, and this manager forwards prop
 * updates (source, paused, repeat, volume, seek and others) to that view. JS commands arrive as
 * integer ids from the RCTJSCommand enum. Reset and destroy act on the process-wide
 * AliListPlayerHolder, while clarity, replay and mute act on the view that received the command.
 * Event names come from AliVideoEventEmitter.Events and are exported as direct events, so the view
 * can emit them to JS.
 */
package cn.jj.rn.common.view.aliplayer.listplayer;

import androidx.annotation.Nullable;

import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.view.aliplayer.common.AliVideoEventEmitter;
import cn.jj.rn.common.view.aliplayer.common.PlayerHolder;
import cn.jj.rn.common.view.aliplayer.listplayer.player.AliListPlayerHolder;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nonnull;

public class ReactAliListVideoViewManager extends SimpleViewManager<ReactAliListVideoView> {
    public static final  String TAG                      = "RNN_ReactAliListVideoViewManager";
    /**
     * getName returns this string, so the JS side must require the native component by exactly
     * this name.
     */
    public static final  String REACT_CLASS              = "NewAndroidAliListVideoView";
    public static final  String PROP_REPEAT              = "repeat";
    public static final  String PROP_VOLUME              = "volume";
    public static final  String PROP_SOURCE              = "source";
    public static final  String PROP_PAUSED              = "paused";
    public static final  String PROP_USE_TEXTURE_VIEW    = "useTextureView";
    public static final  String PROP_PROGRESS_UPDATE_INTERVAL = "progressUpdateInterval";
    public static final  String PROP_SEEK                = "seekTo";

    @Nonnull
    @Override
    public ReactAliListVideoView createViewInstance(@Nonnull ThemedReactContext reactContext) {
        // A new view is built for every mounted element; the underlying list player is not created
        // here.
        return new ReactAliListVideoView(reactContext);
    }

    @Override
    public void onDropViewInstance(@Nonnull ReactAliListVideoView view) {
        // The base class tears down its own state first, and then the view releases what it holds;
        // this runs once per unmounted element.
        super.onDropViewInstance(view);
        view.cleanupResources();
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each emitter event is registered with a registrationName equal to the event string
        // itself, so a JS handler prop must use that exact name.
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (String event : AliVideoEventEmitter.Events) {
            builder.put(event, MapBuilder.of("registrationName", event));
        }
        return builder.build();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Builds the name-to-id table JS uses to dispatch commands, for example "changeClarity"
        // maps to 10004, which receiveCommand turns back into COMMAND_PROPERTY_CHANGE_CLARITY.
        MapBuilder.Builder<String, Integer> commandsMap = MapBuilder.builder();

        for (RCTJSCommand command : RCTJSCommand.values()) {
            commandsMap.put(command.getName(), command.getValue());
        }

        return commandsMap.build();
    }

    @Override
    public void receiveCommand(@Nonnull ReactAliListVideoView root, int commandID, @Nullable ReadableArray args) {
        // An id that matches no enum constant yields null, and the command is ignored after
        // logging.
        RCTJSCommand command = RCTJSCommand.fromValue(commandID);
        Logger.d(TAG, "receiveCommand in, command: " + command);
        if (null == command) {
            return;
        }

        // Reset and destroy are sent to the singleton holder, not to root, so they affect the
        // shared player rather than only this view.
        PlayerHolder playerHolder = AliListPlayerHolder.getInstance();
        switch (command) {
            case COMMAND_PROPERTY_RESET:
                playerHolder.stopReset();
                break;
            case COMMAND_PROPERTY_DESTROY:
                playerHolder.release();
                break;
            case COMMAND_PROPERTY_CHANGE_CLARITY:
                // Commands that take a value read it from index 0; a null args array skips the
                // command, but a non-null array must contain that element.
                if (null != args) {
                    String clarity = args.getString(0);
                    root.changeClarity(clarity);
                }
                break;
            case COMMAND_PROPERTY_REPLAY:
                if (null != args) {
                    String uid = args.getString(0);
                    root.replayPrepare(uid);
                }
                break;
            case COMMAND_PROPERTY_MUTE_MODE:
                if (null != args) {
                    boolean isMuteMode = args.getBoolean(0);
                    root.setMuteMode(isMuteMode);
                }
                break;
        }
    }

    @ReactProp(name = PROP_SOURCE)
    public void setSource(final ReactAliListVideoView videoView, @Nullable ReadableMap sourceMap) {
        Logger.d(TAG, "setSource in");

        if (null == sourceMap) {
            return;
        }

        // Missing keys fall back to an empty string, so the view always receives two non-null
        // strings. The URL is read from a nested key that is also named "source".
        String source = sourceMap.hasKey(PROP_SOURCE) ? sourceMap.getString(PROP_SOURCE) : "";
        String uid = sourceMap.hasKey("uid") ? sourceMap.getString("uid") : "";

        Logger.d(TAG, "setSource in, source: " + source + ", uid: " + uid);
        videoView.setSource(source, uid);
    }


    @ReactProp(name = PROP_PAUSED, defaultBoolean = false)
    public void setPaused(final ReactAliListVideoView videoView, final boolean paused) {
        Logger.d(TAG, "setPaused in, paused: " + paused);
        videoView.setPausedModifier(paused);
    }

    @ReactProp(name = PROP_REPEAT, defaultBoolean = false)
    public void setRepeat(final ReactAliListVideoView videoView, final boolean repeat) {
        Logger.d(TAG, "setRepeat in, repeat: " + repeat);
        videoView.setRepeatModifier(repeat);
    }

    /**
     * When JS does not set volume, -1 is forwarded unchanged, and the view decides how to treat
     * it.
     */
    @ReactProp(name = PROP_VOLUME, defaultInt = -1)
    public void setVolume(final ReactAliListVideoView videoView, final int volume) {
        Logger.d(TAG, "setVolume in, volume: " + volume);
        videoView.setVolumeModifier(volume);
    }

    /**
     * When the prop is unset, the view gets 250.0 as the interval.
     */
    @ReactProp(name = PROP_PROGRESS_UPDATE_INTERVAL, defaultFloat = 250.0f)
    public void setProgressUpdateInterval(final ReactAliListVideoView videoView, final float interval) {
        Logger.d(TAG, "setProgressUpdateInterval in, progressUpdateInterval: " + interval);
        videoView.setProgressUpdateInterval(interval);
    }

    @ReactProp(name = PROP_SEEK)
    public void setSeek(final ReactAliListVideoView videoView, final int seek) {
        Logger.d(TAG, "setSeek in, seek: " + seek);
        videoView.seekTo(seek);
    }

    @ReactProp(name = PROP_USE_TEXTURE_VIEW, defaultBoolean = true)
    public void setUseTextureView(final ReactAliListVideoView videoView, final boolean useTextureView) {
        Logger.d(TAG, "setUseTextureView in, useTextureView: " + useTextureView);
        videoView.setUseTextureView(useTextureView);
    }

    @Nonnull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    public enum RCTJSCommand {
        COMMAND_PROPERTY_REPLAY("replay", 10001),
        COMMAND_PROPERTY_RESET("reset", 10002),
        COMMAND_PROPERTY_DESTROY("destroy", 10003),
        COMMAND_PROPERTY_CHANGE_CLARITY("changeClarity", 10004),
        COMMAND_PROPERTY_MUTE_MODE("changeMuteMode", 10005);

        public String name;
        public int    value;

        RCTJSCommand(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear scan over the five constants: 10003 returns COMMAND_PROPERTY_DESTROY, and any id
         * outside 10001–10005 returns null.
         */
        public static RCTJSCommand fromValue(int value) {
            for (RCTJSCommand command : RCTJSCommand.values()) {
                if (command.value == value) {
                    return command;
                }
            }
            return null;
        }
    }
}
