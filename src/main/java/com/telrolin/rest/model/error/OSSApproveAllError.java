package com.telrolin.rest.model.error;

import com.telrolin.rest.model.OSSRestError;

import v4.b_2;

public class OSSApproveAllError extends OSSRestError{

    /**
     * Starts at 0, so an unset count reads as zero pending.
     */
    @b_2("pending_count")
    public int pending_count=0;
}
