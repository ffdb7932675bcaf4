/*
 * Hosts a DanmakuFlameMaster view inside a React Native layout and turns JavaScript maps into
 * scrolling right-to-left danmaku. The expected order is initView, which builds the
 * DanmakuContext, applies styles and prepares the view, and then the add methods, which all return
 * early until both barrageView and danmakuContext exist. Clicks and the prepared callback travel
 * back to JavaScript as RCTEventEmitter events keyed by this view's id. Text can carry image
 * spans: emotion images found by name inside the content, or an avatar placed in front of it.
 * start, pause, resume and stop pass through to the danmaku view, and stop releases it for good.
 */
package cn.jj.rn.jjlive.view.BarrageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.jj.common.utils.ScreenUtils;
import cn.jj.rn.R;
import cn.jj.rn.common.util.ImageUtil;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * LinearLayout wrapper that owns one inflated DanmakuView and its DanmakuContext; the public
 * fields are shared between the setup path, the add methods and the lifecycle methods.
 */
public class BarrageView extends LinearLayout {

    /**
     * Log tag used by every log call except the ones in show.
     */
    public String TAG = "RNN_BarrageView";

    /**
     * Set once in the constructor and set to null by stop; every method checks it for null, so
     * after stop they do nothing.
     */
    public DanmakuView barrageView;

    /**
     * Created in initView; until then the add methods and setDanmakuStyle return without effect.
     */
    public DanmakuContext danmakuContext;

    /**
     * Set to true by the prepared callback and to false by stop.
     */
    public boolean showDanmaku;

