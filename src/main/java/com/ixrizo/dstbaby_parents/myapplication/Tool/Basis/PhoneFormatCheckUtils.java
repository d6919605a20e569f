/*
 * Checks whether a string is an eleven-digit mainland mobile number.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Basis;

import java.util.regex.Pattern;

/**
 * 手机号格式校验
 */
public class PhoneFormatCheckUtils {

    // 大陆手机号：1开头，第二位3-9，共11位数字
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneLegal(String str) {
        // Null gives false, and surrounding spaces are trimmed before matching.
        return str != null && PHONE.matcher(str.trim()).matches();
    }
}
