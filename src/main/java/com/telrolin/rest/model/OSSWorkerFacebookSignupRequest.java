package com.telrolin.rest.model;

import v4.JsonKey;

public class OSSWorkerFacebookSignupRequest
{

    @JsonKey("client_id")
    String client_id = "YOUR_CLIENT_ID";


    @JsonKey("client_secret")
    String client_secret = "YOUR_CLIENT_SECRET";

    @JsonKey("access_token")
    String access_token;

    @JsonKey("timezone")
    String timezone;


    @JsonKey("activation_code")
    String activation_code;


    @JsonKey("phone")
    String phone;

    /**
     * Sets only the four per-call fields. client_id and client_secret keep their initializer
     * values. All fields are package-private with no getters.
     */
    public OSSWorkerFacebookSignupRequest(String accessToken, String timezone, String activation_code, String phone)
    {
        this.access_token = accessToken;
        this.timezone = timezone;
        this.activation_code = activation_code;
        this.phone = phone;
    }



}
