/*
 * Registers ReactAliVideoView as the native component "NewAndroidAliVideoView". React Native calls
 * createViewInstance, then the @ReactProp setters as props change, and it routes dispatched
 * commands by the ids from getCommandsMap into receiveCommand. Props go straight to view methods,
 * while commands act either on the view or on the holder from AliPlayerHolder.getInstance(). Event
 * names from AliVideoEventEmitter.Events are exported as direct events. When React drops a view,
 * cleanupResources detaches it from the player.
 */
package cn.jj.rn.common.view.aliplayer.normalplayer;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.view.aliplayer.common.AliVideoEventEmitter;
import cn.jj.rn.common.view.aliplayer.common.PlayerHolder;
import cn.jj.rn.common.view.aliplayer.normalplayer.player.AliPlayerHolder;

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

public class ReactAliVideoViewManager extends SimpleViewManager<ReactAliVideoView> {

    public static final String TAG = "RNN_ReactAliVideoViewManager";

    /**
     * Each command pairs the JS command name with a numeric id. getCommandsMap exports name to id,
     * and receiveCommand maps the id back through fromValue.
     */
    public enum RCTJSCommand {
        COMMAND_PROPERTY_REPLAY("replay", 10001),
        COMMAND_PROPERTY_RESET("reset", 10002),
        COMMAND_PROPERTY_DESTROY("destroy", 10003),
        COMMAND_PROPERTY_CHANGE_CLARITY("changeClarity", 10004),
        COMMAND_PROPERTY_MUTE_MODE("changeMuteMode", 10005);

        public String name;
        public int value;

        private RCTJSCommand(String name, int value) {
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
         * A linear scan over the constants, so 10004 gives COMMAND_PROPERTY_CHANGE_CLARITY. An
         * unknown id gives null, which receiveCommand ignores.
         */
        public static RCTJSCommand fromValue(int value) {
            for (RCTJSCommand d : RCTJSCommand.values()) {
                if (d.getValue() == value) {
                    return d;
                }
            }
            return null;
        }
    }

    public static final String REACT_CLASS = "NewAndroidAliVideoView";

    public static final String PROP_SOURCE = "source";
    public static final String PROP_PAUSED = "paused";
    public static final String PROP_SEEK = "seekTo";
    public static final String PROP_VOLUME = "volume";
    public static final String PROP_REPEAT = "repeat";
    public static final String PROP_PROGRESS_UPDATE_INTERVAL = "progressUpdateInterval";
    public static final String PROP_USE_TEXTURE_VIEW = "useTextureView";



    @Override
    @Nonnull
    public ReactAliVideoView createViewInstance(@Nonnull ThemedReactContext context) {
        return new ReactAliVideoView(context);
    }

    @Override
    public void onDropViewInstance(@Nonnull ReactAliVideoView root) {
        super.onDropViewInstance(root);
        // Cleanup runs after the base class has handled the drop, removing this view's listener
        // and surface from the player.
        root.cleanupResources();
    }

    @Override
    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();

        for (String event : AliVideoEventEmitter.Events) {
            // Each event uses its own name as registrationName, so the JS handler prop has the
            // same name as the event string.
            builder.put(event, MapBuilder.of("registrationName", event));
        }

        return builder.build();
    }


    @Override
    @Nullable
    public Map<String, Integer> getCommandsMap() {
        MapBuilder.Builder<String, Integer> builder = MapBuilder.builder();

        for (RCTJSCommand c : RCTJSCommand.values()) {
            builder.put(c.getName(), c.getValue());
        }

        return builder.build();
    }


    @Override
    public void receiveCommand(@Nonnull ReactAliVideoView root, int commandId, @Nullable ReadableArray args) {
        RCTJSCommand cmd = RCTJSCommand.fromValue(commandId);
        Logger.d(TAG, "receiveCommand in, command: " + String.valueOf(cmd));

        if (cmd==null) {
            return;
        }
        // reset and destroy are sent to the holder directly, while clarity, replay and mute go
        // through the view passed in.
        PlayerHolder holder = (AliPlayerHolder) AliPlayerHolder.getInstance();
        switch (cmd) {
            case COMMAND_PROPERTY_RESET:
                holder.stopReset();
                break;
            case COMMAND_PROPERTY_DESTROY:
                holder.release();
                break;
            case COMMAND_PROPERTY_CHANGE_CLARITY:
                // With no args the command does nothing; otherwise only the first argument is
                // read, as a url string.
                if (args!=null) {
                    root.changeClarity(args.getString(0));
                }
                break;
            case COMMAND_PROPERTY_REPLAY:
                if (args!=null) {
                    root.replayPrepare(args.getString(0));
                }
                break;
            case COMMAND_PROPERTY_MUTE_MODE:
                if (args!=null) {
                    // The first argument is read as a boolean mute flag.
                    root.setMuteMode(args.getBoolean(0));
                }
                break;
            default:
                break;
        }
    }








