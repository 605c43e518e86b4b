/*
 * Orders customers by plain String order of their sort letters, except that "#" comes after every
 * other value. Equal strings, including two "#" entries, compare as 0.
 */
package com.mideno.appbasicframework.sort;

import com.mideno.appbasicframework.data.sqlite.Consumer;

import java.util.Comparator;

/**
 * 按首字母排序，"#"排在最后
 */
public class PinyinComparator implements Comparator<Consumer> {

    @Override
    public int compare(Consumer o1, Consumer o2) {
        String a = o1.getSortLetters();
        String b = o2.getSortLetters();
        if (a.equals(b)) {
            return 0;
        }
        if (a.equals("#")) {
            return 1;
        }
        if (b.equals("#")) {
            return -1;
        }
        return a.compareTo(b);
    }
}
