/*
 * Shows a credit notice as a series of long toasts, and separately loads a native library by
 * posting the load to the calling thread's Looper. DoSmth is the entry point: it runs showToasts,
 * which builds the message by joining the results of single-character helper methods and passes
 * the text to Toast.makeText. If anything fails, the exception is printed and not passed on. Each
 * character helper adds one to the shared static callCount, so every message build also advances
 * that counter. nextMarker alone advances markerCount.
 */
package com.pridalio;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Every field and method is static, so callers use the class directly. They do not need to create
 * or start an Activity instance.
 */
public final class ToastNoticeActivity extends Activity {
    /**
     * Each character helper adds one to this counter. One message takes 34 helper calls, so the
     * five toasts in showToasts add 5 × 34 = 170. Starting from 0, one DoSmth call leaves it at
     * 170.
     */
    private static int callCount = 0;
    /**
     * Starts at 175 and is kept apart from callCount. Only nextMarker changes it, adding one per
     * call.
     */
    private static int markerCount = 175;

    /**
     * Public API
     * The main method to display toast messages
     */
    public static void DoSmth(Context context) {
        // The try covers the whole toast sequence. If one call throws, for example Toast.makeText
        // on a thread with no Looper, the stack trace is printed and the caller gets no error.
        // Toasts already shown before the failure stay queued.
        try {
            showToasts(context, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ll() {
        // new Handler() binds to the Looper of the calling thread and throws if that thread has
        // none. So ll must run on the main thread or another thread with a Looper.
        final Handler loadLibraryHandler = new Handler();
        // Even with a delay of 0, the Runnable does not run inline. It is queued and runs after
        // the current message on that Looper finishes, so ll returns before the library is loaded.
        loadLibraryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // loadLibrary maps the name to a platform-specific file (lib<name>.so on Android)
                // and throws UnsatisfiedLinkError if it is not found. That error is raised on the
                // Looper thread, not returned to whoever called ll.
                System.loadLibrary("YourName");
            }
        }, 0);
    }

    /**
     * Shows no toast. Its only effect is one increment of markerCount through nextMarker, and the
     * string that call returns is discarded.
     */
    private static void showToasts(final Context context) {
        nextMarker();
    }

