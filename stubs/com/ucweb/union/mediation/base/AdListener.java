/*
 * Stand-in for the Union mediation core (an ad service, not to be had here).
 */
package com.ucweb.union.mediation.base;

/** A banner's listener, as the Facebook adapter hands it to the banner view. */
public interface AdListener extends com.facebook.ads.AdListener {
}
