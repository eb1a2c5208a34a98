/*
 * Captures the arguments of MessageOptionsActivity_.onUserAuthenticated so MainThreadExecutor can
 * run the superclass version; run passes user before response to match the static bridge's
 * parameter order.
 */
package com.telrolin.message.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public class MessageOptionsAuthRunnable implements Runnable {
    private final OSSUser user;
    private final OSSAuthResponse response;
    private final MessageOptionsActivity_ activity;

    public MessageOptionsAuthRunnable(MessageOptionsActivity_ messageOptionsActivity_, OSSUser user, OSSAuthResponse response) {
        this.activity = messageOptionsActivity_;
        this.user = user;
        this.response = response;
    }

    @Override
    public void run() {
        MessageOptionsActivity_.superOnUserAuthenticated(this.activity, this.user, this.response);
    }
}
