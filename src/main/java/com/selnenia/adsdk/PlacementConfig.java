/*
 * Mutable holder for one placement's id, null until set.
 */
package com.selnenia.adsdk;

public class PlacementConfig {
    private String placementId;

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