    // Builds the credit message one character at a time and shows it five times.
    private static void showToasts(Context context, int length) {
        // Each character comes from its own helper call rather than a single literal. This
        // expression makes 34 helper calls and so adds 34 to callCount before the toast is
        // created.
        Toast.makeText(context, ToastNoticeActivity.letterMUpper() + ToastNoticeActivity.letterO()
                + ToastNoticeActivity.letterD() + ToastNoticeActivity.space() + ToastNoticeActivity.letterB()
                + ToastNoticeActivity.letterY() + ToastNoticeActivity.space() + ToastNoticeActivity.letterMUpper()
                + ToastNoticeActivity.letterO() + ToastNoticeActivity.letterD() + ToastNoticeActivity.letterMUpper()
                + ToastNoticeActivity.letterA() + ToastNoticeActivity.letterS() + ToastNoticeActivity.letterT()
                + ToastNoticeActivity.letterE() + ToastNoticeActivity.letterR() + ToastNoticeActivity.space()
                + ToastNoticeActivity.atSign() + ToastNoticeActivity.letterW() + ToastNoticeActivity.letterW()
                + ToastNoticeActivity.letterW() + ToastNoticeActivity.dot() + ToastNoticeActivity.letterM()
                + ToastNoticeActivity.letterO() + ToastNoticeActivity.letterD() + ToastNoticeActivity.letterS()
                + ToastNoticeActivity.dot() + ToastNoticeActivity.letterE() + ToastNoticeActivity.letterX()
                + ToastNoticeActivity.letterA() + ToastNoticeActivity.letterM() + ToastNoticeActivity.letterP()
                + ToastNoticeActivity.letterL() + ToastNoticeActivity.letterE(), Toast.LENGTH_LONG).show();
        // Same text as the first toast. Toasts shown in quick succession are queued by the system
        // and displayed one after another, each for the LENGTH_LONG duration.
        Toast.makeText(context, ToastNoticeActivity.letterMUpper() + ToastNoticeActivity.letterO()
                + ToastNoticeActivity.letterD() + ToastNoticeActivity.space() + ToastNoticeActivity.letterB()
                + ToastNoticeActivity.letterY() + ToastNoticeActivity.space() + ToastNoticeActivity.letterMUpper()
                + ToastNoticeActivity.letterO() + ToastNoticeActivity.letterD() + ToastNoticeActivity.letterMUpper()
                + ToastNoticeActivity.letterA() + ToastNoticeActivity.letterS() + ToastNoticeActivity.letterT()
                + ToastNoticeActivity.letterE() + ToastNoticeActivity.letterR() + ToastNoticeActivity.space()
                + ToastNoticeActivity.atSign() + ToastNoticeActivity.letterW() + ToastNoticeActivity.letterW()
                + ToastNoticeActivity.letterW() + ToastNoticeActivity.dot() + ToastNoticeActivity.letterM()
                + ToastNoticeActivity.letterO() + ToastNoticeActivity.letterD() + ToastNoticeActivity.letterS()
                + ToastNoticeActivity.dot() + ToastNoticeActivity.letterE() + ToastNoticeActivity.letterX()
                + ToastNoticeActivity.letterA() + ToastNoticeActivity.letterM() + ToastNoticeActivity.letterP()
                + ToastNoticeActivity.letterL() + ToastNoticeActivity.letterE(), Toast.LENGTH_LONG).show();
        Toast.makeText(context, ToastNoticeActivity.letterMUpper() + ToastNoticeActivity.letterO()
                + ToastNoticeActivity.letterD() + ToastNoticeActivity.space() + ToastNoticeActivity.letterB()
                + ToastNoticeActivity.letterY() + ToastNoticeActivity.space() + ToastNoticeActivity.letterMUpper()
                + ToastNoticeActivity.letterO() + ToastNoticeActivity.letterD() + ToastNoticeActivity.letterMUpper()
                + ToastNoticeActivity.letterA() + ToastNoticeActivity.letterS() + ToastNoticeActivity.letterT()
                + ToastNoticeActivity.letterE() + ToastNoticeActivity.letterR() + ToastNoticeActivity.space()
                + ToastNoticeActivity.atSign() + ToastNoticeActivity.letterW() + ToastNoticeActivity.letterW()
                + ToastNoticeActivity.letterW() + ToastNoticeActivity.dot() + ToastNoticeActivity.letterM()
                + ToastNoticeActivity.letterO() + ToastNoticeActivity.letterD() + ToastNoticeActivity.letterS()
                + ToastNoticeActivity.dot() + ToastNoticeActivity.letterE() + ToastNoticeActivity.letterX()
                + ToastNoticeActivity.letterA() + ToastNoticeActivity.letterM() + ToastNoticeActivity.letterP()
                + ToastNoticeActivity.letterL() + ToastNoticeActivity.letterE(), Toast.LENGTH_LONG).show();
        Toast.makeText(context, ToastNoticeActivity.letterMUpper() + ToastNoticeActivity.letterO()
                + ToastNoticeActivity.letterD() + ToastNoticeActivity.space() + ToastNoticeActivity.letterB()
                + ToastNoticeActivity.letterY() + ToastNoticeActivity.space() + ToastNoticeActivity.letterMUpper()
                + ToastNoticeActivity.letterO() + ToastNoticeActivity.letterD() + ToastNoticeActivity.letterMUpper()
                + ToastNoticeActivity.letterA() + ToastNoticeActivity.letterS() + ToastNoticeActivity.letterT()
                + ToastNoticeActivity.letterE() + ToastNoticeActivity.letterR() + ToastNoticeActivity.space()
                + ToastNoticeActivity.atSign() + ToastNoticeActivity.letterW() + ToastNoticeActivity.letterW()
                + ToastNoticeActivity.letterW() + ToastNoticeActivity.dot() + ToastNoticeActivity.letterM()
                + ToastNoticeActivity.letterO() + ToastNoticeActivity.letterD() + ToastNoticeActivity.letterS()
                + ToastNoticeActivity.dot() + ToastNoticeActivity.letterE() + ToastNoticeActivity.letterX()
                + ToastNoticeActivity.letterA() + ToastNoticeActivity.letterM() + ToastNoticeActivity.letterP()
                + ToastNoticeActivity.letterL() + ToastNoticeActivity.letterE(), Toast.LENGTH_LONG).show();
        // After this last toast, callCount has grown by 170 in total for this call.
        Toast.makeText(context, ToastNoticeActivity.letterMUpper() + ToastNoticeActivity.letterO()
                + ToastNoticeActivity.letterD() + ToastNoticeActivity.space() + ToastNoticeActivity.letterB()
                + ToastNoticeActivity.letterY() + ToastNoticeActivity.space() + ToastNoticeActivity.letterMUpper()
                + ToastNoticeActivity.letterO() + ToastNoticeActivity.letterD() + ToastNoticeActivity.letterMUpper()
                + ToastNoticeActivity.letterA() + ToastNoticeActivity.letterS() + ToastNoticeActivity.letterT()
                + ToastNoticeActivity.letterE() + ToastNoticeActivity.letterR() + ToastNoticeActivity.space()
                + ToastNoticeActivity.atSign() + ToastNoticeActivity.letterW() + ToastNoticeActivity.letterW()
                + ToastNoticeActivity.letterW() + ToastNoticeActivity.dot() + ToastNoticeActivity.letterM()
                + ToastNoticeActivity.letterO() + ToastNoticeActivity.letterD() + ToastNoticeActivity.letterS()
                + ToastNoticeActivity.dot() + ToastNoticeActivity.letterE() + ToastNoticeActivity.letterX()
                + ToastNoticeActivity.letterA() + ToastNoticeActivity.letterM() + ToastNoticeActivity.letterP()
                + ToastNoticeActivity.letterL() + ToastNoticeActivity.letterE(), Toast.LENGTH_LONG).show();
    }

