package com.telrolin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numeric resource ids written in the code resolve to the resources pinned in public.xml. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void numericIdsKeepTheirValues() {
        Context context = RuntimeEnvironment.getApplication();
        // the session expiry preference key the splash reads by number
        assertEquals("string_7f120027", context.getString(2131886119));
        assertEquals(0x7f120027, R.string.string_7f120027);
    }
}
