package com.telrolin.rest;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telrolin.rest.model.OSSRestError;

import java.io.IOException;

import retrofit2.Response;

/**
 * A failed API call: either a response the server answered with an error status, or a call
 * that never got an answer. The message is the server's error key (OSSRestError.getErrorMessage)
 * or, for a network failure, "Errors.Network.Offline.Message", so callers can translate it.
 */
public class ApiError {
    public static final String OFFLINE = "Errors.Network.Offline.Message";

    /** The error response, or null when the call failed without one. */
    public final Response<?> response;
    /** The error body as text; read once here, since OkHttp bodies can be read only once. */
    public final String errorBody;
    private final String message;

    public ApiError(Response<?> response) {
        this.response = response;
        String body = null;
        try {
            if (response.errorBody() != null) {
                body = response.errorBody().string();
            }
        } catch (IOException ignored) {
        }
        this.errorBody = body;
        OSSRestError restError = parseBody(OSSRestError.class);
        String text = restError != null ? restError.getErrorMessage() : "";
        this.message = text.isEmpty() ? response.message() : text;
    }

    public ApiError(Throwable t) {
        this.response = null;
        this.errorBody = null;
        this.message = t instanceof IOException ? OFFLINE : String.valueOf(t.getMessage());
    }

    public String getMessage() {
        return message;
    }

    /** The error body mapped to the given class, or null when it is missing or not that JSON. */
    public <T> T parseBody(Class<T> type) {
        if (errorBody == null || errorBody.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(errorBody, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public <T> T parseErrorBody(Class<T> type) {
        return parseBody(type);
    }

    public <T> T getErrorBody(Class<T> type) {
        return parseBody(type);
    }

    @Override
    public String toString() {
        return message;
    }
}
