/*
 * Turns Chinese text into toneless lowercase pinyin through a single shared pinyin4j format, built
 * once in the private constructor and reused by every call.
 */
package cn.jj.module_ui.view;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音，联系人按拼音首字母排序用
 */
public class CharacterParser {
    private static CharacterParser mInstance;
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still end up with one instance and one
     * format.
     */
    public static synchronized CharacterParser getInstance() {
        if (mInstance == null) {
            mInstance = new CharacterParser();
        }
        return mInstance;
    }

    /**
     * 每个汉字换成它的第一个读音，其他字符原样保留
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // Each char is looked up on its own, so "张a" becomes "zhanga", and a character with
        // several readings contributes only the first array entry; chs must not be null.
        for (char c : chs.toCharArray()) {
            String[] py = null;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null or empty array, as for non-Chinese characters, or a format exception keeps
            // the original character.
            buffer.append(py != null && py.length > 0 ? py[0] : String.valueOf(c));
        }
        return buffer.toString();
    }
}
