package app.model.misc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of POST /v2/hello: status 200 for a number that can go on to activation, 204 or 400 for
 * one that could not be verified, any other for a number with accounts to pick from.
 */
public class HelloResponse implements Serializable {
    @SerializedName("status")
    public int status;
    @SerializedName("timezone")
    public String timeZone;
    /** What the server knows of the number's owner, to fill in the activation form. */
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("email")
    public String email;
}
