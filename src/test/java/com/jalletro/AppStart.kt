package com.jalletro

import android.graphics.Bitmap
import android.graphics.Canvas
import com.jalletro.ui.MainTabActivity
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (`mvn -B test -Dtest=AppStart`, left out of the plain test run):
 * starts the stand-in server, launches the launcher activity under Robolectric pointed at it, and
 * saves a picture of the first screen as target/first-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTest() {
    @Test
    fun start() {
        val activity = launch<MainTabActivity>()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("App started against ${server.baseUrl()}; first screen saved as target/first-screen.png")
    }
}
