/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the ad listener.
 * a(ad) loaded, a(ad, error) failed, b(ad) clicked, c(ad) impression logged.
 */
package com.facebook.ads;

public interface e
{
    void a(a ad);

    void a(a ad, c error);

    void b(a ad);

    void c(a ad);
}
