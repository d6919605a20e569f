/*
 * Checks how CommonJsonCallback turns a response body into a ResponseCallback result, without a
 * network. answer() wraps the given body in a 200 JSON response, passes it straight to onResponse
 * with the call as null, and runs the main looper so the posted result lands in a
 * RequestModeTest.Reply. The tests together fix how code and data are mapped to a parsed object, a
 * raw JSONObject or an OkHttpException with a given ecode.
 */
package com.ixrizo.dstbaby_parents.myapplication.Http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.LoginInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class CommonJsonCallbackTest {

    private RequestModeTest.Reply answer(String body, Class<?> clazz) throws IOException {
        RequestModeTest.Reply reply = new RequestModeTest.Reply();
        Response response = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/nursery/x").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body))
                .build();
        new CommonJsonCallback(new ResposeDataHandle(reply, clazz)).onResponse(null, response);
        // The result is posted to the main looper; idling here delivers it before the Reply is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void codeZeroParsesDataIntoTheClassOrHandsOnTheJson() throws Exception {
        // A numeric user_id of 7 in the JSON reads back through LoginInfo as the string "7".
        LoginInfo info = (LoginInfo) answer("{\"code\":0,\"data\":{\"user_id\":7,\"role_type\":\"5\"}}", LoginInfo.class).data;
        assertEquals("7", info.getUser_id());
        // With no class given, the data object is handed on as a JSONObject.
        JSONObject raw = (JSONObject) answer("{\"code\":0,\"data\":{\"a\":1}}", null).data;
        assertEquals(1, raw.getInt("a"));
        // A code of 0 with no data still counts as an answer: done is set, while data and error
        // both stay null.
        RequestModeTest.Reply noData = answer("{\"code\":0}", LoginInfo.class);
        assertTrue(noData.done);
        assertNull(noData.data);
        assertNull(noData.error);
    }

    @Test
    public void errorCodesBecomeExceptions() throws IOException {
        // The mapping the assertions fix is: 404 gives -5, 500 stays 500, any other non-zero code
        // gives -3 with error_msg as its message, a body that is not JSON gives -3, and an empty
        // body gives -1.
        assertEquals(-5, answer("{\"code\":404}", null).error.getEcode());
        assertEquals(500, answer("{\"code\":500}", null).error.getEcode());
        OkHttpException other = answer("{\"code\":1,\"error_msg\":\"密码错误\"}", null).error;
        assertEquals(-3, other.getEcode());
        assertEquals("密码错误", other.getEmsg());
        assertEquals(-3, answer("not json", null).error.getEcode());
        assertEquals(-1, answer("", null).error.getEcode());
    }
}