    // props
    public void setSource(ReactAliVideoView videoView, @Nullable String source) {
        Logger.d(TAG, "setSource in, setSource: " + source);
        // Null or empty urls are skipped, so clearing the prop neither stops nor replaces the
        // current source.
        if (!TextUtils.isEmpty(source)) {
            videoView.setSource(source);
        }
    }

    @ReactProp(name = PROP_SOURCE)
    public void setSource(ReactAliVideoView videoView, Dynamic dynamic) {
        Logger.d(TAG, "setSource in");
        // RN keeps one setter per prop name, so this one takes both forms: a url or a map.
        if (dynamic.getType() == ReadableType.String) {
            setSource(videoView, dynamic.asString());
            return;
        }
        // A map must contain a "source" key to take effect; {source: "u"} becomes setSource("u",
        // 0), since a missing position defaults to 0.
        ReadableMap source = dynamic.asMap();
        if (source!=null && source.hasKey("source")) {
            videoView.setSource(source.getString("source")
                    , source.hasKey("position") ? source.getInt("position") : 0);
        }
    }


    /**
     * Removing the prop applies the default false, which resumes playback, but only if the view is
     * prepared and attached.
     */
    @ReactProp(defaultBoolean = false, name = PROP_PAUSED)
    public void setPaused(ReactAliVideoView videoView, boolean paused) {
        Logger.d(TAG, "setPaused in, paused: " + paused);
        videoView.setPausedModifier(paused);
    }


    @ReactProp(defaultBoolean = false, name = PROP_REPEAT)
    public void setRepeat(ReactAliVideoView videoView, boolean repeat) {
        Logger.d(TAG, "setRepeat in, repeat: " + repeat);
        videoView.setRepeatModifier(repeat);
    }


    /**
     * The -1 default tells the view to leave the volume unchanged when the prop is absent.
     */
    @ReactProp(defaultInt = -1, name = PROP_VOLUME)
    public void setVolume(ReactAliVideoView videoView, int volume) {
        Logger.d(TAG, "setVolume in, volume: " + volume);
        videoView.setVolumeModifier(volume);
    }


    /**
     * The default of 250 is stored on the view and also passed to the holder; the unit is set by
     * the holder.
     */
    @ReactProp(defaultFloat = 250.0f, name = PROP_PROGRESS_UPDATE_INTERVAL)
    public void setProgressUpdateInterval(final ReactAliVideoView videoView, final float progressUpdateInterval) {
        Logger.d(TAG, "setProgressUpdateInterval in, progressUpdateInterval: " + progressUpdateInterval);
        videoView.setProgressUpdateInterval(progressUpdateInterval);
    }


    /**
     * No default is given, so removing the prop delivers 0 and seeks to the start, provided the
     * view is prepared and attached.
     */
    @ReactProp(name = PROP_SEEK)
    public void setSeek(final ReactAliVideoView videoView, final int seek) {
        Logger.d(TAG, "setSeek in, seek: " + seek);
        videoView.seekTo(seek);
    }


    /**
     * Defaults to true, so the view is told to use a texture view unless JS turns it off.
     */
    @ReactProp(defaultBoolean = true, name = PROP_USE_TEXTURE_VIEW)
    public void setUseTextureView(final ReactAliVideoView videoView, final boolean useTextureView) {
        Logger.d(TAG, "setUseTextureView in, useTextureView: " + useTextureView);
        videoView.setUseTextureView(useTextureView);
    }


    // override
    @Override
    @Nonnull
    public String getName() {
        // This name must match the component name that JS asks for, or the view cannot be found.
        return REACT_CLASS;
    }



}
