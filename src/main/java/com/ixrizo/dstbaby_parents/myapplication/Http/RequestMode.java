/*
 * Sends every form POST through one shared OkHttp client with 30-second connect, read and write
 * timeouts. The URL is BASE_URL plus a path, and the asynchronous reply goes to CommonJsonCallback
 * wrapped around a ResposeDataHandle. The cookie jar ties requests to the login session through
 * the preferences: a JSESSIONID cookie in any reply is stored under SESSION_KEY, and each later
 * request reads that value back and sends it. BASE_URL is read on every postRequest call, so a
 * setBaseUrl call takes effect from the next request on.
 */
package com.ixrizo.dstbaby_parents.myapplication.Http;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 统一的POST请求：表单参数发往 BASE_URL + path，结果交给 CommonJsonCallback
 */
public final class RequestMode {

    /**
     * 服务器地址 (the one setting for the server address; by default the local server on this machine)
     */
    public static String BASE_URL = "http://127.0.0.1:8090";

    /**
     * Name of the session cookie the server sets at login.
     */
    private static final String SESSION_COOKIE = "JSESSIONID";

    /**
     * Preference key of the saved session id; "" means not logged in.
     */
    public static final String SESSION_KEY = "javasessionid";

    private static final int TIME_OUT = 30;

    /**
     * 保存并回传session：the id of the login reply goes to the preferences, and every request
     * sends back the id found there.
     */
    private static final CookieJar mCookieJar = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Only the cookie named JSESSIONID is kept; any other cookie the server sets is
            // dropped and never sent back. A later reply carrying a new id overwrites the stored
            // one.
            for (Cookie cookie : cookies) {
                if (SESSION_COOKIE.equals(cookie.name())) {
                    SharedPreferencesUtil.setString(MainApplication.getmContext(), SESSION_KEY, cookie.value());
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            String sessionId = SharedPreferencesUtil.getString(MainApplication.getmContext(), SESSION_KEY);
            if (!sessionId.equals("")) {
                // The cookie is rebuilt for the host of each request, with path "/", so the one
                // stored id goes to whatever host BASE_URL points at.
                cookies.add(new Cookie.Builder()
                        .name(SESSION_COOKIE)
                        .value(sessionId)
                        .hostOnlyDomain(url.host())
                        .path("/")
                        .build());
            }
            return cookies;
        }
    };

    private static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .cookieJar(mCookieJar)
            .build();

    private RequestMode() {
    }

    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
    }

    /**
     * POST表单请求
     *
     * @param path     接口路径，如 "/nursery/user/login"
     * @param params   表单参数，值为null的参数不发送
     * @param callback 回调
     * @param clazz    data解析的类型，null时回调原始JSONObject
     */
    public static void postRequest(String path, RequestParams params, ResponseCallback callback, Class<?> clazz) {
        // RequestParams' insertion order becomes the field order. With params null the POST still
        // goes out, with an empty form body.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = new Request.Builder()
                .url(BASE_URL + path)
                .post(body.build())
                .build();
        // enqueue returns at once; the network result arrives later, only through the callback
        // chain.
        mOkHttpClient.newCall(request).enqueue(new CommonJsonCallback(new ResposeDataHandle(callback, clazz)));
    }
}
