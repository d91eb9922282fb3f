package com.ixletro;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Puts one banner into the bottom layout; onResume calls attach every time, so a layout that
 * already holds its banner is left as it is.
 */
public class AdBannerManager {
    private static AdBannerManager instance;

    public static AdBannerManager getInstance() {
        if (instance == null) {
            instance = new AdBannerManager();
        }
        return instance;
    }

    public void attach(Context context, LinearLayout layout) {
        if (layout.getChildCount() == 0) {
            AdView adView = new AdView(context);
            layout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
