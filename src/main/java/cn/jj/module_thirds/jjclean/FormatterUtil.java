/*
 * Turns byte counts into short display strings and back, with unit suffixes read from the
 * CleanModule app context's resources. formatFileSize scales and rounds into a FormatterInfo,
 * which format(long) reduces to its result string. format(String) reverses this by matching the
 * suffix.
 */
package cn.jj.module_thirds.jjclean;

import android.annotation.SuppressLint;
import android.content.Context;

import com.brilanor.supercleaner.CleanModule;
import com.brilanor.supercleaner.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatterUtil {
    /**
     * Date reads its argument as milliseconds since the epoch; a new SimpleDateFormat in the
     * default locale is built per call.
     */
    public static String formatDate(long secondTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        return sdf.format(new Date(secondTime));
    }

    public static String format(long fileSize) {
        FormatterUtil.FormatterInfo formatterInfo = FormatterUtil.formatFileSize(fileSize);
        return formatterInfo.result;
    }

    /**
     * Tries the GB, MB, KB and byte suffixes in that order and scales the number before the suffix
     * by the matching power of 1024, returning 0.0 if none match. split treats the suffix as a
     * regular expression. Example: 1.5 with the MB suffix gives 1572864.0.
     */
    public static Double format(String sizeStr) {
        Context context = CleanModule.getAppContext();
        if (sizeStr.endsWith(context.getString(R.string.clean_gigabyteShort))) {
            return Double.parseDouble(sizeStr.split(context.getString(R.string.clean_gigabyteShort))[0]) * 1024 * 1024 * 1024;
        } else if (sizeStr.endsWith(context.getString(R.string.clean_megabyteShort))) {
            return Double.parseDouble(sizeStr.split(context.getString(R.string.clean_megabyteShort))[0]) * 1024 * 1024;
        } else if (sizeStr.endsWith(context.getString(R.string.clean_kilobyteShort))) {
            return Double.parseDouble(sizeStr.split(context.getString(R.string.clean_kilobyteShort))[0]) * 1024;
        } else if (sizeStr.endsWith(context.getString(R.string.clean_byteShort))) {
            return Double.valueOf(sizeStr.split(context.getString(R.string.clean_byteShort))[0]);
        }
        return 0.0;
    }


    @SuppressLint("DefaultLocale")
    public static FormatterInfo formatFileSize(long sizeLong) {
        float size = sizeLong;
        int index = R.string.clean_byteShort;
        if (size > 900) {
            size /= 1024;
            index = R.string.clean_kilobyteShort;
        }
        if (size > 900) {
            size /= 1024;
            index = R.string.clean_megabyteShort;
        }
        if (size > 900) {
            size /= 1024;
            index = R.string.clean_gigabyteShort;
        }
        String value;
        if (size < 1.0f) {
            value = String.format("%.2f",size);
        } else if (size < 10.0f) {
            value = String.format("%.2f",size);
        } else if (size < 100.0f) {
            value = String.format("%.1f",size);
        } else {
            value = String.format("%.0f",size);
        }
        Context context = CleanModule.getAppContext();
        FormatterInfo info = new FormatterInfo();
        info.value = value;
        info.suffix = context.getString(index);
        info.result = context.getResources().getString(R.string.clean_fileSizeSuffix,value,context.getString(index));
        return info;
    }

    /**
     * Truncates to whole MB, so 3500000 gives 3; any nonzero size under 1 MB reports 0.5.
     */
    public static String getMbString(long size){
        if (size == 0){
            return "0";
        }
        long mb = size/1024/1024;
        if (mb == 0){
            return "0.5";
        }
        return String.valueOf(mb);
    }

    /**
     * Uses floating-point division, so 1610612736 bytes gives 1.50.
     */
    public static String getGbString(long size){
        return String.format(Locale.getDefault(),"%.2f",size / 1024.0 / 1024.0 / 1024.0);
    }

    public static class FormatterInfo {
        public String value;
        public String suffix;
        public String result;
    }
}
