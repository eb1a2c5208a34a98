package com.telrolin.activity;

/**
 * Set on the update dialog by the screen that shows it; its owner hears "remind later".
 */
public final class UpdateDialogListener {
    public final Owner owner;

    public UpdateDialogListener(Owner owner) {
        this.owner = owner;
    }

    public interface Owner {
        void onRemindLater();
    }
}
