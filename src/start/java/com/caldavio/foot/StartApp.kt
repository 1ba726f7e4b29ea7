/*
 * Starts BackendServer on port 18080, then launches the app's launcher activity under Robolectric
 * with native graphics. Every window root, read by reflection from WindowManagerGlobal and ordered
 * by window type, is drawn centred onto one white bitmap, and the texts of its visible TextViews
 * are collected. The bitmap is saved as target/start-screen.png and the activity name and texts
 * are printed; the server stops in finally even when the launch throws.
 */
package com.caldavio.foot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.caldavio.stub.backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: runs the backend stand-in on this machine and the app under Robolectric (its host) from its launcher
 * activity, saves a PNG of the screen it shows under target/ and prints the texts on it. Run by ./start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = BackendServer(18080).apply { start() }
        try {
            val context = RuntimeEnvironment.getApplication()
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            val activityClass = Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java)
            // setup() runs the activity through create, start and resume.
            val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
            // Runs the work posted to the main thread so that dialogs shown after resume exist
            // before drawing.
            shadowOf(Looper.getMainLooper()).idle()
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // An ARGB_8888 bitmap starts transparent, so it is filled white first.
            canvas.drawColor(Color.WHITE)
            val texts = mutableListOf<String>()
            // Every window the app shows: the activity first, then its dialogs, centred as their default gravity puts them.
            for (view in windowRoots().sortedBy { (it.layoutParams as WindowManager.LayoutParams).type }) {
                canvas.save()
                // Centres each window on the decor view, e.g. a 900x600 dialog on a 1080x1920 root
                // is drawn at (90, 660).
                canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
                view.draw(canvas)
                canvas.restore()
                collectTexts(view, texts)
            }
            val png = File("target/start-screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Launcher: ${activity.javaClass.simpleName}, screen saved to ${png.absolutePath}")
            texts.forEach { println("  text: $it") }
        } finally {
            server.stop()
        }
    }

    private fun windowRoots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        // mViews is private, so reflection has to make it accessible.
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return ArrayList(field.get(instance) as List<View>)
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        // An invisible or gone view is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
