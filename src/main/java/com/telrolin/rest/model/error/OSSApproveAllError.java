/*
 * Adds a pending count to the base REST error; the initializer keeps it at 0 when the key is
 * absent.
 */
package com.telrolin.rest.model.error;

import com.telrolin.rest.model.OSSRestError;

import com.google.gson.annotations.SerializedName;

public class OSSApproveAllError extends OSSRestError{

    @SerializedName("pending_count")
    public int pending_count=0;
}
