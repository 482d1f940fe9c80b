/*
 * Stand-in for the Union mediation core (an ad service, not to be had here).
 */
package com.ucweb.union.mediation;

/** A publisher id that gives no ad unit. */
public class e_2 extends Exception {
    public e_2(String message) {
        super(message);
    }
}
