/*
 * Runs AdBannerLoader.loadBannerAd under three network states. A connected network ends with one
 * completed load and a visible banner. A disconnected or missing network leaves the banner GONE
 * with no load. load sets the shadow's active network, runs the loader on a new AdView, and drains
 * the looper so a requested load can finish. It then asserts the banner's visibility before
 * returning the counter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AdBannerLoaderTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Counts the banner loads that its view answers.
     */
    public static class LoadCount extends AdListener {
        /**
         * Public so that StartActivityTest can read the count for its own banners.
         */
        public int loaded;

        @Override
        public void onAdLoaded() {
            loaded++;
        }
    }

    private LoadCount load(NetworkInfo activeNetwork, int visibility) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(activeNetwork);
        AdView banner = new AdView(app);
        LoadCount listener = new LoadCount();
        banner.setAdListener(listener);

        AdBannerLoader.loadBannerAd(app, banner);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(visibility, banner.getVisibility());
        return listener;
    }

    @Test
    public void aBannerIsRequestedOnlyWhenConnected() {
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo disconnected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);

        assertEquals(1, load(connected, View.VISIBLE).loaded);
        assertEquals(0, load(disconnected, View.GONE).loaded);
        // A null active network is treated the same as a disconnected one: no request, and the
        // banner is hidden.
        assertEquals(0, load(null, View.GONE).loaded);
    }
}
