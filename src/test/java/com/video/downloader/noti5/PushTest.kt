package com.video.downloader.noti5

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import app.debug.DebugInfo
import com.all.social.video.downloader.R
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.video.downloader.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sites.SiteServer
import testhost.Host

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val sites = SiteServer.start()

    @After
    fun stop() {
        Host.close()
        sites.stop()
    }

    /** A push as Firebase Messaging hands it over: its id, its sender and its data. */
    private fun push(link: String) = RemoteMessage(Bundle().apply {
        putString("google.message_id", "0:1700000000000000%4b2c1a")
        putString("from", "123456789012")
        putString("gid.download_url", link)
    })

    /** What opening the push's notification starts: the launcher activity with the message's extras. */
    private fun opened(message: RemoteMessage) =
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtras(message.c)

    private fun input(activity: MainActivity) = activity.findViewById<EditText>(R.id.etInputUrl).text.toString()

    @Test
    fun aPushWithALinkOpensHomeWithItsSheetAndTheTokenIsStored() {
        DebugInfo.values.remove("fcm_token")
        val link = sites.url("twitter", "1600000000000000001")
        val message = push(link)
        Robolectric.buildService(GIDFirebaseMessageService::class.java).create().get().onMessageReceived(message)
        // The service reads the message's data, leaving out Firebase's own keys.
        assertEquals(mapOf("gid.download_url" to link), message.d!!.toMap())
        Host.online()
        val controller = Host.openHome(opened(message))
        assertEquals(link, input(controller.get()))
        assertEquals(2, Host.recycler(Host.sheet(controller.get())!!.dialog!!.window!!.decorView)!!.adapter!!.itemCount)
        assertEquals(FirebaseMessaging.getInstance().token.result, DebugInfo.values["fcm_token"])
    }

    @Test
    fun aPushWhileOpenGoesHomeWithItsLinkButNotAnUnsupportedLinkOrAnExtraWithoutAMessageId() {
        val controller = Host.openHome()
        val link = sites.url("facebook", "1000000000000002")
        controller.newIntent(opened(push(link)))
        Host.idle(1)
        assertEquals(link, input(controller.get()))
        // Not a push: the same key without a message id is no link.
        val other = sites.url("tiktok", "7211746067635866906")
        controller.newIntent(Intent(controller.get(), MainActivity::class.java).putExtra("gid.download_url", other))
        Host.idle(1)
        assertEquals(link, input(controller.get()))
        // A push with a link no site parser takes opens home without it.
        controller.newIntent(opened(push("https://example.com/watch?v=1")))
        Host.idle(1)
        assertEquals("HomeFragment", Host.screen(controller.get()))
        assertEquals("", input(controller.get()))
    }
}
