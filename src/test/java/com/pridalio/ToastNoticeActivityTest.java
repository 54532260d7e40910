/*
 * Checks under Robolectric how ToastNoticeActivity's two static entry points behave. DoSmth shows
 * five long toasts that share one text, and it lets nothing escape and shows no toast when called
 * from a thread without a Looper. ll does not load its native library at once but leaves a task on
 * the main looper. JUnit builds a fresh Activity for each test through the field initializer, and
 * the shown toasts are read from the application's shadow.
 */
package com.pridalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToastNoticeActivityTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void doSmthShowsFiveLongToastsOfOneText() {
        ToastNoticeActivity.DoSmth(activity);

        // The application shadow records every toast shown in this test, in order, so the size
        // check counts DoSmth's calls.
        List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
        assertEquals(5, toasts.size());
        // The text is hidden on purpose: each toast is compared with the last, never with a literal.
        String text = ShadowToast.getTextOfLatestToast();
        // Only the length, 34 characters, is pinned, so a changed text fails here without the test
        // holding the text.
        assertEquals(34, text.length());
        for (Toast toast : toasts) {
            assertEquals(Toast.LENGTH_LONG, toast.getDuration());
            // Toast has no getter for the text it was made with, so the text is read by reflection
            // from the private field of its shadow.
            assertEquals(text, ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
    }

    @Test
    public void doSmthOnAThreadWithoutLooperKeepsTheFailureFromTheCaller() throws InterruptedException {
        // A one-slot array lets the lambda hand a throwable back, since a local captured by a
        // lambda must be effectively final.
        Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                ToastNoticeActivity.DoSmth(activity);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        thread.start();
        // join also makes the worker's write to thrown[0] visible to this thread before the
        // asserts read it.
        thread.join();

        // Whatever the missing Looper causes stays inside DoSmth: nothing reaches the caller and
        // no toast is counted.
        assertNull(thrown[0]);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void llLoadsTheLibraryOnlyWhenTheLooperRuns() {
        ToastNoticeActivity.ll();

        // A pending task on the paused main looper shows that ll posted its work instead of
        // running it.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        // Throws UnsatisfiedLinkError when the library is not on java.library.path.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
