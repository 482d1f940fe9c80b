/*
 * Stand-in for the Union mediation core (an ad service, not to be had here).
 */
package com.ucweb.union.mediation;

import android.content.Context;

import com.ucweb.union.mediation.util.CommonUtil;

/** Sets the mediation up. */
public class h {
    static Context context;

    public static void a(Context context) {
        h.context = context.getApplicationContext();
        CommonUtil.log((Object) "Mediation", "set up");
    }
}
