package com.telrolin.rest.model;

import java.io.Serializable;

import v4.b_2;

public class MetaData implements Serializable {
	@b_2("page")
    public Integer page;
    @b_2("limit")
    public Integer limit;
    @b_2("total")
    public Integer total;
    /**
     * Boxed, so has_next is null when unset. Test with Boolean.TRUE.equals rather than unboxing.
     */
    @b_2("has_next")
    public Boolean has_next ;
}
