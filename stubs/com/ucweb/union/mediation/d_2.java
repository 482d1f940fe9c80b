/*
 * Stand-in for the Union mediation core (an ad service, not to be had here).
 */
package com.ucweb.union.mediation;

/** An ad unit: the placement a publisher id asks the networks for. */
public class d_2 {
    final String placementId;

    private d_2(String placementId) {
        this.placementId = placementId;
    }

    public static d_2 a(String pubId) throws e_2 {
        if (pubId == null || pubId.isEmpty()) {
            throw new e_2("No publisher id");
        }
        return new d_2(pubId);
    }
}
