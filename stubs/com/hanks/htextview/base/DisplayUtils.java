/*
 * Stand-in for the HTextView library's DisplayUtils, which no registry serves: only the member
 * that this app calls.
 */
package com.hanks.htextview.base;

import android.content.res.Resources;

public class DisplayUtils {

    /**
     * Density-independent pixels to pixels, with the system's display density.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
