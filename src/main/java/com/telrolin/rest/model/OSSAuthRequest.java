package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /v2/login: the login (phone number or email) and password, plus the client id
 * when the caller has one.
 */
public class OSSAuthRequest {
    @SerializedName("login")
    public String login;
    @SerializedName("password")
    public String password;
    @SerializedName("client_id")
    public String clientId;

    public OSSAuthRequest(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public OSSAuthRequest(String login, String password, String clientId) {
        this(login, password);
        this.clientId = clientId;
    }
}
