package com.telrolin.rest.model;

import java.util.ArrayList;

import v4.JsonKey;

/**
 * Wrapper for the "users" list. The list is null, not empty, until set.
 */
public class OSSUserList
{

    @JsonKey("users")
    public ArrayList<OSSUser> users;

    public OSSUserList()
    {

    }


}
