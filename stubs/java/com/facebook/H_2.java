// Stand-in for the Facebook SDK's logging behaviours.
package com.facebook;

public enum H_2 {
    APP_EVENTS
}
