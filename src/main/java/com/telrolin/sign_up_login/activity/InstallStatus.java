package com.telrolin.sign_up_login.activity;

/**
 * Why the landing screen opens: the intro before the first login, or the feature pages of a new
 * install or an update.
 */
public enum InstallStatus {
    APP_INTRO,
    APP_NEW_INSTALL,
    APP_NEW_UPDATE
}
