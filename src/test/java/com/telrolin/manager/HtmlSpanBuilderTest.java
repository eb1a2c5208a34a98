/*
 * Renders a short HTML fragment into styled text. An element with a status class must get exactly
 * one TextAppearanceSpan carrying that status's colour. The text around it, and input with no tags
 * at all, must come out as plain characters.
 */
package com.telrolin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Status words marked with a class get the text appearance of that status; other text stays plain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HtmlSpanBuilderTest {
    @Test
    public void classedElementsTakeTheStatusAppearanceAndPlainTextPassesThrough() {
        Context context = RuntimeEnvironment.getApplication();
        SpannableStringBuilder text = HtmlSpanBuilder.toStyledText(context,
                "<style></style><b class=\"is-declined\">Declined</b> by your manager", "TimeOff");
        String shown = text.toString();
        assertTrue(shown, shown.endsWith("Declined by your manager"));
        int start = shown.indexOf("Declined");
        // The word has 8 characters, so the range start to start + 8 covers exactly it.
        TextAppearanceSpan[] spans = text.getSpans(start, start + 8, TextAppearanceSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0xFFC62828, spans[0].getTextColor().getDefaultColor());
        assertEquals(0, text.getSpans(shown.indexOf(" by"), shown.length(), TextAppearanceSpan.class).length);

        assertEquals("Pending approval", HtmlSpanBuilder.toStyledText(context, "Pending approval", "TimeOff").toString());
    }
}
