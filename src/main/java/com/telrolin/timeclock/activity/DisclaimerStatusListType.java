package com.telrolin.timeclock.activity;

import com.telrolin.rest.model.disclaimers.DisclaimerStatus;

import java.util.List;

import B4.a_2;

/**
 * Subclassing keeps the List<DisclaimerStatus> type argument readable through reflection at
 * runtime.
 */
class DisclaimerStatusListType extends a_2<List<DisclaimerStatus>> {
}
