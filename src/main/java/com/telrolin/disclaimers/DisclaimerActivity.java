/*
 * Walks the worker through disclaimersToAsk one pager page at a time and records each accept or
 * decline in statuses. init installs the adapter, which builds pages on demand, and then checks
 * for an empty list. Each button first stores its answer and then calls showNext, which picks the
 * page whose index equals the number of answers so far. After the last page, finishAndReturn
 * either sends the result intent back or hands off to clockIn. clockIn either passes everything to
 * the photo screen or posts the timecard itself and opens the time clock.
 */
package com.telrolin.disclaimers;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.runnables.DelayedRunnable;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.disclaimers.Disclaimer;
import com.telrolin.rest.model.disclaimers.DisclaimerStatus;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.rest.model.timecard.Timecard;
import com.telrolin.timeclock.activity.BaseTimeClockActivity;
import com.telrolin.timeclock.activity.CapturePhotoActivity_;
import com.telrolin.timeclock.activity.ViewTimeClockActivity_;

import java.util.ArrayList;

import network.ApiCallback;
import retrofit2.Response;

/**
 * Disclaimers to accept before a clock action: one page each ("disclaimersToAsk"). Before a
 * scheduled shift's clock-in this screen clocks in with the answers (through the photo its rules
 * ask for) and then closes; for other actions the answers go back to the clock screen as
 * DisclaimerStatus items under "disclaimers". Declining a mandatory disclaimer cancels the clock
 * action.
 */
public class DisclaimerActivity extends BaseActivity implements DelayedRunnable.Target {

    public CoordinatorLayout coordinatorLayout;
    public ViewPager viewPager;
    public ArrayList disclaimersToAsk = new ArrayList();
    public BaseTimeClockActivity.ClockAction action;
    public OSSTimecard timecard;
    public Location lastLocation;
    public float radius;
    public OSSShift shift;
    /** The answers so far, in the order of the pages. */
    public final ArrayList<DisclaimerStatus> statuses = new ArrayList<>();

