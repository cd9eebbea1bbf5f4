/*
 * Stateless static string helpers; the decoder reports failure by logging a warning and returning
 * null instead of throwing.
 */
package com.zalreto.android.tracking.sdk.core.utils;

import android.util.Base64;

import androidx.annotation.Keep;

import java.text.DecimalFormat;

public class StringUtils {
    /**
     * 给每个元素加上双引号并使用逗号分割
     *
     * @param array 原数组
     * @return String 逗号分割的字符串
     */
    public static String joinQuoted(String[] array) {
        StringBuilder sb = new StringBuilder();
        int len = array.length;
        // For example, {"a","b"} becomes "a","b". An empty array gives an empty string because the
        // comma is skipped after the last element.
        for (int i = 0; i < len; ++i) {
            sb.append("\"");
            sb.append(array[i]);
            sb.append("\"");
            if (i != len - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * 进行base64解码
     *
     * @param content 原字符串
     * @return 字符串解码后得到的字符串
     */
    @Keep
    public static String base64Decode(String content) {
        String result = null;
        try {
            // Any decode error, such as bad Base64 padding, is caught, so the caller gets null.
            // The bytes are turned into text with the platform default charset.
            result = new String(Base64.decode(content, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtils.w("StringUtils", e.toString());
        }
        return result;
    }

    /**
     * 判断是否完全为ASCII可见字符
     *
     * @param str 原字符串
     * @return 字符串是否全部为可见字符
     */
    @Keep
    public static boolean isAsciiPrintable(String str) {
        if (str == null) {
            return false;
        }
        // An empty string has no characters to reject, so it counts as printable.
        int sz = str.length();
        for (int i = 0; i < sz; i++) {
            if (isPrintableChar(str.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符是否为ASCII可见字符(32<=char ascii<127)
     *
     * @param ch 原字符
     * @return 是否为ASCII字符
     */
    private static boolean isPrintableChar(char ch) {
        // This accepts codes 32 through 126, so tab, newline and any non-ASCII character fail.
        return (ch >= ' ' && ch < 127);
    }

    /**
     * 把long型的数字转化成千分位以分割
     *
     * @param value 数字
     * @return 格式化后的字符串
     */
    @Keep
    public static String toNumberFormat(long value) {
        // For example, 1234567 gives "1,234,567" and -1234 gives "-1,234". The separator symbol
        // comes from the default locale's format symbols.
        final DecimalFormat mFormat = new DecimalFormat("#,###");
        return mFormat.format(value);
    }
}
