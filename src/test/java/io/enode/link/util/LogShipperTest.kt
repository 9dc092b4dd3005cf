/*
 * Runs LogShipper against a MockWebServer over HTTPS on localhost. Each test makes a certificate
 * that the server presents and that HttpsURLConnection's default factory trusts. Tests point the
 * shipper at the server's base URL, log lines, then wait for its POSTs and parse their JSON
 * messages. The shipper's queue outlives a test, and its delays follow Robolectric's clock, which
 * the tests advance with ShadowSystemClock.
 */
package io.enode.link.util

import io.enode.link.LinkKitHarness.base64
import io.enode.link.LinkKitHarness.launch
import io.enode.link.LinkKitHarness.linkUrl
import io.enode.link.LinkKitHarness.token
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import mockwebserver3.SocketEffect
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.net.InetAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection

/**
 * A local HTTPS server of the test's own plays the log server.
 */
@RunWith(RobolectricTestRunner::class)
class LogShipperTest {
    private val server = MockWebServer()
    private val linkState = base64("user-1@client-1:secret")
    /**
     * A getter, so the port is read after setUp has started the server; the trailing slash is
     * dropped.
     */
    private val apiBaseUrl get() = server.url("/").toString().removeSuffix("/")

    @Before
    fun setUp() {
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory())
        // The default factory is process-wide, so every later HttpsURLConnection trusts this
        // certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(
            HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build().sslSocketFactory()
        )
        // Port 0 lets the system pick a free port.
        server.start(InetAddress.getByName("localhost"), 0)
    }

    @After
    fun tearDown() = server.close()

    private fun RecordedRequest.messages() =
        Json.parseToJsonElement(body!!.utf8()).jsonObject["messages"]!!.jsonArray.map { it.jsonObject }

    private fun List<JsonObject>.texts() = map { it["msg"]!!.jsonPrimitive.content }

    private fun shipNow(): RecordedRequest {
        LogShipper.flushNow()
        // Waits up to 5 real seconds; if no request arrives, the !! fails the test.
        return server.takeRequest(5, TimeUnit.SECONDS)!!
    }

    /** The shipper's own retry, five seconds after a failed shipment. */
    private fun retried(): RecordedRequest {
        // Covers up to 50 simulated seconds, one second at a time with 100 ms of real waiting
        // each, so a retry due after five seconds arrives near the fifth step.
        repeat(50) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            server.takeRequest(100, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("no retry reached the server")
    }

    /**
     * Points the shipper at the server and ships whatever earlier tests left queued, closing the
     * connection so that the next shipment opens a new one.
     */
    private fun configureEmpty() {
        LogShipper.configure(apiBaseUrl, linkState)
        // Logging a line first means the flush always has something to send, so shipNow always
        // gets a request.
        LogShipper.logInfo("earlier lines")
        server.enqueue(MockResponse.Builder().code(204).addHeader("Connection", "close").build())
        shipNow()
    }

    @Test
    fun pausingLinkKitShipsTheSessionLogs() {
        // The response is queued before launch because pausing is expected to ship without any
        // flushNow.
        server.enqueue(MockResponse(code = 204))
        val controller = launch { putExtra("LinkToken", token(linkUrl(apiBaseUrl = apiBaseUrl, linkState = linkState))) }
        controller.pause()

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("/link/logs", request.url.encodedPath)
        // The linkState goes into the Basic header as it is, already Base64.
        assertEquals("Basic $linkState", request.headers["Authorization"])
        assertEquals("application/json", request.headers["Content-Type"])
        val body = Json.parseToJsonElement(request.body!!.utf8()).jsonObject
        assertEquals("1.0.0", body["version"]!!.jsonPrimitive.content)
        assertEquals("android", body["platform"]!!.jsonPrimitive.content)
        // last is used because lines left by earlier tests may ride in the same shipment.
        val session = request.messages().last { it["msg"]!!.jsonPrimitive.content.startsWith("New LinkKit session") }
        // The IDs come from linkState: the part before @ gives UserId user-1, and the part between
        // @ and the colon gives ClientId client-1.
        assertEquals("New LinkKit session initiated -- UserId: user-1 -- ClientId: client-1", session["msg"]!!.jsonPrimitive.content)
        assertEquals("INFO", session["level"]!!.jsonPrimitive.content)

        server.enqueue(MockResponse(code = 204))
        LogShipper.logError("after the shipment", IllegalStateException("broken"))
        val next = shipNow().messages()
        // Exactly one line, so lines already shipped are not sent again.
        assertEquals(listOf("after the shipment"), next.texts())
        assertEquals("ERROR", next[0]["level"]!!.jsonPrimitive.content)
        assertTrue(next[0]["stackTrace"]!!.jsonPrimitive.content.contains("IllegalStateException: broken"))
    }

    @Test
    fun linesShipFiveSecondsAfterTheLastOne() {
        configureEmpty()
        server.enqueue(MockResponse(code = 204))
        LogShipper.logInfo("first")
        // The second line, 4.9 s after the first, restarts the wait: at 9.8 s nothing has shipped,
        // and the extra 100 ms makes exactly 5 s since the second line.
        ShadowSystemClock.advanceBy(Duration.ofMillis(4900))
        LogShipper.logInfo("second")
        ShadowSystemClock.advanceBy(Duration.ofMillis(4900))
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS))

        ShadowSystemClock.advanceBy(Duration.ofMillis(100))
        val texts = server.takeRequest(5, TimeUnit.SECONDS)!!.messages().texts()
        assertTrue(texts.containsAll(listOf("first", "second")))
    }

    @Test
    fun linesLoggedDuringAShipmentShipWithTheNext() {
        val logged = CountDownLatch(1)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The server logs this line while the shipper is still waiting for the response to
                // its shipment.
                if (request.body!!.utf8().contains("before the shipment")) {
                    LogShipper.logInfo("during the shipment")
                    logged.countDown()
                }
                return MockResponse(code = 204)
            }
        }
        // The dispatcher answers every request with 204, so nothing is enqueued in this test.
        LogShipper.configure(apiBaseUrl, linkState)
        LogShipper.logInfo("before the shipment")
        shipNow()
        assertTrue(logged.await(5, TimeUnit.SECONDS))
        assertTrue(shipNow().messages().texts().contains("during the shipment"))
    }

    @Test
    fun rejectedShipmentsKeepTheLines() {
        configureEmpty()
        LogShipper.logInfo("kept")

        server.enqueue(MockResponse(code = 401))
        // The 401 reply goes to this request, and its lines stay queued.
        assertTrue(shipNow().messages().texts().contains("kept"))
        server.enqueue(MockResponse(code = 500))
        val afterUnauthorized = shipNow().messages().texts()
        assertTrue(afterUnauthorized.contains("kept"))
        // The second request shows the 401 was not logged as an error line; its 500 reply is
        // expected to cause a retry without any flushNow.
        assertFalse(afterUnauthorized.any { it.startsWith("[EnodeLog]") })

        server.enqueue(MockResponse(code = 204))
        val afterError = retried().messages()
        assertTrue(afterError.texts().contains("kept"))
        val error = afterError.single { it["msg"]!!.jsonPrimitive.content == "[EnodeLog] Unable to flush logs, re-queueing" }
        // The 500 is queued as an error line whose stack trace names the status.
        assertTrue(error["stackTrace"]!!.jsonPrimitive.content.contains("rejected logs shipment with 500"))
    }

    @Test
    fun aFailedConnectionKeepsTheLinesAndQueuesItsError() {
        configureEmpty()
        // The socket closes as the request starts, so the shipment fails at the connection.
        server.enqueue(MockResponse.Builder().onRequestStart(SocketEffect.CloseSocket()).build())
        LogShipper.logInfo("unsent")
        shipNow()

        server.enqueue(MockResponse(code = 204))
        val texts = retried().messages().texts()
        assertTrue(texts.contains("unsent"))
        // The connection failure itself is queued as a line and ships with the retry.
        assertTrue(texts.contains("[EnodeLog] Log shipment connection failed"))
    }
}
