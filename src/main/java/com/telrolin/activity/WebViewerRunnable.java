/*
 * Captures an activity, a user and an auth response so that OSSWebViewer_.invokeSuperE can be
 * passed around as a Runnable and run later with those values.
 */
package com.telrolin.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class WebViewerRunnable implements Runnable {
   public final OSSWebViewer_ activity;
   public final OSSUser user;
   public final OSSAuthResponse authResponse;

   public WebViewerRunnable(OSSWebViewer_ activity, OSSUser user, OSSAuthResponse authResponse) {
      this.activity = activity;
      this.user = user;
      this.authResponse = authResponse;
   }

   @Override
   public void run() {
      OSSWebViewer_.invokeSuperE(this.activity, this.user, this.authResponse);
   }
}
