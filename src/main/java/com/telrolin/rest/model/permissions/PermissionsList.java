package com.telrolin.rest.model.permissions;

import java.io.Serializable;
import java.util.List;

import v4.b_2;

/**
 * Uses a List rather than an array. It is null until assigned.
 */
public class PermissionsList implements Serializable {
    @b_2("permissions")
    public List<Permissions> permissions;
}
