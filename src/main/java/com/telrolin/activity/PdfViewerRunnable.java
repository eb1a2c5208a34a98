/*
 * Holds an OSSPDFViewer_, a user and an auth response so that running it passes all three to
 * OSSPDFViewer_.invokeSuperUserAuthenticated, on whichever thread executes it.
 */
package com.telrolin.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class PdfViewerRunnable implements Runnable {
   public final OSSPDFViewer_ activity;
   public final OSSUser user;
   public final OSSAuthResponse response;

   public PdfViewerRunnable(final OSSPDFViewer_ activity, final OSSUser user, final OSSAuthResponse response) {
      this.activity = activity;
      this.user = user;
      this.response = response;
   }

   @Override
   public final void run() {
      // The fields are final, so each run passes the same references given at construction.
      OSSPDFViewer_.invokeSuperUserAuthenticated(this.activity, this.user, this.response);
   }
}
