package com.telrolin.disclaimers;

import reflect.ParameterizedTypeHolder;

import com.telrolin.rest.model.disclaimers.DisclaimerStatus;

import java.util.List;

/**
 * Subclassing keeps the type argument List<DisclaimerStatus> readable at runtime through the
 * generic superclass.
 */
class DisclaimerStatusListType extends ParameterizedTypeHolder<List<DisclaimerStatus>> {
    public DisclaimerStatusListType() {}
}
