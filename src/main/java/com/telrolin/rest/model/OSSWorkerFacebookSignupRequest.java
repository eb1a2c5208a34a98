/*
 * Request body built by one constructor call. client_id and client_secret keep their field
 * initializers and are serialized along with the four values the constructor sets.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class OSSWorkerFacebookSignupRequest
{

    @SerializedName("client_id")
    String client_id = "YOUR_CLIENT_ID";


    @SerializedName("client_secret")
    String client_secret = "YOUR_CLIENT_SECRET";

    @SerializedName("access_token")
    String access_token;

    @SerializedName("timezone")
    String timezone;


    @SerializedName("activation_code")
    String activation_code;


    @SerializedName("phone")
    String phone;

    /**
     * Assigns all four arguments as given, with no null or format check; the client fields keep
     * their initial values.
     */
    public OSSWorkerFacebookSignupRequest(String accessToken, String timezone, String activation_code, String phone)
    {
        this.access_token = accessToken;
        this.timezone = timezone;
        this.activation_code = activation_code;
        this.phone = phone;
    }



}
