/*
 * Drives the message board adapter with hand-built messages. One test checks the per-day header
 * ids derived from each message's created_at text. The other inflates rows for own messages and
 * checks the bubble drawable and text colour that show how many others have seen them. The default
 * time zone is pinned to UTC so a timestamp's day does not depend on the machine.
 */
package app.messageboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telrolin.R;
import com.telrolin.rest.model.message.MessageBoardOwner;
import com.telrolin.rest.model.message.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The chat groups its messages under one header a day, later days after earlier ones. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoardAdapterTest {
    private TimeZone previous;

    @Before
    public void setUp() {
        previous = TimeZone.getDefault();
        // The default zone is JVM-wide, so it is saved here and restored in tearDown to leave
        // other tests unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(previous);
    }

    private static Message at(String createdAt) {
        Message message = new Message();
        message.created_at = createdAt;
        return message;
    }

    @Test
    public void messagesAreGroupedByDay() {
        MessageBoardAdapter adapter = new MessageBoardAdapter(RuntimeEnvironment.getApplication(), R.layout.chat_item);
        adapter.messages = new ArrayList<>();
        adapter.messages.add(at("2026-12-01 09:00:00"));
        adapter.messages.add(at("2026-12-01 17:30:00"));
        adapter.messages.add(at("2026-12-02 08:00:00"));
        adapter.messages.add(at(null));

        // The header id is the day written as the number yyyyMMdd. So 2026-12-01 09:00:00 gives
        // 20261201, and later days compare larger.
        assertEquals(20261201L, adapter.getHeaderId(0));
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        // 17:30 on the first shares the header with 09:00, while 08:00 on the second starts a new,
        // larger one.
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));
        assertTrue(adapter.getHeaderId(2) > adapter.getHeaderId(1));
        // A message not yet sent has no date and goes under today.
        assertEquals(Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())), adapter.getHeaderId(3));
    }

    private static Message own(Integer viewers) {
        Message message = at("2026-12-01 09:00:00");
        message.type = "txt";
        message.content = "Hi";
        message.viewer_count = viewers;
        return message;
    }

    /** An own message shows how many of the others have seen it: none, some, or all of them. */
    @Test
    public void ownMessagesShowHowManyHaveSeenThem() {
        Context context = RuntimeEnvironment.getApplication();
        MessageBoardAdapter adapter = new MessageBoardAdapter(context, R.layout.chat_item);
        adapter.context = context;
        adapter.inflater = LayoutInflater.from(context);
        adapter.currentOwner = new MessageBoardOwner();
        adapter.currentOwner.id = "u-1";
        // With three members, two others can see an own message. A null viewer count counts as
        // none, 1 as some and 2 as all.
        adapter.memberCount = 3;
        adapter.messages = new ArrayList<>();
        adapter.messages.add(own(null));
        adapter.messages.add(own(1));
        adapter.messages.add(own(2));
        FrameLayout parent = new FrameLayout(context);

        // Expected backgrounds in the order of the three messages: outline for unseen, partially
        // read for some, solid green once all have seen it.
        int[] bubbles = {R.drawable.speech_bubble_green_outline, R.drawable.speech_bubble_green_partially_read, R.drawable.speech_bubble_green};
        for (int i = 0; i < bubbles.length; i++) {
            View row = adapter.getView(i, null, parent);
            // shadowOf on the background reports which drawable resource it was inflated from.
            assertEquals(bubbles[i], shadowOf(row.findViewById(R.id.bubble).getBackground()).getCreatedFromResId());
            int text = ((TextView) row.findViewById(R.id.messageText)).getCurrentTextColor();
            // Only the solid bubble switches the text to white. The other two use the bubbleText
            // colour.
            assertEquals(i == 2 ? Color.WHITE : ContextCompat.getColor(context, R.color.bubbleText), text);
        }
    }
}
