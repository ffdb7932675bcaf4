/*
 * Null-tolerant string checks, a width count in which non-ASCII chars weigh two, and replace
 * chains that turn five XML entities back into characters or turn four characters into entities.
 */
package cn.jj.common.utils;

/**
 * 字符串工具。
 */
public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(String str) {
        // Unlike isNullOrEmpty, whitespace-only input such as "  " also counts as empty, because
        // trim strips it.
        return str == null || str.trim().length() == 0;
    }

    // 字符长度：汉字等非ASCII字符算2个，其余算1个
    public static int getStringSize(String str) {
        if (str == null) {
            return 0;
        }
        int size = 0;
        for (int i = 0; i < str.length(); i++) {
            // Counts UTF-16 units, so "ab中" gives 1+1+2 = 4 and an emoji stored as a surrogate
            // pair gives 4.
            size += str.charAt(i) < 0x80 ? 1 : 2;
        }
        return size;
    }

    // xml转义字符还原
    public static String unescapeFromXML(String str) {
        if (str == null) {
            return null;
        }
        // &amp; is restored last, so "&amp;lt;" becomes the literal text "&lt;" rather than "<".
        return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    // 转义双引号内的xml特殊字符，两端的双引号保留
    public static String escapeFromXML4Team(String str) {
        if (str == null) {
            return null;
        }
        // & is replaced first so the entities made by later steps are not escaped again; double
        // quotes are left as they are.
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
    }
}
