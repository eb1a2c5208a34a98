/*
 * Builds two views from the application context and an empty attribute set, then checks what they
 * show. The icon's initials take the first letters of the first and last words of the name, skip
 * any middle word ("jane q doe" gives "JD"), use a single letter for a one-word name, and stay
 * empty for an empty name. The second argument of bindUser is null in one call and "" in another.
 * The phone field is tested where the text length equals the restricted length, and the prefix
 * must survive a delete key.
 */
package com.obvivia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.obvivia.views.textviews.PhoneNumberEditText;

import org.robolectric.RuntimeEnvironment;

import com.obvivia.views.imageviews.OSSUserIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A user without a photo shows the initials of the first and last name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserIconTest {
    @Test
    public void initialsComeFromTheFirstAndLastWordsUpperCased() {
        OSSUserIcon icon = new OSSUserIcon(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        icon.bindUser("jane q doe", null);
        assertEquals("JD", icon.initialsText.getText().toString());
        icon.bindUser("cher", "");
        assertEquals("C", icon.initialsText.getText().toString());
        icon.bindUser("", null);
        assertEquals("", icon.initialsText.getText().toString());
    }

    /** The delete key is swallowed while the text is no longer than the restricted prefix. */
    @Test
    public void phoneFieldKeepsItsRestrictedPrefix() {
        PhoneNumberEditText field = new PhoneNumberEditText(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        field.setRestrictedLength(3);
        field.setText("+15");
        InputConnection connection = field.onCreateInputConnection(new EditorInfo());
        // "+15" has length 3, exactly the restricted length, so sendKeyEvent returns false and the
        // text is left unchanged.
        assertFalse(connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        assertEquals("+15", field.getText().toString());
        assertEquals(3, field.getRestrictedLength());
    }
}
