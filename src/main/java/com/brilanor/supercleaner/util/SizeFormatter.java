/*
 * Turns a byte count into a localized number and unit string. Turns epoch milliseconds into a
 * yyyy.MM.dd date in the default locale and time zone.
 */
package com.brilanor.supercleaner.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.brilanor.supercleaner.CleanModule;
import com.brilanor.supercleaner.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SizeFormatter {
  public static String formatSize(long sizeInByte) {
    return buildFormattedSize(sizeInByte).text;
  }

  public static String formatDate(long date) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd",
        Locale.getDefault());
    return format.format(new Date(date));
  }

  @SuppressLint("DefaultLocale")
  public static FormattedSize buildFormattedSize(long sizeInByte) {
    float size = sizeInByte;
    int units = R.string.clean_byteShort;
    // Steps up a unit past 900 rather than 1024, so 950 bytes becomes 0.93 in kilobytes. For
    // 1,500,000 bytes: 1464.8 KB is above 900, so it becomes 1.43 MB. Gigabytes is the top unit,
    // so 5 TB shows as 5120.
    if (size > 900) {
      units = R.string.clean_kilobyteShort;
      size /= 1024;
    }
    if (size > 900) {
      units = R.string.clean_megabyteShort;
      size /= 1024;
    }
    if (size > 900) {
      units = R.string.clean_gigabyteShort;
      size /= 1024;
    }

    String float_format;

    // Two decimals below 10, one below 100, and none above. String.format uses the default locale,
    // so the decimal separator follows the device.
    if (size < 1) {
      float_format = String.format("%.2f", size);
    }
    else if (size < 10) {
      float_format = String.format("%.2f", size);
    }
    else if (size < 100) {
      float_format = String.format("%.1f", size);
    }
    else {
      float_format = String.format("%.0f", size);
    }


    Context ctx = CleanModule.getAppContext();
    FormattedSize output = new FormattedSize();
    ctx.getString(units);
    output.text = ctx.getResources().getString(R.string.clean_fileSizeSuffix,
        float_format, ctx.getString(units));
    return output;
  }

  public static class FormattedSize {
    public String text;
  }
}
