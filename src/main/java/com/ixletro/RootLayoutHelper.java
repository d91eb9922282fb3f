package com.ixletro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the splash, through BackgroundImage, behind every child of the root layout.
 */
public class RootLayoutHelper {
    public void apply(View root, Context context) {
        ((ViewGroup) root).addView(new BackgroundImage(context, null), 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
