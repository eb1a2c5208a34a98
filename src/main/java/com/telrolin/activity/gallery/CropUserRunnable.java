/*
 * Holds a crop screen, a user and an auth response, so that running it later passes all three to
 * OSSCropImage_.callSuperOnUserAuthenticated, for example when posted to another thread.
 */
package com.telrolin.activity.gallery;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class CropUserRunnable
    implements Runnable
{

    public final OSSCropImage_ cropImage;
    public final OSSUser user;
    public final OSSAuthResponse response;

    public CropUserRunnable(OSSCropImage_ cropImage, OSSUser user, OSSAuthResponse response) {
        this.cropImage = cropImage;
        this.user = user;
        this.response = response;
    }

    @Override
    public void run() {
        OSSCropImage_.callSuperOnUserAuthenticated(this.cropImage, this.user, this.response);
    }

}
