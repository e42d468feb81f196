/*
 * Holds a static helper that makes a RelativeLayout flash by fading its alpha in and out without
 * end.
 */
package com.tormeno.stipendionetto.functions;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class animation {

    /**
     * Make the layout blink endlessly
     */
    public static void blinkRelativeLayout(final RelativeLayout myRelativeLayout) {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(50);
        anim.setStartOffset(20);
        // REVERSE plays each repeat backwards, so alpha goes 0 to 1, then 1 to 0.
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        myRelativeLayout.startAnimation(anim);
    }


}
