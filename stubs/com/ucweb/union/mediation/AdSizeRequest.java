/*
 * Stand-in for the Union mediation core (an ad service, not to be had here).
 */
package com.ucweb.union.mediation;

/** The banner size a request asks for. */
public class AdSizeRequest {
}
