/*
 * Opens a URL by starting whichever activity handles ACTION_VIEW for it.
 */
package com.tormeno.stipendionetto.functions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class link {

    /**
     * Open a Link in Browser
     */
    public static void openWebLink(final Context mContext, final String openUrl, final boolean flags) {
        Intent goTo = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
        // A context that is not an Activity needs NEW_TASK to start an activity, so flags should
        // be true then.
        if (flags) {
            goTo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(goTo);
    }


}
