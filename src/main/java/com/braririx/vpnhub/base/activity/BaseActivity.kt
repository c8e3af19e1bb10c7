/*
 * Gives every screen that extends it a resume hook that checks a flag shared through App and, when
 * it is set, starts the relaunch screen on top of the current one.
 */
package com.braririx.vpnhub.base.activity

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.braririx.vpnhub.App
import com.braririx.vpnhub.ui.relaunch.RelaunchActivity

/**
 * Base of the app's screens. A screen that resumes after the app went to the background
 * (App.sessionActive) opens the relaunch screen. The flag is cleared first, so the screen
 * opens once even when it closes at once.
 */
open class BaseActivity : AppCompatActivity() {

    override fun onResume() {
        // super.onResume runs first, so the platform's resume work is done before another activity
        // is started.
        super.onResume()
        if (App.sessionActive) {
            App.sessionActive = false
            startActivity(Intent(this, RelaunchActivity::class.java))
        }
    }
}
