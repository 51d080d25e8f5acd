/*
 * Stand-in for the ad service's banner view: no ad network can be reached, so no ad ever loads
 * and the listener is never told of one; the banner stays as the app left it, hidden.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }
}
