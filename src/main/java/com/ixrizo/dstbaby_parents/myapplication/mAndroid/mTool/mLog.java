/*
 * Logs a message at debug level as a boxed block: a top border, the header, the message and a
 * bottom border. The message is pretty-printed with a four-space indent when it parses as a JSON
 * object or array. Text that is not JSON, or fails to parse, is logged unchanged. Each line goes
 * out as its own Log.d call, so long output is split line by line.
 */
package com.ixrizo.dstbaby_parents.myapplication.mAndroid.mTool;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志工具：把JSON缩进后分行打印，前面加一行标题
 */
public class mLog {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * @param tag    日志标签
     * @param msg    JSON文本；不是JSON时原样打印
     * @param header 标题
     */
    public static void printJson(String tag, String msg, String header) {
        String message;
        try {
            if (msg.startsWith("{")) {
                message = new JSONObject(msg).toString(4);
            } else if (msg.startsWith("[")) {
                message = new JSONArray(msg).toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }
        Log.d(tag, "╔═══════════════════════════════════════════════════════════════════════════════════════");
        message = header + LINE_SEPARATOR + message;
        for (String line : message.split(LINE_SEPARATOR)) {
            Log.d(tag, "║ " + line);
        }
        Log.d(tag, "╚═══════════════════════════════════════════════════════════════════════════════════════");
    }
}
