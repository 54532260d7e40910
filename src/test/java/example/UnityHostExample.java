package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import com.pridalio.ToastNoticeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import ufg.sdk.iapgoogleplay.IAPGoogle;

/**
 * The start, not a test: plays the part of Unity's Android player and of the game's scripts under
 * Robolectric, and prints the toasts and the log, where every message Unity receives shows under
 * the tag UnityPlayer. Run it as the README says, with -Dids, -Dproduct and -Dprofile.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        ToastNoticeActivity.DoSmth(activity);
        ToastNoticeActivity.ll();
        idle();
        for (Toast toast : shadowOf(activity.getApplication()).getShownToasts()) {
            System.out.println("Toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }

        IAPGoogle iap = new IAPGoogle();
        iap.Init("Shop");
        idle();
        iap.QueryProductsDetail(System.getProperty("ids"));
        idle();
        iap.BuyProduct(System.getProperty("product"), System.getProperty("profile"));
        idle();
        iap.handlePurchase(System.getProperty("profile"));
        idle();
        iap.RecoverPurchase();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
