/*
 * Holds one activity, user and auth response, and when run passes all three to
 * MessageActivity_.superOnUserAuthenticated, so that call can be handed to an executor as a plain
 * Runnable.
 */
package com.telrolin.message.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public class MessageActivityAuthRunnable implements Runnable {
    private final OSSUser user;
    private final OSSAuthResponse response;
    private final MessageActivity_ activity;

    public MessageActivityAuthRunnable(MessageActivity_ messageActivity_, OSSUser user, OSSAuthResponse response) {
        this.activity = messageActivity_;
        this.user = user;
        this.response = response;
    }

    @Override
    public void run() {
        MessageActivity_.superOnUserAuthenticated(this.activity, this.user, this.response);
    }
}
