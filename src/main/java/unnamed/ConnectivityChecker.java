/*
 * Asks ConnectivityManager for the active network on every call, so each answer reflects the
 * moment of that call; the stored context is the only state.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the system reports an active, connected network.
 */
public class ConnectivityChecker {

    private final Context context;

    public ConnectivityChecker(Context context) {
        this.context = context;
    }

    /**
     * False when there is no active network at all, or when it is not connected.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // The null check comes first, so isConnected is never called when no network is active.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
