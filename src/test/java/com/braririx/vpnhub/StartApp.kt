/*
 * Starts the whole app through startApp and gives the launch sequence 3 s of clock time to settle.
 * It then draws the window of the activity in front into a 720×1280 bitmap and writes that bitmap
 * as a PNG. The onScreen override prints the simple name of every activity reached on the way.
 */
package com.braririx.vpnhub

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start (not part of the test run): the stand-in server and the app under
 * Robolectric, App then the launcher activity; prints each screen it reaches and saves a
 * screenshot of the screen in front to target/screenshots/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppHost() {
    override fun onScreen(activity: Activity) = println("screen: " + activity.javaClass.simpleName)

    @Test
    fun start() {
        val nav = startApp()
        run(3000)
        val root = nav.window.decorView
        // Measuring with EXACTLY specs and laying out at the bitmap's own size gives the decor
        // view the bounds it draws into, so these numbers must match the bitmap dimensions below.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // mkdirs creates target/screenshots relative to the working directory, and PNG is
        // lossless, so the quality value 100 has no effect.
        val file = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + file.absolutePath)
    }
}
