// Stand-in for the AppLovin MAX SDK: only the members the app calls.
// Inflates the binder's layout as its main view and fills the title, body and button texts when
// an ad is rendered into it.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;
    private final View mainView;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        mainView = LayoutInflater.from(context).inflate(binder.layoutId, this, false);
        if (mainView.getLayoutParams() == null) {
            mainView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(mainView);
    }

    public View getMainView() {
        return mainView;
    }

    void render(MaxNativeAd ad) {
        setText(binder.titleTextViewId, ad.getTitle());
        setText(binder.bodyTextViewId, ad.getBody());
        setText(binder.callToActionButtonId, ad.getCallToAction());
    }

    private void setText(int id, String text) {
        if (id == 0) return;
        View v = mainView.findViewById(id);
        if (v instanceof TextView) ((TextView) v).setText(text);
    }
}
