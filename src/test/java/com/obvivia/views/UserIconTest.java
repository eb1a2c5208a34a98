package com.obvivia.views;

import static org.junit.Assert.assertEquals;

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
}
