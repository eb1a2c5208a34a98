/*
 * Captures the generic List of DisclaimerStatus type for Gson, which type erasure would otherwise
 * hide.
 */
package com.telrolin.disclaimers;

import com.google.gson.reflect.TypeToken;

import com.telrolin.rest.model.disclaimers.DisclaimerStatus;

import java.util.List;

class DisclaimerStatusListType extends TypeToken<List<DisclaimerStatus>> {
    public DisclaimerStatusListType() {}
}
