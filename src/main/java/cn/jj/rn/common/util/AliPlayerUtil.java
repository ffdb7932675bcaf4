/*
 * Turns Aliyun player callback objects into short brace-wrapped text for logs. Each method prints
 * a null argument as the text "null" instead of dereferencing it.
 */
package cn.jj.rn.common.util;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;

/**
 * 播放器回调对象转成日志文本
 */
public class AliPlayerUtil {

    public static String erroInfoToString(ErrorInfo info) {
        // Values are joined with no quoting or escaping, so a msg containing a comma or a brace
        // makes the text ambiguous.
        return info == null ? "null" : "{code:" + info.getCode() + ", msg:" + info.getMsg() + ", extra:" + info.getExtra() + "}";
    }

    public static String infoBeanToString(InfoBean info) {
        return info == null ? "null" : "{code:" + info.getCode() + ", value:" + info.getExtraValue() + ", msg:" + info.getExtraMsg() + "}";
    }

    public static String trackInfoToString(TrackInfo info) {
        return info == null ? "null" : "{type:" + info.getType() + ", index:" + info.getIndex() + ", description:" + info.getDescription() + "}";
    }

    public static String mediaInfoToString(MediaInfo info) {
        // Only these three fields of the media info are printed.
        return info == null ? "null" : "{videoId:" + info.getVideoId() + ", title:" + info.getTitle() + ", duration:" + info.getDuration() + "}";
    }
}
