/*
 * Tests strings for blankness: null, empty and whitespace-only input all count as null, and
 * isNotNull is simply the negation.
 */
package cn.daltedor.wchat_simulator.utils;

public class StringUtil {

    /**
     * 为空（null 或只有空白）
     */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotNull(String s) {
        return !isNull(s);
    }
}
