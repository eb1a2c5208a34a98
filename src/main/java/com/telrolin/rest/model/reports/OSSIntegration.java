package com.telrolin.rest.model.reports;

import java.io.Serializable;
import java.util.ArrayList;

import v4.b_2;

public class OSSIntegration implements Serializable {

    @b_2("id")
    public String id;
    @b_2("provider")
    public String provider;

    @b_2("groups")
    public ArrayList<Group> groups;

    /**
     * This is an inner class. Serializing a Group also writes its enclosing OSSIntegration.
     */
    public class Group implements Serializable{
        @b_2("id")
        public String id;
        @b_2("name")
        public String name;
    }
}
