// Stand-in for a text-to-pinyin converter library (com.text.converter), not served here: spells Chinese characters in Latin letters.
package com.text.converter.core;

import android.icu.text.Transliterator;

/**
 * Gives a form of a text that searches compare: each Han character becomes its pinyin without
 * tone marks (upper case), other characters stay as they are, and the separator goes between
 * every two characters. convert("周杰伦 a", "") gives "ZHOUJIELUN a".
 */
public class TextConverter {

    private static Transliterator hanToLatin;

    public static String convert(String text, String separator) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            String character = new String(Character.toChars(codePoint));
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                character = hanToLatin().transliterate(character).toUpperCase();
            }
            if (i > 0) {
                result.append(separator);
            }
            result.append(character);
            i += Character.charCount(codePoint);
        }
        return result.toString();
    }

    private static synchronized Transliterator hanToLatin() {
        if (hanToLatin == null) {
            hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return hanToLatin;
    }
}
