/*
 * Uploads a local file path to Qiniu storage with an upload token and reports the outcome through
 * a QiniuCallback. Both methods build the same chunked-upload configuration from the HTTPS flag
 * and zone kept in MainApplication, then start the upload; uploadFile also attaches an index as a
 * custom parameter. Every failure reaches the callback as a QiniuException with code 1, whether it
 * is a non-OK response or an exception while configuring or starting.
 */
package com.ixrizo.dstbaby_parents.myapplication.SevenCow;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QiniuUtil {

    public static void uploadFileInfo(String file,String token,final QiniuCallback callback){
        try{
            // Files above the 1 MiB threshold go up in 512 KiB chunks, so a 3 MiB file is sent as
            // six pieces; smaller files go in a single request.
            Configuration config = new Configuration.Builder()
                    .chunkSize(512 * 1024)        // 分片上传时，每片的大小。
                    .putThreshhold(1024 * 1024)   // 启用分片上传阀值。
                    .connectTimeout(30)           // 链接超时。
                    .useHttps(MainApplication.isQn_https()) // 是否使用 https上传域名
                    .responseTimeout(60)          // 服务器响应超时。
                    .zone(MainApplication.getQn_zone()) // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
                    .build();
            UploadManager uploadManager = new UploadManager(config);
            // No key and no options are passed; the handler hands the server's JSON response to
            // onComplete only when the response info reports success.
            uploadManager.put(file, null, token, new UpCompletionHandler() {
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        callback.onComplete(response);
                    }else {
                        QiniuException error = new QiniuException(1,"上传失败！");
                        callback.onFailure(error);
                    }
                }
            }, null);
        }catch (Exception e){
            // Exceptions raised before the upload starts are reported through the same callback,
            // synchronously on the calling thread.
            QiniuException error = new QiniuException(1,"上传失败！");
            callback.onFailure(error);
        }
    }

    public static void uploadFile(String file,String token,String index,final QiniuCallback callback){
        try{
            Configuration config = new Configuration.Builder()
                    .chunkSize(512 * 1024)        // 分片上传时，每片的大小。
                    .putThreshhold(1024 * 1024)   // 启用分片上传阀值。
                    .connectTimeout(30)           // 链接超时。
                    .useHttps(MainApplication.isQn_https()) // 是否使用 https上传域名
                    .responseTimeout(60)          // 服务器响应超时。
                    .zone(MainApplication.getQn_zone()) // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
                    .build();
            UploadManager uploadManager = new UploadManager(config);

            Map<String, String> params = new HashMap<String, String>();
            // Keys with the x: prefix are custom variables in Qiniu uploads, so the index is sent
            // along with the file under that name.
            params.put("x:index", index);
            UploadOptions uploadOptions =  new UploadOptions(params,"",false,null,null);
            uploadManager.put(file, null, token, new UpCompletionHandler() {
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        callback.onComplete(response);
                    }else {
                        QiniuException error = new QiniuException(1,"上传失败！");
                        callback.onFailure(error);
                    }
                }
            }, uploadOptions);
        }catch (Exception e){
            QiniuException error = new QiniuException(1,"上传失败！");
            callback.onFailure(error);
        }
    }

}
