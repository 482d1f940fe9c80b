/*
 * Stand-in for the Union mediation core (an ad service, not to be had here).
 */
package com.ucweb.union.mediation.base;

import android.view.ViewGroup;

public interface BannerAdapter {
    ViewGroup getContainer();

    String getAdId();
}
