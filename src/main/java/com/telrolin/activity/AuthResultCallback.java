/*
 * Handles the string result of an authentication request for a BaseActivity.AuthCallback. On
 * success it logs the result, tells the owner's outer screen that the user is authenticated, then
 * starts a server data load. On error it only logs the result.
 */
package com.telrolin.activity;

import callbacks.TaggedCallback;
import callbacks.ResultCallback;

import com.telrolin.manager.AppUtils;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.rest.model.OSSUser;

public final class AuthResultCallback implements ResultCallback<String> {
   public final BaseActivity.AuthCallback owner;
   public final OSSUser user;

   public AuthResultCallback(final BaseActivity.AuthCallback owner, final OSSUser user) {
      this.owner = owner;
      this.user = user;
   }

   @Override
   public final void onSuccess(final String result) {
      AppUtils.logInfo(result);
      // owner.outer and owner.response are read when success arrives, so they hold whatever the
      // owner has at that moment.
      this.owner.outer.onUserAuthenticated(this.owner.response, this.user);
      // The data load starts only after onUserAuthenticated has returned.
      ServerDataManager.load(new TaggedCallback(6));
   }

   @Override
   public final void onError(final String result) {
      AppUtils.logError(result);
   }
}
