/*
 * Checks AppUtils helpers on fixed inputs: version strings turned into numbers and compared into
 * an update status, phone numbers validated and joined with their country code, and HTML fragments
 * wrapped in body tags.
 */
package com.telrolin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrolin.activity.EmployerHost.UpdateStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Version checks, phone numbers and the HTML wrapper that screens rely on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppUtilsTest {
    @Test
    public void versionsArePaddedToFourDigitsAndComparedNewestFirst() {
        // Parts are joined and padded on the right to four digits, so "1.2" gives 12 and then
        // 1200; with five parts, as in the next line, nothing is cut and the result is 12345.
        assertEquals(1200, AppUtils.parseVersionCode("1.2"));
        assertEquals(12345, AppUtils.parseVersionCode("1.2.3.4.5"));
        // (newVersion, minimum, current)
        assertEquals(UpdateStatus.MAJOR, AppUtils.compareVersions("2.0", "1.0", "1.5"));
        // Here the new version 1.4 is below the current 1.5 while the minimum 1.6 is above it, and
        // the expected status is MINOR.
        assertEquals(UpdateStatus.MINOR, AppUtils.compareVersions("1.4", "1.6", "1.5"));
        assertEquals(UpdateStatus.UP_TO_DATE, AppUtils.compareVersions("1.5", "1.5", "1.5"));
    }

    @Test
    public void phoneNumbersAreCheckedAndJoinedWithTheirCountryCode() {
        assertEquals("12015550123", AppUtils.formatPhoneNumber("(201) 555-0123", "US"));
        // Text with no digits gives null, not an empty string.
        assertNull(AppUtils.formatPhoneNumber("not a number", "US"));
        assertTrue(AppUtils.isValidPhoneNumber("201 555 0123", "US"));
        assertFalse(AppUtils.isValidPhoneNumber("12", "US"));
    }

    @Test
    public void htmlGetsBodyTagsOnlyWhenMissing() {
        String wrapped = AppUtils.wrapHtmlBody("<p>Hi</p>");
        // Only the tail is asserted, so whatever the wrapper writes before the body tag is left
        // unchecked.
        assertTrue(wrapped.endsWith("<body><p>Hi</p></body>"));
        // Existing body tags are found whatever their case, so the uppercase ones are not wrapped
        // a second time.
        assertTrue(AppUtils.wrapHtmlBody("<BODY>x</BODY>").endsWith("<BODY>x</BODY>"));
    }
}
