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
        // the update reminder's preference key, which the splash reads by number
        assertEquals(context.getString(R.string.LAST_SYNC_TIME_FMT), context.getString(2131886119));
        assertEquals(0x7f120027, R.string.string_7f120027);
    }
}
