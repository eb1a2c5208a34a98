package com.telrolin.rest;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSRestError;

import java.io.IOException;

import retrofit2.Response;

/**
 * A failed API call: either a response the server answered with an error status, or a call
 * that never got an answer. The message is the server's error key (OSSRestError.getErrorMessage)
 * or, for a network failure, "Errors.Network.Offline.Message", so callers can translate it;
 * toString gives its text in the user's language (the message itself when it is no key).
 */
public class ApiError extends Exception {
    public static final String OFFLINE = "Errors.Network.Offline.Message";

    /** The error response, or null when the call failed without one. */
    public final Response<?> response;
    /** The error body as text; read once here, since OkHttp bodies can be read only once. */
    public final String errorBody;

    public ApiError(Response<?> response) {
        this(response, readBody(response));
    }

    private ApiError(Response<?> response, String errorBody) {
        super(messageOf(response, errorBody));
        this.response = response;
        this.errorBody = errorBody;
    }

    public ApiError(Throwable t) {
        super(t instanceof IOException ? OFFLINE : String.valueOf(t.getMessage()), t);
        this.response = null;
        this.errorBody = null;
    }

    private static String readBody(Response<?> response) {
        try {
            return response.errorBody() != null ? response.errorBody().string() : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static String messageOf(Response<?> response, String errorBody) {
        OSSRestError restError = parse(errorBody, OSSRestError.class);
        String text = restError != null ? restError.getErrorMessage() : "";
        return text.isEmpty() ? response.message() : text;
    }

    private static <T> T parse(String body, Class<T> type) {
        if (body == null || body.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(body, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The error body mapped to the given class, or null when it is missing or not that JSON. */
    public <T> T parseBody(Class<T> type) throws IOException {
        return parse(errorBody, type);
    }

    public <T> T parseErrorBody(Class<T> type) throws IOException {
        return parseBody(type);
    }

    public <T> T getErrorBody(Class<T> type) throws IOException {
        return parseBody(type);
    }

    @Override
    public String toString() {
        return LocaleManager.translate(getMessage());
    }
}
