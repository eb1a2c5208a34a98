/*
 * Carries email, client_id and client_secret under their JSON keys; the fields are
 * package-private, with no constructor or setter.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class OSSResetPasswordBundle
{


    @SerializedName("email")
    String email;

    @SerializedName("client_id")
    String client_id;

    @SerializedName("client_secret")
    String client_secret;


}
