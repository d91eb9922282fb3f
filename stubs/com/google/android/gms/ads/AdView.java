// Stand-in for the Google Mobile Ads SDK's banner, which is not served here: a plain grey bar.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(0xFFBDBDBD);
        setTextColor(0xFF212121);
        setText("Ad banner");
    }
}
