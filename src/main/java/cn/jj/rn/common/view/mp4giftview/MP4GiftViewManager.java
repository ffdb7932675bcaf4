/*
 * Exposes Mp4GiftView to React Native as "MP4SEPlayerView". It turns the animOptions prop into a
 * local file path or an asset path and tells the view to play it. The view's stop callback is
 * forwarded to JS as the onCompleted direct event. Width and height from the prop go into the
 * shared Mp4GiftSize singleton, which the view and player read when they size textures and
 * buffers.
 */
package cn.jj.rn.common.view.mp4giftview;

import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.io.File;
import java.util.Map;

import javax.annotation.Nullable;

public class MP4GiftViewManager extends SimpleViewManager<Mp4GiftView> {

    public static final String REACT_CLASS = "MP4SEPlayerView";

    public MP4GiftViewManager() {
    }

    /**
     * Each constant's toString is its JS event name, used both when emitting and when exporting
     * the event types.
     */
    public enum RNEvent {
        EVENT_COMPLETED("onCompleted");
        public String mName;

        RNEvent(String name) {
            this.mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Mp4GiftView createViewInstance(final ThemedReactContext reactContext) {
        final Mp4GiftView mp4GiftView = new Mp4GiftView(reactContext);
        // The view calls onStop both after completion and after an error, so JS receives
        // onCompleted in either case.
        mp4GiftView.setListener(new Mp4GiftView.OnPlayListener() {
            @Override
            public void onStop() {
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(mp4GiftView.getId(), RNEvent.EVENT_COMPLETED.toString(), null);
            }
        });
        return mp4GiftView;
    }


    /**
     * Width and height are stored before any play call, because playing creates the EffectPlayer
     * with its size copied from Mp4GiftSize at that moment.
     */
    @ReactProp(name = "animOptions")
    public void setAnimOptions(final Mp4GiftView sePlayerView, final ReadableMap options) {
        String animDir = "", animName = "";
        if (options.hasKey("animDir")) {
            animDir = options.getString("animDir");
        }
        if (options.hasKey("animName")) {
            animName = options.getString("animName");
        }
        if (options.hasKey("width")) {
            int width = options.getInt("width");
            Mp4GiftSize.getInstance().setWidth(width);
        }
        if (options.hasKey("height")) {
            int height = options.getInt("height");
            Mp4GiftSize.getInstance().setHeight(height);
        }
        // animDir plus animName take priority over mp4Path. For example, dir "gift" and name
        // "rose" try files/rndata/gift/raw/gift_app_img_mp4_rose.mp4 and otherwise the asset
        // rnapps/gift/raw/gift_app_img_mp4_rose.mp4.
        if (!TextUtils.isEmpty(animDir) && !TextUtils.isEmpty(animName)) {
            String sePath = sePlayerView.getContext().getFilesDir().getPath() + "/rndata/" + animDir + "/raw/" + animDir + "_app_img_mp4_" + animName + ".mp4";
            File mp4File = new File(sePath);
            if (mp4File.exists()) {
                sePlayerView.playFromPath(sePath);
            } else {
                sePlayerView.playFromAsset("rnapps/" + animDir + "/raw/" + animDir + "_app_img_mp4_" + animName + ".mp4");
            }
        } else if (options.hasKey("mp4Path")) {
            String mp4Path = options.getString("mp4Path");
            File mp4File = new File(mp4Path);
            if(mp4File.exists()) {
                sePlayerView.playFromPath(mp4Path);
            } else {
                // Maps a missing downloaded file to the bundled copy, e.g. ".../rndata/gift/a.mp4"
                // becomes the asset "rnapps/gift/a.mp4".
                int indexStart = mp4Path.indexOf("/rndata/");
                String relativePath = mp4Path.substring(indexStart + "/rndata/".length());
                sePlayerView.playFromAsset("rnapps/" + relativePath);
            }

        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Maps each event name to itself as registrationName, so JS receives it under the same
        // prop name.
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (RNEvent event : RNEvent.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }
}
