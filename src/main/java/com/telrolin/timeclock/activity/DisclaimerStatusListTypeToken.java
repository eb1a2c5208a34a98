/*
 * Gson type token that keeps the generic type List<DisclaimerStatus> available at runtime despite
 * erasure.
 */
package com.telrolin.timeclock.activity;

import com.telrolin.rest.model.disclaimers.DisclaimerStatus;

import java.util.List;

class DisclaimerStatusListTypeToken extends com.google.gson.reflect.TypeToken<List<DisclaimerStatus>> {
    public DisclaimerStatusListTypeToken() {}
}
