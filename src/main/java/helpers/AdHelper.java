/*
 * Checks device connectivity so ad code can skip requests while offline.
 */
package helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdHelper
{
    private final Context context;

    public AdHelper(Context context)
    {
        this.context = context;
    }

    /** Ads are asked for only while the device reports a connected network. */
    public boolean canShowAds()
    {
        // getActiveNetworkInfo is null when no network is active, which counts as no ads.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
