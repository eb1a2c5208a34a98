package testsupport;

import android.widget.Filter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's text filter for tests (named in robolectric.properties). Robolectric's own shadow
 * runs performFiltering on the calling thread, the main one, where a device never runs it and
 * where Tasks.await refuses to wait ("Must not be called on the main application thread", as the
 * address searches wait for Places there). Here, as on a device, the filtering runs on a worker
 * thread; the results are then published on the calling thread at once, as the host did before.
 */
@Implements(Filter.class)
public class WorkerThreadFilter {
    @RealObject
    private Filter realObject;

    @Implementation
    protected void filter(CharSequence constraint, Filter.FilterListener listener) {
        Object[] results = {null};
        Thread worker = new Thread(() -> {
            try {
                results[0] = ReflectionHelpers.callInstanceMethod(realObject, "performFiltering",
                        ClassParameter.from(CharSequence.class, constraint));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, "Filter");
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        Class<?> resultsType = ReflectionHelpers.loadClass(Filter.class.getClassLoader(), "android.widget.Filter$FilterResults");
        if (results[0] == null) {
            results[0] = ReflectionHelpers.newInstance(resultsType);
        }
        ReflectionHelpers.callInstanceMethod(realObject, "publishResults",
                ClassParameter.from(CharSequence.class, constraint), ClassParameter.from(resultsType, results[0]));
        if (listener != null) {
            listener.onFilterComplete((Integer) ReflectionHelpers.getField(results[0], "count"));
        }
    }
}
