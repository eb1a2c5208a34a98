/*
 * API callback for a NoteList response that ignores errors and only writes an info log line when
 * the request succeeds; the response body is not read.
 */
package com.telrolin.timeclock.activity;

import android.util.Log;

import network.ApiCallback;

import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.timeclock.NoteList;

import retrofit2.Response;

public final class MarkMessagesReadCallback extends ApiCallback<NoteList> {

	@Override
	public final void onError(ApiError error) {
		
	}

	@Override
	public final void onSuccess(Response<NoteList> response) {

		Log.i("com.telrolin.timeclock.activity.j", "Marked manager messages as Read");
		
	}
}
