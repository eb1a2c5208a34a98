/*
 * Paging block shared by list responses, holding page, limit, total and has_next; each is null
 * when its key is absent.
 */
package com.telrolin.rest.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class MetaData implements Serializable {
	@SerializedName("page")
    public Integer page;
    @SerializedName("limit")
    public Integer limit;
    @SerializedName("total")
    public Integer total;
    @SerializedName("has_next")
    public Boolean has_next ;
}
