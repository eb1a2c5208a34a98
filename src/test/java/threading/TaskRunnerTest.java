package threading;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Background work runs off the main thread, and what it posts back runs on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskRunnerTest {

    @Test
    public void workRunsInTheBackgroundAndItsResultIsDeliveredOnTheMainThread() throws Exception {
        final AtomicReference<Thread> worker = new AtomicReference<>();
        final AtomicReference<Thread> delivery = new AtomicReference<>();
        final CountDownLatch posted = new CountDownLatch(1);
        // Tasks override one of several work methods; doWork is one of the later ones.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void doWork() {
                worker.set(Thread.currentThread());
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        delivery.set(Thread.currentThread());
                    }
                });
                posted.countDown();
            }
        });
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), delivery.get());
    }

    @Test
    public void aDelayedTaskWaitsItsDelay() throws Exception {
        final CountDownLatch ran = new CountDownLatch(1);
        long start = System.nanoTime();
        TaskRunner.submit(new TaskRunner.Task(200L, "", "") {
            @Override
            public void execute() {
                ran.countDown();
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) >= 200);
    }
}
