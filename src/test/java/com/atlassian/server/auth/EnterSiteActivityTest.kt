/*
 * Drives EnterSiteActivity under Robolectric: each test types a site address, taps Next, and
 * checks where the screen goes, either the next activity it starts or the title of the dialog it
 * shows. Sites that must answer are served by a StubServer built from a small JSON data set; it is
 * started inside the test that needs it and stopped by stop after each test.
 */
package com.atlassian.server.auth

import android.app.Activity
import app.AppTestRunner
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.atlassian.android.common.Product
import com.atlassian.confluence.server.R
import com.atlassian.server.auth.web.WebLoginActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import wikiserver.StubServer

/** Entering a site on the site entry screen probes it on the replacement server. */
@RunWith(AppTestRunner::class)
class EnterSiteActivityTest {
    /**
     * Kept so stop can shut the server down after each test; stays null in tests that never start
     * one.
     */
    private var server: StubServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    /**
     * Starts a StubServer with one user and the given siteDisabled flag and returns its base
     * address, which the tests type as the site and extend with paths directly.
     */
    private fun serve(siteDisabled: Boolean): String {
        val data = JsonParser.parseString(
            """{"siteDisabled": $siteDisabled, "users": [{"username": "ann", "password": "pw", "displayName": "Ann"}]}"""
        ).asJsonObject
        return StubServer(data).also { server = it }.start()
    }

    /** Types the site, taps Next and waits until the probe's answer reaches the screen. */
    private fun enterSite(site: String, until: (EnterSiteActivity) -> Boolean): EnterSiteActivity {
        val request = BaseSiteActivity.BaseLoginActivityRequest(
            Product.CONFLUENCE, "Wiki", "6.8", "", "", R.drawable.auth_find_your_site, "", true, false
        )
        val intent = EnterSiteActivity.getIntent(
            org.robolectric.RuntimeEnvironment.getApplication(), request, false
        )
        // setup() brings the activity to resumed, so its views exist and the click below is
        // handled.
        val activity = Robolectric.buildActivity(EnterSiteActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.site_et).setText(site)
        activity.findViewById<Button>(R.id.next_btn).performClick()
        // The answer arrives asynchronously, so the main looper is idled in a loop until the
        // condition holds or 20 s pass; the caller's assertions then fail if it never held.
        val deadline = System.currentTimeMillis() + 20_000
        while (!until(activity) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return activity
    }

    /**
     * Peeks at the next activity the screen asked to start without taking it off the queue, so a
     * test can read it more than once.
     */
    private fun started(activity: Activity): Intent? = shadowOf(activity).peekNextStartedActivity()

    @Test
    fun siteThatAnswersOpensTheWebLogInAtTheServersLogInUrl() {
        val base = serve(siteDisabled = false)
        val activity = enterSite(base) { started(it) != null }
        val intent = started(activity)!!
        assertEquals(WebLoginActivity::class.java.name, intent.component!!.className)
        val request = intent.getParcelableExtra<WebLoginActivity.Request>("request")!!
        // The log-in URL is the server's base address with login.action appended.
        assertEquals(base + "login.action", request.loginUrl)
    }

    @Test
    fun siteThatDoesNotAnswerShowsNoSiteAccess() {
        // No StubServer is started, and the address points at port 9 on this machine, so the probe
        // is expected to reach no site and the no-site-access dialog appears.
        val activity = enterSite("http://127.0.0.1:9") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog is an appcompat AlertDialog, so its title is read from androidx.appcompat's
        // alertTitle view.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(
            activity.getString(R.string.no_site_access_title),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
        )
    }

    @Test
    fun cloudSiteShowsTheCloudDialogWithoutProbing() {
        // The address contains CloudInstanceDetector's marker and no server is started for it, so
        // the cloud dialog has to come from the address alone.
        val activity = enterSite("https://team" + CloudInstanceDetector.CLOUD_INSTANCE_MARKER) {
            ShadowDialog.getLatestDialog()?.isShowing == true
        }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(
            activity.getString(R.string.cloud_instance_title),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
        )
    }

    @Test
    fun disabledSiteOpensTheSiteDisabledScreen() {
        val base = serve(siteDisabled = true)
        val activity = enterSite(base) { started(it) != null }
        // Only the end of the class name is checked.
        assertTrue(started(activity)!!.component!!.className.endsWith("SiteDisabledActivity"))
    }
}
