/*
 * Wraps the list under the permissions key; it is null if the response has no such key.
 */
package com.telrolin.rest.model.permissions;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PermissionsList implements Serializable {
    @SerializedName("permissions")
    public List<Permissions> permissions;
}
