/*
 * An integration with an id, a provider string and a list of groups, each group being a nested id
 * and name pair read from JSON.
 */
package com.telrolin.rest.model.reports;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSIntegration implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("provider")
    public String provider;

    @SerializedName("groups")
    public ArrayList<Group> groups;

    public class Group implements Serializable{
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
    }
}
