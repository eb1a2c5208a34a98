package com.telrolin.rest.model;

import v4.JsonKey;

/**
 * Fields are package-private with no setters, so only code in this package can fill them.
 */
public class OSSResetPasswordBundle
{


    @JsonKey("email")
    String email;

    @JsonKey("client_id")
    String client_id;

    @JsonKey("client_secret")
    String client_secret;


}
