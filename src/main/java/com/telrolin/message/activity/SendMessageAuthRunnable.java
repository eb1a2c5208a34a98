/*
 * Captures the arguments of SendMessageActivity_.onUserAuthenticated so MainThreadExecutor can run
 * the superclass version; run passes user before response to match superOnUserAuthenticated's
 * parameter order.
 */
package com.telrolin.message.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public class SendMessageAuthRunnable implements Runnable {
    private final OSSUser user;
    private final OSSAuthResponse response;
    private final SendMessageActivity_ activity;

    public SendMessageAuthRunnable(SendMessageActivity_ sendMessageActivity_, OSSUser user, OSSAuthResponse response) {
        this.activity = sendMessageActivity_;
        this.user = user;
        this.response = response;
    }

    @Override
    public void run() {
        SendMessageActivity_.superOnUserAuthenticated(this.activity, this.user, this.response);
    }
}
