/*
 * Static request methods for account flows: mobile registration check, login, profile fetch,
 * verification codes, password reset, registration, adding a child, invite-code validation, push
 * id update and version lookup. Each method fixes a server path and a result class and hands both,
 * with the caller's params and callback, to RequestMode.postRequest. Only login, profile, invite
 * code and version ask for a typed result (LoginInfo, PersonalInfo, UserInfo, Version); the rest
 * pass null. Two pairs of methods share a path and arguments, so they differ in name only.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api;

import com.ixrizo.dstbaby_parents.myapplication.Http.RequestMode;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Login.Version;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.LoginInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.PersonalInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.UserInfo;

public class LoginApi {
    public static void checkMobileRegisteredApi(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/user/checkMobileRegistered";
        // No typed result is requested; the registration check's outcome comes back only through
        // the callback.
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

    public static void postLoginApi(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/user/login";
        // Typed as LoginInfo, the same type MainApplication holds as the current login.
        RequestMode.postRequest(url, params, responseCallBack, LoginInfo.class);
    }

    public static void postGetUserInfoApi(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/user/personalCenter";
        // Typed as PersonalInfo, matching MainApplication's profile field.
        RequestMode.postRequest(url, params, responseCallBack, PersonalInfo.class);
    }

    public static void postsendVerifyCodeApi(RequestParams params, ResponseCallback responseCallBack) {
        // Same path, params and null class as sendVerifyCodeApi, so the two calls are
        // interchangeable.
        final String url = "/nursery/user/sendVerifyCode";
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

    public static void postGetcheckVerifyCodeValidApi(RequestParams params, ResponseCallback responseCallBack) {
        // Same path and null class as checkVerifyCodeValidApi.
        final String url = "/nursery/user/checkVerifyCodeValid";
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

    public static void resetPasswordApi(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/user/resetPassword";
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

    public static void sendVerifyCodeApi(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/user/sendVerifyCode";
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

    public static void checkVerifyCodeValidApi(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/user/checkVerifyCodeValid";
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

    public static void registerUserApi(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/user/registerUser";
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

    public static void addSonApi(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/user/addSon";
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

    public static void RequestCodeApi(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/user/inviteCodeValid";
        // Invite-code validation requests a typed UserInfo result.
        RequestMode.postRequest(url, params, responseCallBack, UserInfo.class);
    }

    public static void updateJpushRegId(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/user/updateJpushRegId";
        // Posts the push registration id from params; no typed result is requested.
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

    public static void getVersion(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/version/getVersion";
        // Typed as Version; MainApplication.getVersion and getVersionCode read the installed app's
        // values locally.
        RequestMode.postRequest(url, params, responseCallBack, Version.class);
    }

}
