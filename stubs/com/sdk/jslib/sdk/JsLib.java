/*
 * Plain stand-in for an outside SDK that MainActivity starts and that can't be had here: it does
 * nothing.
 */
package com.sdk.jslib.sdk;

import android.content.Context;

public class JsLib {

    public void Ss(Context context) {
    }
}
