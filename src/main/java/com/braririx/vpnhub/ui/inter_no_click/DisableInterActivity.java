/*
 * Shows a layout screen whose only exit, by its close action or by Back, sends the user on to
 * another activity picked by the "type" extra. createIntent builds the launching intent, and
 * onCreate stores that extra in screenType for close to read later. The "fast_closer" type
 * finishes at once and opens nothing. Any type that close does not list goes to
 * NavigationActivity. The target is started with clear-top and single-top flags so that an
 * existing instance in the task is reused.
 */
package com.braririx.vpnhub.ui.inter_no_click;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.braririx.vpnhub.R;
import com.braririx.vpnhub.ui.congrat.CongratActivity;
import com.braririx.vpnhub.ui.navigation.NavigationActivity;
import com.braririx.vpnhub.ui.relaunch.RelaunchActivity;
import com.braririx.vpnhub.ui.screen_saver.ScreenSaversActivity;
import com.braririx.vpnhub.ui.servers.ServersActivity;
import com.braririx.vpnhub.ui.splash.SplashActivity;

import java.util.Objects;

public final class DisableInterActivity extends AppCompatActivity {
    private String screenType = "main";

    public static final Companion companion = new Companion();

    public static Intent createIntent(Context context, String type) {
        return companion.createIntent(context, type);
    }

    public DisableInterActivity() {
        super(R.layout.activity_disable_inter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        // A missing "type" extra throws NullPointerException here, so launch this screen only
        // through createIntent with a non-null type.
        Objects.requireNonNull(type);
        screenType = type;
        // This finishes without calling close, so no other activity is started for this type.
        if ("fast_closer".equals(type)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same routing as the close button; close ignores its View argument, so a
        // new View is enough here.
        close(new View(this));
    }

    /**
     * "main" and any unlisted type fall to the default branch, which goes to NavigationActivity.
     */
    public final void close(View view) {
        Intent intent;
        switch (screenType) {
            case "screen_saver":
                intent = new Intent(this, ScreenSaversActivity.class);
                break;
            case "splash":
                intent = new Intent(this, SplashActivity.class);
                break;
            case "relaunch":
                intent = new Intent(this, RelaunchActivity.class);
                break;
            case "last":
                intent = new Intent(this, CongratActivity.class);
                break;
            case "servers":
                intent = new Intent(this, ServersActivity.class);
                break;
            default: intent = new Intent(this, NavigationActivity.class);
        }
        // CLEAR_TOP with SINGLE_TOP brings an existing target instance forward and removes the
        // activities above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public static final class Companion {
        private Companion(){
        }

        public final Intent createIntent(Context context, String type) {
            Intent intent = new Intent(context, DisableInterActivity.class);
            // The key "type" must match the one onCreate reads.
            intent.putExtra("type", type);
            return intent;
        }
    }
}
