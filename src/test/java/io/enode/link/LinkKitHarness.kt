/*
 * Builds LinkTokens by nesting Base64-encoded JSON: linkUrl puts linkState and apiBaseUrl into the
 * path after LINK_HOST, and token wraps that URL with REDIRECT_URI. launch first creates the
 * BluetoothService and registers its binder with Robolectric, so the activity's bindService
 * receives that same instance. Only then does it start LinkKit.
 */
package io.enode.link

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import io.enode.link.ble.BluetoothService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.Base64

/**
 * The client app's part: makes LinkTokens and launches LinkKit with the real BluetoothService bound.
 */
object LinkKitHarness {
    const val LINK_HOST = "app.link.vendor.example"
    const val REDIRECT_URI = "linkkit://done"

    fun base64(text: String): String = Base64.getEncoder().encodeToString(text.toByteArray())

    /**
     * Values go into the JSON unescaped, so they must not contain double quotes or backslashes.
     */
    fun linkUrl(
        apiBaseUrl: String = "https://localhost:9",
        linkState: String = base64("user-1@client-1:secret"),
    ): String = "https://$LINK_HOST/" + base64("""{"linkState":"$linkState","apiBaseUrl":"$apiBaseUrl"}""")

    fun token(linkUrl: String = linkUrl()): String =
        base64("""{"linkUrl":"$linkUrl","redirectUri":"$REDIRECT_URI"}""")

    /** The service that the last launch bound. */
    lateinit var bluetoothService: BluetoothService

    /**
     * Each call replaces bluetoothService; reading it before any launch throws.
     */
    fun launch(extras: Intent.() -> Unit): ActivityController<LinkKit> {
        val app = RuntimeEnvironment.getApplication()
        val serviceIntent = Intent(app, BluetoothService::class.java)
        bluetoothService = Robolectric.buildService(BluetoothService::class.java, serviceIntent).create().get()
        val binder = bluetoothService.onBind(serviceIntent)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            serviceIntent, ComponentName(app, BluetoothService::class.java), binder
        )
        val controller = Robolectric.buildActivity(
            LinkKit::class.java, Intent(app, LinkKit::class.java).apply(extras)
        ).setup()
        // Idling the main looper runs the work the activity posted during setup before the
        // controller is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }
}
