/*
 * Stand-in for the Union mediation core (an ad service, not to be had here).
 */
package com.ucweb.union.mediation;

/** Handed to each adapter with its request. */
public class AdCallback {
}
