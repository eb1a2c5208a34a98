/*
 * Wraps the users list read from the JSON key "users".
 */
package com.telrolin.rest.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSUserList
{

    @SerializedName("users")
    public ArrayList<OSSUser> users;

    public OSSUserList()
    {

    }


}
