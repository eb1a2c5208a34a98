package app.model.misc;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /v2/hello: the phone number to verify, with the SMS pin once the user has it.
 */
public class EmailRequest {
    @SerializedName("client_id")
    public String clientId;
    @SerializedName("client_secret")
    public String clientSecret;
    @SerializedName("phone_number")
    public String phoneNumber;
    @SerializedName("pin")
    public String pin;
    /** The new password of a reset (POST /v2/password/reset). */
    @SerializedName("password")
    public String password;
}