    public void init() {
        // The pager's touch events go to TouchBlocker, and the page changes in showNext through
        // setCurrentItem.
        viewPager.setOnTouchListener(new TouchBlocker());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // There is one page per disclaimer, and the count is read live from the list, so
                // changing the list after the adapter is set, without notifyDataSetChanged, makes
                // ViewPager throw.
                return disclaimersToAsk.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own view, which is why instantiateItem returns the
                // page it added and this identity check matches them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are rebuilt whenever the pager needs them again. The list is raw, so every
                // element must be a Disclaimer or this cast fails.
                View page = buildPage((Disclaimer) disclaimersToAsk.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This runs after the adapter is set, so an empty list closes the screen at once through
        // finishAndReturn.
        onDisclaimersLoaded();
    }

    /** A page: the disclaimer's name, text and instructions, and the accept and decline buttons. */
    public View buildPage(final Disclaimer disclaimer) {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels: density 2.0 gives 32 px, and density 2.625 gives 42 px after
        // the cast truncates 42.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        // The texts are added in this order, and a null text gets no view, so a disclaimer without
        // instructions shows only two lines.
        for (String text : new String[]{disclaimer.name, disclaimer.disclaimer, disclaimer.instructions}) {
            if (text != null) {
                TextView view = new TextView(this);
                view.setText(text);
                page.addView(view);
            }
        }
        Button accept = new Button(this);
        accept.setText(LocaleManager.translate("Common.Accept"));
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer must be stored before showNext, because showNext counts the answers
                // to choose the next page.
                answer(disclaimer, "accepted");
                onDisclaimersAccepted();
            }
        });
        page.addView(accept);
        Button decline = new Button(this);
        decline.setText(LocaleManager.translate("Common.Decline"));
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(disclaimer, "declined");
                // Only an explicit TRUE counts as mandatory, so null or false lets the decline go
                // on like a skip. The declined answer stays in statuses either way.
                if (Boolean.TRUE.equals(disclaimer.mandatory)) {
                    onDisclaimerDeclined();
                } else {
                    onDisclaimerSkipped();
                }
            }
        });
        page.addView(decline);
        return page;
    }

    /**
     * Keeps at most one answer per disclaimer id: an existing entry is replaced in place and keeps
     * its position, otherwise the answer is appended. disclaimer.id must not be null, since equals
     * is called on it.
     */
    public void answer(Disclaimer disclaimer, String status) {
        DisclaimerStatus answer = new DisclaimerStatus();
        answer.disclaimer_id = disclaimer.id;
        answer.status = status;
        for (int i = 0; i < statuses.size(); i++) {
            if (disclaimer.id.equals(statuses.get(i).disclaimer_id)) {
                statuses.set(i, answer);
                return;
            }
        }
        statuses.add(answer);
    }

    /** The next page, or back to the clock screen after the last one. */
    public void showNext() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With three disclaimers, after answers to pages 0 and 1 next is 2. After the
                // third answer next is 3, which is not below 3, so the screen finishes. Answering
                // the same disclaimer again replaces its entry, so the index stays the same.
                int next = statuses.size();
                if (next < disclaimersToAsk.size()) {
                    viewPager.setCurrentItem(next, true);
                } else {
                    finishAndReturn();
                }
            }
        });
    }

    public void onDisclaimersLoaded() {
        setLoading(100, true);
        // An empty list skips the pages entirely, and the answers returned are an empty list.
        if (disclaimersToAsk.isEmpty()) {
            finishAndReturn();
        }
    }

    public void onDisclaimersFailed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void onDisclaimersAccepted() {
        showNext();
    }

    public void onDisclaimerSkipped() {
        showNext();
    }

    public void onDisclaimerDeclined() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /** Hands the answers back to the clock screen, with what it opened this screen with. */
    public void finishAndReturn() {
        // A scheduled-shift clock-in with a shift is completed from this screen. Without a shift
        // it falls through to the ordinary result intent.
        if (action == BaseTimeClockActivity.ClockAction.CLOCK_IN_SCHEDULED_SHIFT && shift != null) {
            clockIn();
            return;
        }
        Intent data = new Intent();
        // The answers go back together with everything the caller passed in, under the keys listed
        // here.
        data.putExtra("disclaimers", statuses);
        data.putExtra("action", action);
        data.putExtra("timecard", timecard);
        data.putExtra("lastLocation", lastLocation);
        data.putExtra("radius", radius);
        data.putExtra("ossShift", shift);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Clocks in to the shift with the answers: the photo screen does it when the rules ask for a
     * photo (request 1), else the clock-in is sent here and the time clock opens on the timecard.
     */
    public void clockIn() {
        // A photo rule passes the clock-in, the answers and the location to the photo screen with
        // request code 1, and onActivityResult closes this screen only when that returns
        // RESULT_OK.
        if (shift.rules != null && shift.rules.mobile_photo_ci) {
            Intent intent = new Intent(this, CapturePhotoActivity_.class);
            intent.putExtra("clockAction", 0);
            intent.putExtra("shift", shift);
            intent.putExtra("lastLocation", lastLocation);
            intent.putExtra("radius", radius);
            intent.putExtra("disclaimers", statuses);
            startActivityForResult(intent, 1);
            return;
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("shift_id", shift.id);
        payload.addProperty("worker_notes", "");
        payload.addProperty("source", "mobile");
        // lastLocation must be set on this path. Its accuracy is sent as rad, while the radius
        // field is used only for the distance check below.
        payload.addProperty("lat", lastLocation.getLatitude());
        payload.addProperty("lng", lastLocation.getLongitude());
        payload.addProperty("rad", lastLocation.getAccuracy());
        // The clock-in is still sent when radius is greater than the rule's ci_radius, but it is
        // flagged: radius 250 against ci_radius 200 adds the flag, 150 does not.
        if (shift.rules != null && radius > shift.rules.ci_radius) {
            JsonArray flags = new JsonArray();
            flags.add("rule.clock_event_location.too_far_away");
            payload.add("flags", flags);
        }
        // Gson writes the answers as a JSON array of DisclaimerStatus objects, in the order they
        // were first given.
        payload.add("disclaimers", new Gson().toJsonTree(statuses));
        // The 0 starts the loading state, and both callbacks end it with 100.
        setLoading(0, true);
        new ApiClient2().getApi().createTimecard(payload).enqueue(new ApiCallback<OSSTimecard>() {
            @Override
            public void onSuccess(Response<OSSTimecard> response) {
                setLoading(100, true);
                Timecard timecard = response.body().timecard;
                // The shift's rules are copied onto the new timecard before it is passed to the
                // time clock screen.
                timecard.rules = shift.rules;
                Intent intent = new Intent(DisclaimerActivity.this, ViewTimeClockActivity_.class);
                intent.putExtra("ossShift", shift);
                intent.putExtra("ossTimecard", timecard);
                startActivity(intent);
                // No data intent is attached here, unlike in finishAndReturn, because the clock-in
                // has already been created.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(ApiError error) {
                setLoading(100, true);
                // The screen stays on the last page with the translated error. Pressing a button
                // again replaces that answer, the count still equals the page count, and so the
                // clock-in is retried.
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo screen clocked the worker in.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public void navigate() {
    }

    /** A server answer with an "error" text is shown; the page stays. */
    public void handleJsonResult(JsonObject result) {
        // Only a result that has an error key shows a message; null results and others are
        // ignored.
        if (result != null && result.has("error")) {
            showMessage("", result.get("error").getAsString());
        }
    }

    /** The subclass's finishAndReturn posts step 16 here. */
    @Override
    public void runDelayed(int type) {
        // The type argument is ignored, and the cast works only when this instance is the
        // generated DisclaimerActivity_.
        DisclaimerActivity_.callFinishAndReturn((DisclaimerActivity_) this);
    }
}
