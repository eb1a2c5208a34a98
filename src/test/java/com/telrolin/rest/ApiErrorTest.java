/*
 * Builds ApiError from Retrofit error responses and from an IOException, then checks the message
 * it exposes and how its body can be parsed again into a model.
 */
package com.telrolin.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telrolin.rest.model.error.ComplianceRuleError;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Response;

/** An error response or a failed call becomes the ApiError the callbacks read. */
public class ApiErrorTest {
    /**
     * Wraps a JSON body in a Retrofit error response with the given status code.
     */
    private static Response<Object> error(int code, String json) {
        return Response.error(code, ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void errorKeyOfTheBodyIsTheMessageAndTheBodyParsesAgain() throws Exception {
        ApiError e = new ApiError(error(400, "{\"status\":\"error\",\"error\":\"errors.shift_compliance_breached\","
                + "\"warnings\":[{\"warn_lvl\":2,\"label\":\"Daily hours\"}]}"));
        assertEquals("errors.shift_compliance_breached", e.getMessage());
        assertEquals(400, e.response.code());
        ComplianceRuleError body = e.parseErrorBody(ComplianceRuleError.class);
        assertEquals("errors.shift_compliance_breached", body.error);
        assertEquals(Integer.valueOf(2), body.warnings[0].warn_lvl);
    }

    @Test
    public void messageFallsBackToErrorMessageThenDescriptionThenStatusText() throws Exception {
        // Without an error key, the message comes from error_message, and failing that from
        // error_description.
        assertEquals("Token expired", new ApiError(error(401, "{\"error_message\":\"Token expired\"}")).getMessage());
        assertEquals("Bad grant", new ApiError(error(401, "{\"error_description\":\"Bad grant\"}")).getMessage());
        ApiError notJson = new ApiError(error(502, "<html>gateway</html>"));
        // A body that is not JSON leaves the status text that Retrofit's Response.error gives its
        // raw response, and parseBody returns null instead of throwing.
        assertEquals("Response.error()", notJson.getMessage());
        assertNull(notJson.parseBody(ComplianceRuleError.class));
    }

    @Test
    public void aCallWithoutAnswerIsTheOfflineMessage() {
        // A failure with no response maps to the offline message key; the exception's own text is
        // not used.
        ApiError e = new ApiError(new IOException("connect timed out"));
        assertEquals("Errors.Network.Offline.Message", e.getMessage());
        assertNull(e.response);
    }
}
