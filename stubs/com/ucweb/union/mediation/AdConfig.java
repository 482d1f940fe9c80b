/*
 * Stand-in for the Union mediation core (an ad service, not to be had here).
 */
package com.ucweb.union.mediation;

/** What an adapter is asked to load. */
public class AdConfig {
    private final String placementId;

    public AdConfig(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
