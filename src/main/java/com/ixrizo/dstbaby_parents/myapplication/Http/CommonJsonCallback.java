/*
 * Adapts OkHttp callbacks to the app's ResponseCallback: results arrive on a worker thread and are
 * posted to the main looper before the listener is called. Failures are mapped to OkHttpException
 * codes by exception type. A successful body is read to a string and parsed as JSON, and its
 * "code" field decides between success, session expiry, server error and other business errors. On
 * success the "data" object is passed on raw or converted with Gson into the class supplied by
 * ResposeDataHandle.
 */
package com.ixrizo.dstbaby_parents.myapplication.Http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 处理json格式网络请求
 *
 */
public class CommonJsonCallback implements Callback {


    /**
     * the logic layer exception, may alter in different app(应用程序)
     */
    protected final String RESULT_CODE = "code"; // 有返回则对于http请求来说是成功的，但还有可能是业务错误
    /**
     * A body code of 0 is the only value treated as business success.
     */
    protected final int RESULT_CODE_VALUE = 0;
    /**
     * Key read for the message when the body code is neither 0, 404 nor 500.
     */
    protected final String ERROR_MSG = "error_msg";
    protected final String NETWORK_MSG = "请求失败";
    protected final String JSON_MSG = "解析失败";
    protected final String SESSION_INVALID = "SEESION失效";
    protected final String InternalServerErrorInfor = "内部服务器错误";

    /**
     * the java layer exception, do not same to the logic error
     */
    protected final int NETWORK_ERROR = -1; // the network relative error(网络链接相关错误)
    protected final int JSON_ERROR = -2; // the JSON relative error
    protected final int OTHER_ERROR = -3; // the unknow error(网络访问失败)
    protected final int TIMEOUT_ERROR = -4; // 网络访问超时
    protected final int SESSION_ERROR = -5;// seesion失效

    /*服务器内部错误*/
    protected final int InternalServerError = 500; // 错误代码


    /**
     * 将其它线程的数据转发到UI线程
     */
    private Handler mDeliveryHandler;
    /**
     * Every outcome reaches this listener through a runnable posted to the main thread.
     */
    private ResponseCallback mListener;
    /**
     * Target type for the data object; when null, the raw JSONObject is passed on.
     */
    private Class<?> mClass;

    /**
     * 返回处理机制
     *
     * @param handle 回调与解析类型
     */
    public CommonJsonCallback(ResposeDataHandle handle) {
        this.mListener = handle.mListener;
        this.mClass = handle.mClass;
        // Bound to the main looper, so posted runnables run on the UI thread whichever thread
        // built this callback.
        this.mDeliveryHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(final Call call, final IOException ioexception) {
        /*
         * 此时还在非UI线程，因此要转发
         */
        Log.e("TAG", "请求失败=" + ioexception.getMessage());
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                // Timeouts map to TIMEOUT_ERROR, connection failures to OTHER_ERROR, and any other
                // IOException to NETWORK_ERROR carrying its own message.
                if (ioexception instanceof SocketTimeoutException) {
                    mListener.onFailure(new OkHttpException(TIMEOUT_ERROR, "请求超时"));
                } else if (ioexception instanceof ConnectException) {
                    mListener.onFailure(new OkHttpException(OTHER_ERROR, "请求服务器失败"));
                } else {
                    mListener.onFailure(new OkHttpException(NETWORK_ERROR, ioexception.getMessage()));
                }
            }
        });
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {

        /*
         * 此时还在非UI线程，因此要转发
         */
        final String result = response.body().string();
        // The body is read while still on the OkHttp thread, so only the finished string crosses
        // to the main thread; the HTTP status is not checked, and the body is parsed whatever it
        // is.
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                handleResponse(result);
            }
        });
    }

    /**
     * 解析返回的json并回调结果
     *
     * @param responseObj 返回内容
     */
    private void handleResponse(Object responseObj) {
        // A null or blank body is reported as NETWORK_ERROR before any JSON parsing.
        if (responseObj == null || responseObj.toString().trim().equals("")
                ) {
            mListener.onFailure(new OkHttpException(NETWORK_ERROR, NETWORK_MSG));
            return;
        }
        try {
            JSONObject result = new JSONObject(responseObj.toString());
            // A body without a "code" field produces no callback at all.
            if (result.has(RESULT_CODE)) {
                if (result.getInt(RESULT_CODE) == RESULT_CODE_VALUE) {
                    // Code 0 without "data" calls onSuccess(null), so listeners must accept null.
                    if (result.has("data")) {
                        JSONObject data = result.getJSONObject("data");
                        Object mInfo;
                        if (mClass == null) {
                            mListener.onSuccess(data);
                        } else {
                            // Gson maps the data object's fields onto mClass, for example {"id":3}
                            // into a class with an id field; a null result is reported as
                            // JSON_ERROR.
                            mInfo = new GsonBuilder().serializeNulls().create().fromJson(data.toString(), mClass);
                            if (mInfo != null) {
                                mListener.onSuccess(mInfo);
                            } else {
                                mListener.onFailure(new OkHttpException(JSON_ERROR, JSON_MSG));
                            }
                        }
                    } else {
                        mListener.onSuccess(null);
                    }
                } else if (result.getInt(RESULT_CODE) == 404) {/********************* session过期处理 */
                    // A body code of 404 is treated as an expired session and reported as
                    // SESSION_ERROR.
                    mListener.onFailure(new OkHttpException(SESSION_ERROR, SESSION_INVALID));
                    Log.e("Session失效", "==================[404]==================");
                } else if (result.getInt(RESULT_CODE) == InternalServerError) {/********************* 内部服务器错误 */
                    // A body code of 500 is reported with 500 itself as the error code, not a
                    // negative one.
                    mListener.onFailure(new OkHttpException(InternalServerError, InternalServerErrorInfor));
                    Log.e("内部服务器错误", "==================[500]==================");
                } else {
                    // If error_msg is absent, get throws and the catch below reports OTHER_ERROR
                    // with that exception's message.
                    mListener.onFailure(new OkHttpException(OTHER_ERROR, result.get(ERROR_MSG) + ""));
                    Log.e("TAG", "onResponse处理失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON, a non-object "data", a Gson parse error, or an exception thrown
            // inside a listener's onSuccess all end here as OTHER_ERROR, not JSON_ERROR.
            mListener.onFailure(new OkHttpException(OTHER_ERROR, e.getMessage()));
            Log.e("TAG", "onResponse处理失败=" + e.getMessage());
        }
    }
}
