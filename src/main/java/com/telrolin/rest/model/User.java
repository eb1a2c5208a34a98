package com.telrolin.rest.model;

import java.io.Serializable;

import v4.FieldName;

/**
 * Serializable, because Availability holds one and is serialized with it.
 */
public class User implements Serializable {

    @FieldName("id")
    public String id;

    @FieldName("avatar_url")
    public String avatar_url;

    @FieldName("name")
    public String name;
}
