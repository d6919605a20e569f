/*
 * Switches the app's resource locale from the MainApplication flag, and tests strings for Chinese
 * characters by their Unicode block.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Basis;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;

import java.util.Locale;

/**
 * 语言切换与中文判断
 */
public class LanguageUtil {

    /**
     * 按 MainApplication 的语言设置切换资源的语言 (simplified Chinese or English). Call it before
     * setContentView so the layout's strings come out in that language.
     */
    public static void changeAppLanguage(Context context) {
        // A false flag always selects English; no other language is offered.
        Locale locale = MainApplication.isIsChinese() ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Changes the shared Resources in place, so strings already loaded and views already
        // inflated keep the old language.
        resources.updateConfiguration(configuration, metrics);
    }

    /**
     * 是否包含中文 (true when the text has at least one CJK ideograph or CJK punctuation mark)
     */
    public static boolean isChinese(String text) {
        // Stops at the first matching char; an empty string returns false.
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
            // Only these four blocks count: "ok。" is true because of the ideographic full stop,
            // while Latin letters or digits alone give false.
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) {
                return true;
            }
        }
        return false;
    }
}
