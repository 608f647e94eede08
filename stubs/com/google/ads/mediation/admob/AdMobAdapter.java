/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt): the adapter class whose extras a request carries.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter
{
}
