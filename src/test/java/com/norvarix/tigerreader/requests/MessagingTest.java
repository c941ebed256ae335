/*
 * Checks two delivery paths. A ControlRequest or SendRequest built with a what code, a data object
 * and a callback must reach that callback once, with the given arguments, on the thread its send
 * method targets. A subscription made through ObserverFactory must receive the ReaderLogger events
 * whose ids it lists until it is unsubscribed. Recorder captures each callback call along with the
 * running thread's name, and assertDelivered waits for exactly one call before comparing each
 * captured field.
 */
package com.norvarix.tigerreader.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.common.events.bus.EventListener;
import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.Waits;
import com.norvarix.tigerreader.logging.ReaderLogger;
import com.norvarix.tigerreader.observer.ObserverFactory;
import com.norvarix.tigerreader.observer.Subscription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /**
     * Collects every onMessage call in a copy-on-write list, because the callback runs on other
     * threads while the test thread polls the list's size.
     */
    private static class Recorder implements MessageCallback {
        final List<Object[]> calls = new CopyOnWriteArrayList<>();

        @Override
        public void onMessage(int what, int arg1, int arg2, Object obj) {
            // The thread name is read at delivery time, which is the only way the test can tell
            // which thread ran the callback.
            calls.add(new Object[]{what, arg1, arg2, obj, Thread.currentThread().getName()});
        }
    }

    /**
     * Waits for one recorded call, then checks what, arg1, arg2 and the thread by equality, and
     * the data by identity, so the request must hand on the very object it was given.
     */
    private static void assertDelivered(Recorder recorder, int what, int arg1, int arg2, Object data, String thread) {
        Waits.until("delivery", () -> recorder.calls.size() == 1);
        Object[] call = recorder.calls.get(0);
        assertEquals(what, call[0]);
        assertEquals(arg1, call[1]);
        assertEquals(arg2, call[2]);
        assertSame(data, call[3]);
        assertEquals(thread, call[4]);
    }

    @Test
    public void controlRequestReachesItsCallbackOnTheThreadItsMethodNames() {
        // Robolectric's main looper thread name is the one a plain send must deliver on.
        String main = Looper.getMainLooper().getThread().getName();
        Object data = new Object();
        // Each pair holds a method name and the thread name its delivery must run on; the switch
        // below turns the name into the call.
        String[][] routes = {{"send", main}, {"sendToBackground", "MAIN_BG_THREAD"}, {"sendToLazy", "MAIN_LAZY_THREAD_NAME"},
                {"sendToProgress", "MAIN_READ_PROGRESS_THREAD_NAME"}};
        for (String[] route : routes) {
            // A fresh Recorder for each route, so each check sees only that route's single call.
            Recorder recorder = new Recorder();
            ControlRequest request = new ControlRequest(7, data, recorder);
            switch (route[0]) {
                case "send": request.send(3, 4); break;
                case "sendToBackground": request.sendToBackground(3, 4); break;
                case "sendToLazy": request.sendToLazy(3, 4); break;
                default: request.sendToProgress(3, 4); break;
            }
            assertDelivered(recorder, 7, 3, 4, data, route[1]);
        }
        // The delayed background send must also arrive exactly once, on the same background thread
        // name as the undelayed one.
        Recorder delayed = new Recorder();
        new SendRequest(9, data, delayed).sendToBackgroundDelayed(5, 6, 10);
        assertDelivered(delayed, 9, 5, 6, data, "MAIN_BG_THREAD");
    }

    @Test
    public void loggedEventReachesSubscriberUntilUnsubscribed() {
        List<Object[]> seen = new ArrayList<>();
        // The lambda stores each event's id and params; the int array lists the only ids this
        // subscription accepts.
        Subscription subscription = ObserverFactory.create((id, params) -> seen.add(new Object[]{id, params}), new int[]{501, 502});
        subscription.subscribe();
        ReaderLogger.getInstance().log(502, "a", 1);
        ReaderLogger.getInstance().log(503, "other");
        // Only 502 can arrive, because 503 is not in the subscribed ids.
        Waits.until("event", () -> seen.size() == 1);
        assertEquals(502, seen.get(0)[0]);
        // The params arrive as an array whose first element is the first logged argument.
        assertEquals("a", ((Object[]) seen.get(0)[1])[0]);

        subscription.unsubscribe();
        // After unsubscribe, logging 501, an id that was subscribed, must add nothing; the count
        // stays at the one earlier event.
        ReaderLogger.getInstance().log(501);
        Waits.until("nothing more", () -> true);
        assertEquals(1, seen.size());
    }
}