    /**
     * Parser handed to prepare; it yields an empty Danmakus, so the view starts with nothing to
     * show and all content comes from the add methods at run time.
     */
    public BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        public IDanmakus parse() {
            return new Danmakus();
        }
    };

    /**
     * The third argument is not read; setup beyond inflation waits for initView.
     */
    public BarrageView(Context context, AttributeSet attrs, boolean params) {
        super(context, attrs);

        Log.d(TAG, "BarrageView into");

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as parent but attachToRoot false lets the XML layout params be built
        // for a LinearLayout, and the explicit addView then attaches the child.
        barrageView = (DanmakuView) inflater.inflate(R.layout.jjlive_barrage_view, this, false);
        addView(barrageView);
    }

    /**
     * Sends a named event to JavaScript for this view's id; getContext() must be a ReactContext or
     * the cast throws ClassCastException.
     */
    private void dispatchEvent(String eventName, WritableMap eventData) {
        Log.d(TAG, "dispatchEvent into eventName:" + eventName);
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(), eventName, eventData);
    }

    /**
     * Reports a tap on the surface with no payload; used both by the plain click listener and by
     * onViewClick.
     */
    private void onSurfaceTouch() {
        this.dispatchEvent(RnBarrageViewManager.RnBarrageEvent.EVENT_SURFACE_TOUCH.toString(), null);
    }

    /**
     * Sends the tag of a clicked danmaku as the "userData" string, using toString(), so the caller
     * must pass a non-null tag.
     */
    private void onMsgClicked(Object userData) {
        WritableMap event = Arguments.createMap();
        event.putString("userData", userData.toString());
        this.dispatchEvent(RnBarrageViewManager.RnBarrageEvent.EVENT_MSG_CLICKED.toString(), event);
    }

    /**
     * Reads optional style keys from the map, sets up click handling and styles, then prepares the
     * view; a null map leaves danmakuContext null, so every later add call is ignored.
     */
    public void initView(ReadableMap danmakuStyles){

        if(danmakuStyles == null){

            return;
        }

        // The context is created before the barrageView check, so after stop a second initView
        // leaves a context that nothing prepares.
        danmakuContext = DanmakuContext.create();
        if(barrageView == null){

            return;
        }

        int lines = 0;
        boolean isDuplicateMerge = false;
        float scrollSpeed = 1f;
        float scaleTextSize = 1f;
        boolean useJJfont = true;
        boolean canBarrageClick = false;
        boolean supportImage = false;

        if(danmakuStyles.hasKey("lines")){
            lines = danmakuStyles.getInt("lines");
            Log.d(TAG, "setBarrageStyles  lines : " + lines);
        }
        if(danmakuStyles.hasKey("isDuplicateMerge")){
            isDuplicateMerge = danmakuStyles.getBoolean("isDuplicateMerge");
            Log.d(TAG, "setBarrageStyles  isDuplicateMerge : " + isDuplicateMerge);
        }
        // Speed and scale arrive as strings; a non-numeric string makes Float.parseFloat throw
        // NumberFormatException out of initView before anything is prepared.
        if(danmakuStyles.hasKey("scrollSpeed")){
            String scrollSpeedString = danmakuStyles.getString("scrollSpeed");
            if(scrollSpeedString != null && !scrollSpeedString.isEmpty()){
                scrollSpeed = Float.parseFloat(scrollSpeedString);
                Log.d(TAG, "setBarrageStyles  scrollSpeed : " + scrollSpeed);
            }
        }

        if(danmakuStyles.hasKey("scaleTextSize")){
            String scaleTextSizetring = danmakuStyles.getString("scaleTextSize");
            if(scaleTextSizetring != null && !scaleTextSizetring.isEmpty()) {

                scaleTextSize = Float.parseFloat(scaleTextSizetring);
                Log.d(TAG, "setBarrageStyles  scaleTextSize : " + scaleTextSize);
            }
        }
        if(danmakuStyles.hasKey("useJJfont")){
            useJJfont = danmakuStyles.getBoolean("useJJfont");
            Log.d(TAG, "setBarrageStyles  useJJfont : " + useJJfont);
        }
        if(danmakuStyles.hasKey("canBarrageClick")){
            canBarrageClick = danmakuStyles.getBoolean("canBarrageClick");
            Log.d(TAG, "setBarrageStyles  canBarrageClick : " + canBarrageClick);
        }
        if(danmakuStyles.hasKey("supportImage")){
            supportImage = danmakuStyles.getBoolean("supportImage");
            Log.d(TAG, "setBarrageStyles  supportImage : " + supportImage);
        }

        // With images enabled the SpannedCacheStuffer renders danmaku whose text is a Spanned,
        // which the image and avatar spans need.
        if(supportImage) {
            danmakuContext.setCacheStuffer(new SpannedCacheStuffer(), null);
        }
        // Exactly one click path is installed: when danmaku clicks are off, any tap on the view
        // only reports a surface touch.
        if(!canBarrageClick) {
            barrageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "BarrageView into onClick");
                    onSurfaceTouch();
                }
            });
        }

        else{
            // Danmaku clicks on: a hit on danmaku reports the last one in the hit set, and a tap
            // on empty space reports a surface touch.
            barrageView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
                @Override
                public boolean onDanmakuClick(IDanmakus danmakus) {
                    Log.d(TAG, "onDanmakuClick into");
                    // Only the last danmaku of the hit set is used; returning true consumes the
                    // click even when its tag is null and nothing is sent.
                    final BaseDanmaku latest = danmakus.last();
                    if (null != latest) {
                        Log.d(TAG,"onDanmakuClick: text of latest danmaku:" + latest.text);
                        Log.d(TAG,"onDanmakuClick: text of latest obj:" + latest.tag);

                        if (latest.tag != null){
                            onMsgClicked(latest.tag);
                        }
                        return true;
                    }
                    return false;
                }

                // Returning false leaves the click unconsumed by this listener after the surface
                // event is sent.
                @Override
                public boolean onViewClick(IDanmakuView view) {
                    Log.d(TAG, "onViewClick into");
                    onSurfaceTouch();
                    return false;
                }
            });
        }
        // isOverlapping is passed as false, so setDanmakuStyle always takes its branch that
        // prevents overlap for the three listed types.
        setDanmakuStyle(lines, false, isDuplicateMerge , scrollSpeed, scaleTextSize, useJJfont);

        // The callback must be set before prepare so the prepared notification is not missed.
        barrageView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {

                // prepared marks the view ready and tells JavaScript, which can then call start
                // and add messages.
                showDanmaku = true;
                Log.d(TAG, "initView() into prepared() ok");
                dispatchEvent(RnBarrageViewManager.RnBarrageEvent.EVENT_PREPARE.toString(), null);
            }

            @Override
            public void updateTimer(DanmakuTimer timer){
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {

            }
        });
        // Prepare runs last, after the context holds every style, because the view reads its
        // settings from the context it is prepared with.
        barrageView.prepare(parser, danmakuContext);

        // Drawing cache is enabled after prepare on the same view.
        barrageView.enableDanmakuDrawingCache(true);
    }

    /**
     * Writes each setting into danmakuContext only when its argument is in range: lines above 0,
     * speed and scale above 0, typeface only when useJJfont is set and a font is returned.
     */
    public void setDanmakuStyle(int lines,
                                boolean isOverlapping,
                                boolean isDuplicateMerge,
                                float scrollSpeed,
                                float scaleTextSize,
                                boolean useJJfont){

        Log.d(TAG, "setDanmakuStyle into()");
        if(danmakuContext == null)
        {
            return;
        }

        // Only right-to-left scrolling danmaku get the line cap; the stroke style value 5 is set
        // with it in the same chained call.
        if(lines > 0) {
            Log.d(TAG, "setDanmakuStyle lines :" + lines);
            // 滚动弹幕最大显示行数
            HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
            maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, lines);
            danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 5)
                    .setMaximumLines(maxLinesPair);
        }

        //是否重叠显示
        if(isOverlapping) {
            Log.d(TAG, "setDanmakuStyle isOverlapping if:" + isOverlapping);
            // A null map is passed here when overlapping is allowed.
            danmakuContext.preventOverlapping(null);
        }
        else {
            Log.d(TAG, "setDanmakuStyle isOverlapping else:" + isOverlapping);
            // 设置弹幕不重叠
            HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
            overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
            overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_LR, true);
            overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);
            danmakuContext.preventOverlapping(overlappingEnablePair);
        }


        // This branch runs after the lines branch, so when both apply the style call with 3 is the
        // last stroke style set.
        if(isDuplicateMerge) {
            // 合并重复弹幕
            Log.d(TAG, "setDanmakuStyle isDuplicateMerge:" + isDuplicateMerge);
            danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(isDuplicateMerge);
        }


        if(scrollSpeed > 0){
            // 设置滚动速度(值越小,速度越快)
            danmakuContext.setScrollSpeedFactor(scrollSpeed);
        }

        if(scaleTextSize > 0){
            // 设置缩放倍数
            danmakuContext.setScaleTextSize(scaleTextSize);
        }

        // A null typeface from ScreenUtils leaves the context's current typeface in place.
        if(useJJfont) {
            Typeface typeface =  ScreenUtils.getFontTypeFace();
            if(typeface != null){
                danmakuContext.setTypeface(typeface);
            }
        }
    }


    /************************specialDanmaku*****************************/

    /**
     * 添加带表情的文字弹幕
     * @param data：
     *
     */
    public void addDanmakuWithEmotion(ReadableMap data){

        // Unlike the other add methods this one also returns on a null map.
        if(barrageView == null || danmakuContext == null || data == null){
            Log.d(TAG, "addDanmakuWithEmotion() into danmakuView or danmakuContext is null");

            return;
        }

        // Defaults used when a key is missing: no size change, white text, no border, padding 5,
        // no shadow.
        int textSize = 0;
        String textColor = "";
        boolean withBorder = false;
        String borderColor = "";
        int padding = 5;
        String shadowColor = "";
        if(data.hasKey(ARG_TEXTSIZE))
        {
            textSize = data.getInt(ARG_TEXTSIZE);
        }
        if(data.hasKey(ARG_TEXTCOLOR))
        {
            textColor = data.getString(ARG_TEXTCOLOR);
        }
        if(data.hasKey(ARG_WITHBORDER)){
            withBorder = data.getBoolean(ARG_WITHBORDER);
        }
        if(data.hasKey(ARG_BORDERCOLOR)){
            borderColor = data.getString(ARG_BORDERCOLOR);
        }
        if(data.hasKey(ARG_PADDING)){
            padding = data.getInt(ARG_PADDING);
        }
        if(data.hasKey(ARG_TEXTSHADOWCOLOR))
        {
            shadowColor = data.getString(ARG_TEXTSHADOWCOLOR);
        }

        // Every danmaku made by this class is a right-to-left scroller from the context's factory;
        // a null result means nothing is added.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if(danmaku == null) {
            return;
        }
        danmaku.padding = padding;
        // Color.parseColor throws IllegalArgumentException for an unknown color string, and no
        // parse in this method is wrapped, so a bad color propagates to the caller.
        if(shadowColor != null && !shadowColor.isEmpty()) {
            danmaku.textShadowColor = Color.parseColor(shadowColor);
        }
        if (textSize > 0) {
            danmaku.textSize = ScreenUtils.sp2px(textSize);
        }

        if (textColor != null && !textColor.isEmpty()) {
            danmaku.textColor = Color.parseColor(textColor);
        }else {
            danmaku.textColor = Color.WHITE;
        }

        // The start time is the view's current time, so the danmaku enters at the present playback
        // position rather than at a fixed timestamp.
        danmaku.setTime(barrageView.getCurrentTime());
        // A border color is applied only when the border flag is set and a color string is given.
        if (withBorder && borderColor != null && !borderColor.isEmpty()) {
            danmaku.borderColor = Color.parseColor(borderColor);
        }

        // 设置表情图片
        addSpannerText(danmaku, data);
        // The text set by addSpannerText must be in place before addDanmaku hands the danmaku to
        // the view.
        barrageView.addDanmaku(danmaku);
    }

    /**
     * Builds the danmaku text from "content" and lays emotion images over it at iconWidth by
     * iconHeight, 30 by 30 when not given.
     */
    private void addSpannerText(BaseDanmaku danmaku, ReadableMap data){
        String content = "";
        if(data.hasKey(ARG_CONTENT))
        {
            content = data.getString(ARG_CONTENT);
        }

        int width = 30;
        if(data.hasKey(ARG_ICON_WIDTH)){
            width = data.getInt(ARG_ICON_WIDTH);
        }

        int height = 30;
        if(data.hasKey(ARG_ICON_HEIGHT)){
            height = data.getInt(ARG_ICON_HEIGHT);
        }

        SpannableStringBuilder spannable =
                new SpannableStringBuilder(content);

        // Any exception while loading or placing images is dropped, and the danmaku still gets the
        // builder, with whatever spans were set before the failure.
        try {
            handleImageAndText(spannable, content, width, height);
        }
        catch (Exception e){}

        // The builder keeps the full content text; image spans only cover parts of it, so
        // characters without an image still show as text.
        danmaku.text = spannable;
    }

    /**
     * 添加文本弹幕
     * @param content        内容
     * @param textSize       大小
     * @param withBorder     是否有边框
     */
    public void addDanmaku(String content,  int textSize, boolean withBorder) {
        // Plain text danmaku with fixed padding 5, white text and, when asked, a green border.
        if(barrageView == null || danmakuContext == null){
            Log.d(TAG, "addDanmaku() into danmakuView or danmakuContext is null");

            return;
        }

        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if(danmaku == null) {
            Log.d(TAG, "addDanmaku() danmaku  is null");
            return;
        }
        danmaku.text = content;
        danmaku.padding = 5;
        // A size that converts to 0 makes the method return without adding, so textSize 0 adds
        // nothing.
        danmaku.textSize = ScreenUtils.sp2px(textSize);
        if(danmaku.textSize == 0){
            return;
        }

        danmaku.textColor = Color.WHITE;
        danmaku.setTime(barrageView.getCurrentTime());
        if(withBorder){
            danmaku.borderColor= Color.GREEN;
        }

        barrageView.addDanmaku(danmaku);
    }

    /**
     * 添加定制化弹幕
     * @param content        内容
     * @param textSize       大小
     * @param textColor      颜色
     * @param withBorder     是否有边框
     * @param borderColor    边框颜色
     */
    public void addCustomDanmaku(String content, int textSize, String textColor, boolean withBorder, String borderColor, int padding, String textShadowColor) {
        // Every color here is parsed inside the try, so an unknown color, or a null one, is logged
        // and the danmaku is simply not added.
        if(barrageView == null || danmakuContext == null ){
            Log.d(TAG, "addDanmaku() into danmakuView or danmakuContext is null");

            return;
        }

        Log.d(TAG, "addDanmaku() into");
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if(danmaku == null) {
            Log.d(TAG, "addCustomDanmaku() danmaku is null");

            return;
        }

        try{
            danmaku.text = content;
            if(textShadowColor != null && !textShadowColor.isEmpty()) {
                danmaku.textShadowColor = Color.parseColor(textShadowColor);
            }

            danmaku.padding = padding;

            danmaku.textSize = ScreenUtils.sp2px(textSize);

            if(danmaku.textSize == 0){
                return;
            }

            // textColor has no default here; it must be a valid color string.
            danmaku.textColor = Color.parseColor(textColor);

            danmaku.setTime(barrageView.getCurrentTime());
            if(withBorder){
                danmaku.borderColor= Color.parseColor(borderColor);
            }

            barrageView.addDanmaku(danmaku);
        }
        catch(Exception e){
            Log.d(TAG, "addCustomDanmaku() danmaku Exception:" + e.toString());
        }
    }


    /**
     * 添加弹幕文本
     * @param data
     */
    public void addBarrageMsg(ReadableMap data) {

        // data is not null-checked; a null map throws at the first hasKey call.
        if(barrageView == null || danmakuContext == null ){

            return;
        }

        Log.d(TAG, "addDanmaku() into");

        // Defaults when keys are missing: empty content, size 15, no border, padding 3, no shadow,
        // empty userData.
        String content = "";
        if (data.hasKey("content")) {
            content = data.getString("content");
            Log.d(TAG, "addBarrageMsg  content : " + content);
        }

        int textSize = 15;
        if (data.hasKey("textSize")) {
            textSize = data.getInt("textSize");
            Log.d(TAG, "addBarrageMsg  textSize : " + textSize);
        }

        boolean withBorder = false;
        if (data.hasKey("withBorder")) {
            withBorder = data.getBoolean("withBorder");
            Log.d(TAG, "addBarrageMsg  withBorder : " + withBorder);
        }

        String textColor = "";
        if (data.hasKey("textColor")) {
            textColor = data.getString("textColor");
            Log.d(TAG, "addBarrageMsg  textColor : " + textColor);
        }

        String borderColor = "";
        if (data.hasKey("borderColor")) {
            borderColor = data.getString("borderColor");
        }

        int padding = 3;
        if (data.hasKey("padding")) {
            padding = data.getInt("padding");
            Log.d(TAG, "addBarrageMsg  padding : " + padding);
        }

        String textShadowColor = "";
        if (data.hasKey("textShadowColor")) {
            textShadowColor = data.getString("textShadowColor");
            Log.d(TAG, "addBarrageMsg  textShadowColor : " + textShadowColor);
        }

        // userData defaults to "", so tag is set even when the key is missing and a click then
        // reports an empty userData string.
        String userData = "";
        if (data.hasKey("userData")){
            userData = data.getString("userData");
            Log.d(TAG, "addBarrageMsg  userData : " + userData);

        }

        String avatarName = "";
        boolean isCircle = false;
        int avatarWidth = 0;
        int avatarHeight = 0;
        boolean haveAvatar = false;
        // Avatar settings are read only when haveAvatar is true and an "avatarData" map is
        // present; radius is read and logged only.
        if (data.hasKey("haveAvatar")) {
            haveAvatar = data.getBoolean("haveAvatar");
            Log.d(TAG, "addBarrageMsg  haveAvatar : " + haveAvatar);

            if(haveAvatar &&
               data.hasKey("avatarData"))
            {
                final ReadableMap avatarData = data.getMap("avatarData");
                if(avatarData != null) {
                    if(avatarData.hasKey("isCircle")){
                        isCircle = avatarData.getBoolean("isCircle");
                        Log.d(TAG, "addBarrageMsg  isCircle : " + isCircle);
                    }

                    if(avatarData.hasKey("name")){
                        avatarName = avatarData.getString("name");
                        Log.d(TAG, "addBarrageMsg  avatarName : " + avatarName);
                    }

                    if(avatarData.hasKey("width")){
                        avatarWidth = avatarData.getInt("width");
                        Log.d(TAG, "addBarrageMsg  avatarWidth : " + avatarWidth);
                    }

                    if(avatarData.hasKey("height")){
                        avatarHeight = avatarData.getInt("height");
                        Log.d(TAG, "addBarrageMsg  avatarHeight : " + avatarHeight);
                    }
                    if(avatarData.hasKey("radius")){
                        int avatarRadius = avatarData.getInt("radius");
                        Log.d(TAG, "addBarrageMsg  avatarRadius : " + avatarRadius);
                    }

                }
            }
        }

        // Everything after creation sits in one try block, so a bad color or a bad span range is
        // logged and the danmaku is not added.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            Log.d(TAG, "addCustomDanmaku() danmaku is null");

            return;
        }

        try {
            if(userData != null){
                danmaku.tag = userData;
            }

            // Starts with an empty builder; it is replaced by an avatar placeholder only when the
            // avatar image loads and both sizes are above 0.
            SpannableStringBuilder spannableStart = this.createSpannable(null);

            // The avatar file is looked up by name under the jjlive/drawable-mdpi product folder;
            // a missing file or a zero size leaves the message without avatar.
            if(haveAvatar && !avatarName.isEmpty()) {

                Drawable drawable = getResources().getDrawable(R.drawable.ic_launcher);
                String avatarPath = "jjlive/drawable-mdpi";
                Bitmap bitmap = ImageUtil.getImageFromProductDir(getContext(), avatarPath, avatarName);
                if(bitmap != null && avatarWidth > 0 && avatarHeight > 0) {

                    // With isCircle the bitmap is passed through getRoundBitmap, which scales it
                    // to the avatar size; a null result keeps the original bitmap.
                    if(isCircle) {
                        Bitmap roundBitmap = this.getRoundBitmap(bitmap, avatarWidth, avatarHeight);
                        if (roundBitmap != null) {
                            bitmap = roundBitmap;
                        }
                    }

                    drawable = new BitmapDrawable(bitmap);
                    // Bounds give the span its drawn size, avatarWidth by avatarHeight.
                    drawable.setBounds(0, 0, avatarWidth, avatarHeight);
                    spannableStart = this.createSpannable(drawable);
                }
            }

            // Content follows the five-character placeholder when there is an avatar, so span
            // offsets in specialContentData count from the placeholder start.
            spannableStart.append(content);

            if(data.hasKey("haveSpecialContent")){
                boolean haveSpecialContent = data.getBoolean("haveSpecialContent");
                Log.d(TAG, "addBarrageMsg  haveSpecialContent : " + haveSpecialContent);
                if(haveSpecialContent) {
                    if (data.hasKey("specialContentData")) {
                        ReadableArray specialContentListNew = data.getArray("specialContentData");
                        if (specialContentListNew != null) {
                            for (int i = 0; i < specialContentListNew.size(); i++) {
                                ReadableMap specialContentDataNew = specialContentListNew.getMap(i);

                                boolean isUnderLine = false;
                                if (specialContentDataNew.hasKey("isUnderLine")) {
                                    isUnderLine = specialContentDataNew.getBoolean("isUnderLine");
                                    Log.d(TAG, "addBarrageMsg  isUnderLine : " + isUnderLine);
                                }

                                String color = "";
                                if (specialContentDataNew.hasKey("color")) {
                                    color = specialContentDataNew.getString("color");
                                    Log.d(TAG, "addBarrageMsg  color : " + color);
                                }

                                // begin and end index into the combined builder, avatar
                                // placeholder included; missing keys default to 0, which fails the
                                // check below.
                                int begin = 0;
                                if (specialContentDataNew.hasKey("begin")) {
                                    begin = specialContentDataNew.getInt("begin");
                                    Log.d(TAG, "addBarrageMsg  begin : " + begin);

                                }

                                int end = 0;
                                if (specialContentDataNew.hasKey("end")) {
                                    end = specialContentDataNew.getInt("end");
                                    Log.d(TAG, "addBarrageMsg  end : " + end);

                                }

                                Log.d(TAG, "addBarrageMsg  spannable.length(): " + spannableStart.length());

                                // A range is styled only when begin and end are above 0 and end is
                                // below the length. Example: no avatar, "hi bob!" has length 7,
                                // begin 3 and end 6 color "bob"; with an avatar the same word
                                // needs 8 and 11 in a length of 12. A range ending at the last
                                // character is skipped.
                                if (!color.isEmpty() && begin > 0 && end > 0 && spannableStart.length() > end) {
                                    Log.d(TAG, "addBarrageMsg  setSpan begin :end ");
                                    // An unknown color string throws here and, through the catch,
                                    // drops the whole danmaku.
                                    spannableStart.setSpan(new ForegroundColorSpan(Color.parseColor(color)), begin, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    if (isUnderLine) {
                                        spannableStart.setSpan(new UnderlineSpan(), begin, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Text is set before the size and color checks, but those checks can still return
            // without adding the danmaku.
            danmaku.text = spannableStart;

            if (textShadowColor != null && !textShadowColor.isEmpty()) {
                danmaku.textShadowColor = Color.parseColor(textShadowColor);
            }

            danmaku.padding = padding;

            danmaku.textSize = ScreenUtils.sp2px(textSize);

            if (danmaku.textSize == 0) {
                return;
            }

            // An empty text color ends the method silently, so callers must always send textColor.
            if (textColor.isEmpty()) {
                return;
            }

            danmaku.textColor = Color.parseColor(textColor);

            // Start time is the view's current time, as in the other add methods.
            danmaku.setTime(barrageView.getCurrentTime());
            if (withBorder && !borderColor.isEmpty()) {
                danmaku.borderColor = Color.parseColor(borderColor);
            }
            barrageView.addDanmaku(danmaku);
        } catch (Exception e) {
            // Parse failures and bad spans land here; the danmaku is not added and nothing is
            // reported to JavaScript.
            Log.d(TAG, "addCustomDanmaku() danmaku Exception:" + e.toString());
        }
    }



    /**
     * 获取字符串中从最后一个字符e开始的子串
     * @param content
     * @return
     */
    private String getTargetEmotionString(String content)
    {
        // Returns "" for null content or content with no 'e'; otherwise the tail from the last
        // 'e', e.g. "ae12" gives "e12".
        if (content == null)
        {
            return "";
        }

        // lastIndexOf picks the final 'e', so "see3" yields "e3", not "ee3".
        int lastIndex = content.lastIndexOf("e");
        if (lastIndex < 0)
        {
            return "";
        }

        return content.substring(lastIndex);
    }

    /**
     * Finds emotion references that end in ".png" inside content and covers each one with an image
     * span, leaving text where no image is found.
     */
    private void handleImageAndText(SpannableStringBuilder spannableStringBuilder, String content, int width, int height) {

        // Empty content or a size of 0 or less adds no spans.
        if (content.isEmpty() ||
            height <= 0 ||
            width <= 0) {
            return;
        }

        int length = content.length();
        int start = 0;
        int end = 0;
        int phraseStart = 0;
        // Each piece before a ".png" is searched for its last 'e'; the tail after it names the
        // image.
        String[] splitPhrase = content.split(".png");

        for(String phrase : splitPhrase){
            int phraseOffset = phraseStart;
            phraseStart += phrase.length() + ".png".length();

            // Pieces without an 'e' still advance phraseStart above, so later offsets stay
            // aligned.
            String targetString = getTargetEmotionString(phrase);
            if (targetString.isEmpty())
            {
                continue;
            }

            // Image names are built from the tail, e.g. tail "e12" looks up
            // jjlive_app_img_highshow_emotion_e12.png under drawable-mdpi in the jjlive folder.
            String imgName = "jjlive_app_img_highshow_emotion_"+targetString+".png";
            String imgFolderPath = "jjlive";
            String imgLocalFolderPath = "drawable-mdpi/"+imgName;

            // A missing image leaves that reference as plain text.
            Bitmap bitmap = ImageUtil.getImageFromProductDir(getContext(), imgFolderPath, imgLocalFolderPath);
            if (bitmap == null) {
                continue;
            }

            // Scales the image to exactly width by height before it is wrapped in a span.
            bitmap = this.getRoundBitmap(bitmap, width, height);

            // Maps the position inside the phrase back into content by adding the phrase's own
            // start in content. Each phrase is followed by the four characters of ".png".
            // Example: for "ae1.pngbe2.png", the first phrase "ae1" gives start 1 and end 7. The
            // second phrase "be2" starts at 7 and gives 1 + 7, so start 8 and end 14.
            int indexSelect = phrase.indexOf(targetString);
            int indexLength = (targetString+".png").length();
            indexSelect += phraseOffset;
            start = indexSelect;
            end = start + indexLength;
            // A span that would fall outside content is skipped instead of passed to setSpan,
            // which would throw for an out-of-range index.
            if(start < 0 || end > length){
                // 越界时偏移量退回到起始位置
                end = start;
                continue;
            }

            // EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at its edges.
            CustomImageSpan imageSpan = new CustomImageSpan(getContext(), bitmap);
            spannableStringBuilder.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * 创建SpannableStringBuilder
     */
    private SpannableStringBuilder createSpannable(Drawable drawable) {
        // Returns a five-character "image" placeholder covered by the drawable and a background
        // color, or an empty builder for null.
        if (drawable != null) {
            SpannableStringBuilder spannableStringBuilder =
                    new SpannableStringBuilder("image");
            // The span covers all five placeholder characters, 0 to 5, so the drawable replaces
            // the word "image" when drawn.
            ImageSpan span = new CustomImageSpan(drawable, ImageSpan.ALIGN_CENTER);// 占位符
            spannableStringBuilder.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The background span runs over the whole placeholder, which is the full builder at
            // this point, so later appended content is not covered.
            BackgroundColorSpan colorSpan = new BackgroundColorSpan(Color.parseColor("#8A2233B1"));
            spannableStringBuilder.setSpan(colorSpan, 0, spannableStringBuilder.length()
                    ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableStringBuilder;
        }
        else
        {
            // The empty builder lets callers append content the same way whether or not an avatar
            // is used.
            SpannableStringBuilder spannableEmpty =
                    new SpannableStringBuilder("");
            return spannableEmpty;
        }
    }



    /**
     * Scales the bitmap to exactly width by height and returns a new bitmap; the aspect ratio is
     * not kept.
     */
    private Bitmap getRoundBitmap(Bitmap bitmap, int width, int height) {

        // 得到图片的宽、高
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // 取宽、高缩放的比例
        float scaleWidth = ((float)width)/bitmapWidth;
        float scaleHeight = ((float)height)/bitmapHeight;
        Matrix matrix = new Matrix();
        // 设置矩阵的缩放比例
        matrix.postScale(scaleWidth, scaleHeight);
        // The last argument turns on filtering, which smooths the scaled pixels.
        bitmap = Bitmap.createBitmap(
                bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

        return bitmap;

    }


    /************************基本方法************************************/

    private void show(boolean isShow){
        // Shows or hides drawn danmaku without releasing the view; does nothing after stop.
        if(barrageView == null){
            return;
        }

        if(isShow){
            Log.d("lu", "barrageView show");
            barrageView.show();
        }else {
            Log.d("lu", "barrageView hide");
            barrageView.hide();
        }
    }

    /**
     * Starts drawing; there is no prepared check here, so it relies on being called after the
     * prepared event.
     */
    public void start(){
        Log.d(TAG, "Start() into");

        if(barrageView != null){
            barrageView.start();

            Log.d(TAG, "Start() into ok");
        }
    }

    /**
     * Final teardown: after release and nulling, start, pause, resume and every add method do
     * nothing, and nothing in this class re-inflates the view.
     */
    public void stop(){
        Log.d(TAG, "stop() into");

        showDanmaku = false;
        if(barrageView != null){
            // release must come before the field is cleared, since the reference is the only way
            // to reach the view.
            barrageView.release();
            barrageView = null;
            Log.d(TAG, "stop() ok");
        }
    }


    /**
     * Pauses only a prepared view, so calls made before the prepared callback are ignored.
     */
    public void pause() {
        Log.d(TAG, "pause() into");

        if(barrageView != null && barrageView.isPrepared()){
            barrageView.pause();

            Log.d(TAG, "pause() ok");
        }
    }

    /**
     * Resumes only when the view is prepared and actually paused, so a resume without an earlier
     * pause does nothing.
     */
    public void resume() {
        Log.d(TAG, "resume() into");

        if(barrageView != null && barrageView.isPrepared() && barrageView.isPaused()){
            barrageView.resume();

            Log.d(TAG, "resume() ok");
        }
    }

    /******************************************************************************/
    public static final String ARG_BORDERCOLOR = "borderColor";
    /**
     * Keys read by addDanmakuWithEmotion; addBarrageMsg reads the same key names as literals.
     */
    public static final String ARG_WITHBORDER  = "withBorder";
    public static final String ARG_TEXTSIZE    = "textSize";
    public static final String ARG_TEXTCOLOR   = "textColor";

    public static final String ARG_PADDING     = "padding";
    public static final String ARG_TEXTSHADOWCOLOR = "textShadowColor";

    /**
     * Keys read by addSpannerText for the text and the emotion image size.
     */
    public static final String ARG_CONTENT = "content";
    public static final String ARG_ICON_WIDTH = "iconWidth";
    public static final String ARG_ICON_HEIGHT = "iconHeight";
    /******************************************************************************/


}
