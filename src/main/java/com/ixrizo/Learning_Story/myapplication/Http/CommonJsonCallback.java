/*
 * Bridges OkHttp's background callbacks to a ResponseCallback on the main thread. Both onFailure
 * and onResponse post their work to a Handler bound to the main Looper, so the listener runs on
 * the UI thread. Failures are mapped by exception type to negative codes. A response body is read
 * to a string, parsed as JSON and checked for code 0. Its data object is then handed on raw or
 * mapped by Gson into the class taken from the ResposeDataHandle.
 */
package com.ixrizo.Learning_Story.myapplication.Http;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * OKhttp回调处理类
 */
public class CommonJsonCallback implements Callback {
    /**
     * the logic layer exception, may alter in different app
     */
    protected final String RESULT_CODE = "code";
    protected final int RESULT_CODE_VALUE = 0;  //成功返回码
    protected final String ERROR_MSG = "error_msg";
    protected final String NETWORK_MSG = "请求失败";    //请求失败信息
    protected final String JSON_MSG = "解析失败";       //解析失败信息
    protected final String SESSION_INVALID = "SEESION失效";       //Session失效信息

    /**
     * 返回数据解析的目标类型
     */
    private Class<?> mClass;

    /**
     * 回调接口
     */
    private ResponseCallback mListener;

    /**
     * 返回参数在UI线程的Handler对象
     */
    private Handler mDeliveryHandler;


    protected final int NETWORK_ERROR = -1; //网络错误
    protected final int JSON_ERROR = -2;   //json数据解析错误
    protected final int OTHER_ERROR = -3;  //其他错误
    protected final int TIMEOUT_ERROR = -4;//访问超时
    protected final int SESSION_ERROR = -5;//Session失效


    /**
     * The Handler on the main Looper is what moves every listener call onto the UI thread.
     */
    public CommonJsonCallback(ResposeDataHandle handle) {
        this.mListener = handle.mListener;
        this.mClass = handle.mClass;
        this.mDeliveryHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 此方法也在子线程
     * 坑-------
     * java.net.SocketTimeoutException 等异常
     *
     * @param call
     * @param e
     */
    @Override
    public void onFailure(@NonNull final Call call, @NonNull final IOException e) {
        Log.e("TAG", "请求失败=" + e.getMessage());
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                // A timeout maps to TIMEOUT_ERROR (-4), a failed connect to OTHER_ERROR (-3), and
                // any other IOException to NETWORK_ERROR (-1) with its own message.
                if (e instanceof SocketTimeoutException) {
                    //请求超时
                    mListener.onFailure(new OkHttpException(TIMEOUT_ERROR, "请求超时"));
                } else if (e instanceof ConnectException) {
                    //连接异常
                    mListener.onFailure(new OkHttpException(OTHER_ERROR, "请求服务器失败"));
                } else {
                    //其他
                    mListener.onFailure(new OkHttpException(NETWORK_ERROR, e.getMessage()));
                }

            }
        });

    }

    /**
     * 此方法在子线程
     *
     * @param call
     * @param response
     * @throws IOException
     */
    @Override
    public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {

        // The body is read here on the OkHttp thread, because reading consumes it and network
        // reads stay off the main thread; only the resulting string is posted.
        final String result = response.body().string();
        mDeliveryHandler.post(new Runnable() {

            @Override
            public void run() {

                handleResponse(result);
            }
        });

    }


    private void handleResponse(Object responseObj) {
        // An empty or whitespace-only body becomes NETWORK_ERROR before any JSON parsing is tried.
        if (responseObj == null || responseObj.toString().trim().equals("")) {
            mListener.onFailure(new OkHttpException(NETWORK_ERROR, NETWORK_MSG));
            return;

        }

        try {

            JSONObject result = new JSONObject(responseObj.toString());

            // A reply with no code key reaches neither callback.
            if (result.has(RESULT_CODE)) {

                if (result.getInt(RESULT_CODE) == RESULT_CODE_VALUE) {
                    //onsuccess
                    if (result.has("data")) {

                        JSONObject resultData;
                        resultData = result.getJSONObject("data");
                        // Without a target class the listener gets the raw data JSONObject. With
                        // one, Gson maps the data text onto that class, and a null result becomes
                        // JSON_ERROR.
                        if (mClass == null) {

                            mListener.onSuccess(resultData);
                        } else {
                            Gson gson = new GsonBuilder().serializeNulls().create(); //当实体数据为Null的时候特殊处理  坑----
                            Object obj = gson.fromJson(resultData.toString(), mClass);
                            if (obj != null) {
                                mListener.onSuccess(obj);
                            } else {
                                //请求success，解析失败
                                mListener.onFailure(new OkHttpException(JSON_ERROR, JSON_MSG));
                            }
                        }

                    } else {
                        //有的接口没有data数据
                        mListener.onSuccess(null);
                    }

                } else {
                    // Example: code 404 becomes SESSION_ERROR (-5), while code 1 becomes
                    // OTHER_ERROR carrying the error_msg text.
                    if (result.getInt(RESULT_CODE) == 404) {
                        mListener.onFailure(new OkHttpException(SESSION_ERROR, SESSION_INVALID));//SESSION失效
                        Log.e("Session失效", "==================["+result.getInt(RESULT_CODE)+"]==================");
                    } else {

                        // A failed reply without error_msg makes get throw, so it lands in the
                        // catch below instead.
                        mListener.onFailure(new OkHttpException(OTHER_ERROR, result.get(ERROR_MSG) + ""));
                        Log.e("TAG", "onResponse处理失败");
                    }
                }
            }


        } catch (Exception e) {
            // Any parse or mapping failure ends here as OTHER_ERROR. An exception thrown by the
            // listener's own onSuccess is caught here too, so the listener then also receives
            // onFailure.
            e.printStackTrace();
            //异常自己发出 回调接口
            mListener.onFailure(new OkHttpException(OTHER_ERROR, e.getMessage()));
            Log.e("TAG", "onResponse处理失败="+e.getMessage());
        }
    }


}
