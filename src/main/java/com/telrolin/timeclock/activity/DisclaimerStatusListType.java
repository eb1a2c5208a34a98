/*
 * Subclassing Gson's TypeToken captures List<DisclaimerStatus>, so Gson can deserialize that
 * generic list type.
 */
package com.telrolin.timeclock.activity;

import com.telrolin.rest.model.disclaimers.DisclaimerStatus;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class DisclaimerStatusListType extends TypeToken<List<DisclaimerStatus>> {
}
