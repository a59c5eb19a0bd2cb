/*
 * Treats a null list and an empty list the same and reports true for both.
 */
package com.syrelia.playerfree.util;

import java.util.List;

public class ListUtils {

    public static boolean isNullOrEmpty(List list) {
        boolean result = false;
        if (list == null || list.isEmpty()) {
            result = true;
        }
        return result;
    }

}
