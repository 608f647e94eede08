/*
 * Plain mutable state shared through Global; both networks start at 1.
 */
package helpers;

/** Which network (1 AdMob, 2 Facebook, 3 StartApp) serves the next banner and interstitial. */
public class AdRotation
{
    public int bannerNetwork = 1;
    public int interstitialNetwork = 1;
}
