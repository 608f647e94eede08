/*
 * A read-only view over the "switches" object from the ad settings. Each getter looks up its key
 * on demand, so a key that is missing or of another type reads as false or 0 instead of throwing.
 */
package helpers;

import org.json.JSONObject;

/** The ad switches of the ad settings: each network on or off, and its banner and interstitial. */
public class AdConfig
{
    /**
     * Kept by reference, so later changes to the passed object show through the getters.
     */
    private final JSONObject switches;

    public AdConfig(JSONObject switches)
    {
        this.switches = switches;
    }

    public boolean isAdMobEnabled()
    {
        return switches.optBoolean("adMob");
    }

    public boolean isAdMobBannerEnabled()
    {
        return switches.optBoolean("adMobBanner");
    }

    public boolean isAdMobInterstitialEnabled()
    {
        return switches.optBoolean("adMobInterstitial");
    }

    public boolean isFacebookEnabled()
    {
        return switches.optBoolean("facebook");
    }

    public boolean isFacebookBannerEnabled()
    {
        return switches.optBoolean("facebookBanner");
    }

    public boolean isFacebookInterstitialEnabled()
    {
        return switches.optBoolean("facebookInterstitial");
    }

    public boolean isStartAppEnabled()
    {
        return switches.optBoolean("startApp");
    }

    public boolean isStartAppBannerEnabled()
    {
        return switches.optBoolean("startAppBanner");
    }

    public boolean isStartAppInterstitialEnabled()
    {
        return switches.optBoolean("startAppInterstitial");
    }

    public boolean isAutoInterstitialEnabled()
    {
        return switches.optBoolean("autoInterstitial");
    }

    public int getBannerFailLimit()
    {
        // A missing key gives a limit of 0.
        return switches.optInt("bannerFailLimit");
    }
}
