/*
 * Maps an error response body and picks one readable message from its several text fields.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class OSSRestError
{

    @SerializedName("status")
    public String status;

    @SerializedName("code")
    private Integer code;

    @SerializedName("error")
    public String error;

    @SerializedName("error_message")
    public String strMessage = "";

    @SerializedName("error_description")
    public String strDescription;

    /**
     * Returns the first usable text in a fixed order: error if it is non-null, even when empty,
     * then strMessage and strDescription only if non-empty, else an empty string. Example: error
     * null, strMessage "", strDescription "expired" gives "expired".
     */
    public String getErrorMessage()
    {
        if (error != null)
        {
            return error;
        }
        else if (strMessage != null && strMessage.length() > 0)
        {
            return strMessage;
        }
        else if (strDescription != null && strDescription.length() > 0)
        {
            return strDescription;
        }
        return "";
    }

    /**
     * Builds a multi-line dump with CRLF line ends; null fields print as the text null, and code
     * is left out.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getName()).append(" Object {\r\n");
        sb.append(" status: ").append(status).append("\r\n");
        sb.append(" error: ").append(error + "\r\n");
        sb.append(" error_message: ").append(strMessage).append("\r\n");
        sb.append(" error_description: ").append(strDescription).append("\r\n");
        sb.append("}");

        return sb.toString();
    }
}
