// Stand-in for com.google.android.gms.ads.AdActivity (Google Mobile Ads SDK): the full-screen screen an
// interstitial shows in. Plain stand-in for an ad service that is not rebuilt: it shows the ad unit's
// name and a close control; it reports the ad shown when it opens and dismissed when the user closes it
// (back or close), or when another screen clears it.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdActivity extends Activity {

    /** The callback of the interstitial being opened, handed on by InterstitialAd.show. */
    public static FullScreenContentCallback opening;

    private FullScreenContentCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        TextView text = new TextView(this);
        text.setTextColor(Color.WHITE);
        text.setText("Ad: " + getIntent().getStringExtra("adUnitId"));
        root.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> onBackPressed());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
        callback = opening;
        opening = null;
        if (callback != null) {
            // Only the showed and dismissed callbacks are reported, whereas the SDK also reports
            // impressions and clicks.
            callback.onAdShowedFullScreenContent();
        }
    }

    @Override
    public void onBackPressed() {
        dismissed();
        finish();
    }

    @Override
    protected void onDestroy() {
        dismissed();
        super.onDestroy();
    }

    private void dismissed() {
        FullScreenContentCallback ended = callback;
        callback = null;
        if (ended != null) {
            ended.onAdDismissedFullScreenContent();
        }
    }
}
