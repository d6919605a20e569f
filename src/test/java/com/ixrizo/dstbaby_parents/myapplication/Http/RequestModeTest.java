/*
 * Sends real requests through LoginApi to the local server. login posts the account, the md5 of
 * the password and role_type 5; personalCenter asks for a user's profile. Both helpers then run
 * the main looper until Reply has an answer. The tests show that a successful login stores the
 * session id in preferences and sends it back, and that a protected path without a session fails.
 */
package com.ixrizo.dstbaby_parents.myapplication.Http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.ixrizo.dstbaby_parents.myapplication.AppTestSupport;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.LoginApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.LoginInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.PersonalInfo;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.SharedPreferencesUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.md5utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestModeTest extends AppTestSupport {

    /** What one request answered. */
    static class Reply implements ResponseCallback {
        Object data;
        OkHttpException error;
        boolean done;

        @Override
        public void onSuccess(Object responseObj) {
            data = responseObj;
            done = true;
        }

        @Override
        public void onFailure(OkHttpException exception) {
            error = exception;
            done = true;
        }
    }

    private Reply login(String password) {
        RequestParams params = new RequestParams();
        params.put("username", PARENT_MOBILE);
        params.put("password", md5utils.md5(password));
        params.put("role_type", "5");
        Reply reply = new Reply();
        LoginApi.postLoginApi(params, reply);
        waitFor(() -> reply.done);
        return reply;
    }

    private Reply personalCenter(String userId) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        // A null value sits next to user_id, and the test still expects the request to succeed
        // with it present.
        params.put("not_sent", null);
        Reply reply = new Reply();
        LoginApi.postGetUserInfoApi(params, reply);
        waitFor(() -> reply.done);
        return reply;
    }

    @Test
    public void loginKeepsTheSessionAndSendsItBack() {
        Reply login = login(PASSWORD);
        LoginInfo info = (LoginInfo) login.data;
        assertEquals("10001", info.getUser_id());
        // The session id is written to preferences by the login reply itself, not by the test.
        assertNotEquals("", SharedPreferencesUtil.getString(app, "javasessionid"));

        // Reuses the user id from the login reply, so this request carries the session that the
        // login just stored.
        Reply center = personalCenter(info.getUser_id());
        assertNull(center.error);
        PersonalInfo personal = (PersonalInfo) center.data;
        assertEquals(2, personal.getSon_user_list().size());
    }

    @Test
    public void wrongPasswordGivesTheServersMessage() {
        Reply login = login("654321");
        assertNull(login.data);
        assertEquals(-3, login.error.getEcode());
        assertNotEquals("", login.error.getEmsg());
        // A failed login leaves the session key unset, so it reads as empty.
        assertEquals("", SharedPreferencesUtil.getString(app, "javasessionid"));
    }

    @Test
    public void protectedPathWithoutSessionIsSessionError() {
        // No login comes first, so no session is sent, and the reply maps to -5, the same code
        // CommonJsonCallbackTest gets for 404.
        Reply center = personalCenter("10001");
        assertEquals(-5, center.error.getEcode());
    }
}