    /**
     * Like each character helper, this returns a one-character String after adding one to
     * callCount. The increment happens on every call, so a character used several times in the
     * message is counted each time.
     */
    private static String space() {
        callCount++;
        return " ";

    }

    private static String letterE() {
        callCount++;
        return "e";
    }

    private static String atSign() {
        callCount++;
        return "@";
    }

    private static String letterB() {
        callCount++;
        return "b";
    }

    private static String dot() {
        callCount++;
        return ".";
    }

    private static String letterRUpper() {
        callCount++;
        return "R";
    }

    private static String letterL() {
        callCount++;
        return "l";
    }

    private static String letterD() {
        callCount++;
        return "d";
    }

    private static String letterR() {
        callCount++;
        return "r";
    }

    private static String letterM() {
        callCount++;
        return "m";
    }

    private static String letterO() {
        callCount++;
        return "o";
    }

    /**
     * Returns "M", the same text as letterMUpper, but adds to markerCount instead of callCount.
     * Swapping the two in the message would leave the shown text the same but change which counter
     * moves.
     */
    private static String nextMarker() {
        markerCount++;
        return Character.toString('M');
    }

    private static String letterC() {
        callCount++;
        return "c";
    }

    private static String letterP() {
        callCount++;
        return "p";
    }

    private static String letterA() {
        callCount++;
        return "a";
    }

    private static String letterI() {
        callCount++;
        return "i";
    }

    /**
     * Upper-case and lower-case letters have separate helpers: this one gives "M" and letterM
     * gives "m". Picking the wrong one changes the case of the shown text.
     */
    private static String letterMUpper() {
        callCount++;
        return "M";
    }

    private static String letterTUpper() {
        callCount++;
        return "T";
    }

    private static String letterT() {
        callCount++;
        return "t";
    }

    private static String letterN() {
        callCount++;
        return "n";
    }

    private static String letterK() {
        callCount++;
        return "k";
    }

    private static String letterJUpper() {
        callCount++;
        return "J";
    }

    private static String letterS() {
        callCount++;
        return "s";
    }

    private static String letterX() {
        callCount++;
        return "x";
    }

    private static String letterY() {
        callCount++;
        return "y";
    }

    private static String letterAUpper() {
        callCount++;
        return "A";
    }

    /**
     * Called three times in a row in each message, so it adds three to callCount per message.
     */
    private static String letterW() {
        callCount++;
        return "w";
    }
}
