/*
 * Static wrappers for account endpoints: registration check, login, profile, verify codes,
 * password reset, sign-up, adding a child, invite codes and push registration IDs. Each forwards
 * params and callback to RequestMode.postRequest with a fixed path. Only the login, profile and
 * invite-code calls pass a result class; the rest pass null. The methods keep no state, so any
 * flow order, such as sending a code before checking it, is left to the callers.
 */
package com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api;

import com.ixrizo.Learning_Story.myapplication.Http.RequestMode;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.LoginInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.PersonalInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.UserInfo;

public class LoginApi {


    //检测手机号是否注册账号
    public static void checkMobileRegisteredApi(RequestParams params, ResponseCallback responseCallback) {

        RequestMode.postRequest("/nursery/user/checkMobileRegistered",
                params, responseCallback, null);
    }

    //用户登录
    public static void postLoginApi(RequestParams params, ResponseCallback responseCallback) {

        // Replies map to LoginInfo, the type that MainApplication.setLoginInfo stores; this method
        // itself does not store it.
        RequestMode.postRequest("/nursery/user/login",
                params, responseCallback, LoginInfo.class);
    }

    //    用户登录后获取用户信息
    public static void postGetUserInfoApi(RequestParams params, ResponseCallback responseCallback) {

        // Replies map to PersonalInfo, the type MainApplication keeps through setPersonalInfo.
        RequestMode.postRequest("/nursery/user/personalCenter",
                params, responseCallback, PersonalInfo.class);
    }

    //    发送验证码
    public static void postsendVerifyCodeApi(RequestParams params, ResponseCallback responseCallback) {

        // Uses the same path and null class as sendVerifyCodeApi below, so the two send identical
        // requests.
        RequestMode.postRequest("/nursery/user/sendVerifyCode",
                params, responseCallback, null);
    }

    //    判断验证码是否合法
    public static void postGetcheckVerifyCodeValidApi(RequestParams params, ResponseCallback responseCallback) {

        // Sends the same request as checkVerifyCodeValidApi below.
        RequestMode.postRequest("/nursery/user/checkVerifyCodeValid",
                params, responseCallback, null);
    }

    //重置密码
    public static void resetPasswordApi(RequestParams params, ResponseCallback responseCallback) {

        RequestMode.postRequest("/nursery/user/resetPassword",
                params, responseCallback, null);
    }
    //    发送验证码
    public static void sendVerifyCodeApi(RequestParams params, ResponseCallback responseCallback) {

        RequestMode.postRequest("/nursery/user/sendVerifyCode",
                params, responseCallback, null);
    }
    //    判断验证码是否合法
    public static void checkVerifyCodeValidApi(RequestParams params, ResponseCallback responseCallback) {

        RequestMode.postRequest("/nursery/user/checkVerifyCodeValid",
                params, responseCallback, null);
    }

    //注册用户
    public static void registerUserApi(RequestParams params, ResponseCallback responseCallback) {

        RequestMode.postRequest("/nursery/user/registerUser",
                params, responseCallback, null);
    }

    //添加孩子
    public static void addSonApi(RequestParams params, ResponseCallback responseCallback) {

        RequestMode.postRequest("/nursery/user/addSon",
                params, responseCallback, null);
    }

    //请求验证Code
    public static void RequestCodeApi(RequestParams params, ResponseCallback responseCallback) {

        // Posts to inviteCodeValid and maps the reply to UserInfo.
        RequestMode.postRequest("/nursery/user/inviteCodeValid",
                params, responseCallback, UserInfo.class);
    }
//    JPush ID上传(家长)
public static void updateJpushRegId(RequestParams params, ResponseCallback responseCallback) {

    // Sends whatever push registration ID the caller puts in params; no result class is requested.
    RequestMode.postRequest("/nursery/user/updateJpushRegId",
            params, responseCallback, null);
    }

}
