/*
 * Stand-in for Facebook's Audience Network SDK (an ad service, not to be had here).
 */
package com.facebook.ads;

/** Anything that shows an ad. */
public interface Ad {
}
