/*
 * Turns Chinese characters into pinyin without tone marks through pinyin4j and keeps every other
 * character as it is. One shared instance holds the output format, set once in the private
 * constructor.
 */
package com.mideno.appbasicframework.sort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音，其他字符原样保留
 */
public class CharacterParser {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static CharacterParser characterParser = new CharacterParser();
    private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return characterParser;
    }

    public String getSelling(String chs) {
        try {
            // No separator is placed between syllables, and true keeps characters that are not
            // Chinese, so "张3" gives "zhang3".
            return PinyinHelper.toHanYuPinyinString(chs, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // If the format is rejected, the input comes back unchanged.
            return chs;
        }
    }
}
