package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdBannerLoader {
    public static void loadBannerAd(Context currentContext, AdView targetAdView) {
        // A banner request is made only when a connection is reported; offline, the view is
        // hidden.
        if (new ConnectivityChecker(currentContext).isConnected()) {
            AdRequest bannerAdRequest = new AdRequest.Builder()
                    .build();
            targetAdView.loadAd(bannerAdRequest);
        } else {
            targetAdView.setVisibility(View.GONE);
        }
    }
}
