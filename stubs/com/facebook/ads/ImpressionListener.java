/*
 * Stand-in for Facebook's Audience Network SDK (an ad service, not to be had here).
 */
package com.facebook.ads;

public interface ImpressionListener {
    void onLoggingImpression(Ad ad);
}
