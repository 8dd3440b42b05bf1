/*
 * Exercises what a logged-in user reaches from Settings: each test logs in through openSettings
 * against the shared StubServer, clicks views or menu items, and waits with driver.runUntil for
 * asynchronous UI or server effects before asserting. Server-side effects are read from
 * server.store(); app-side ones from the application, AppCompatDelegate, WorkManager or the app's
 * database. The feedback test starts the server itself because FeedbackModule needs its base URL,
 * which is why openSettings accepts one. The shake test loads the application lazily so the
 * accelerometer exists before the app starts.
 */
package app

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.atlassian.android.common.about.AboutActivity
import com.atlassian.android.common.ui.theme.ThemeSetting
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.ui.settings.SettingsActivity
import com.atlassian.android.confluence.core.ui.settings.theme.ThemeSettingsActivity
import com.atlassian.android.confluence.core.ui.settings.view.SettingsItemSwitchView
import com.atlassian.confluence.server.R
import com.atlassian.mobilekit.module.feedback.FeedbackActivity
import com.atlassian.mobilekit.module.feedback.FeedbackModule
import com.atlassian.mobilekit.module.feedback.model.FeedbackConfig
import com.atlassian.server.auth.SelectSiteActivity
import com.atlassian.server.auth.SiteDisabledActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSensorManager
import org.robolectric.util.ReflectionHelpers
import wikiserver.StubServer

/** Settings, theme, about, feedback and log-out as a user reaches them from Home (jobs L, M, A2, O). */
@RunWith(AppTestRunner::class)
class SettingsJobsTest {
    /**
     * The user's display name and email are seeded because the feedback test expects the email in
     * the sent description.
     */
    private val server = StubServer(JsonParser.parseString("""{"users": [{"username": "ann", "password": "pw",
        "displayName": "Ann", "email": "ann@example.com"}], "spaces": [{"key": "DEV", "name": "Development",
        "pages": [{"id": 1, "title": "Home page", "author": "ann"}]}]}""").asJsonObject)
    /**
     * Read on each use, so building the test instance does not load the application early, which
     * the lazily loaded shake test depends on.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The driver prints each line it reports, so a failing run shows the screens it went through.
     */
    private val driver = AppDriver { println(it) }

    @After
    fun stop() = server.stop()

    /**
     * Starts the server unless the caller already did and passes its base URL, logs in, selects
     * the settings item on Home and returns the settings screen once it is on top.
     */
    private fun openSettings(base: String = server.start()): SettingsActivity {
        val home = driver.logIn(base, "ann", "pw")
        home.onOptionsItemSelected(RoboMenuItem(R.id.settings_action))
        return driver.await(SettingsActivity::class.java)
    }

    /**
     * Throws if no dialog has been shown or the latest one is not an AppCompat AlertDialog, so
     * call it only after waiting for that dialog's text.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun settingsShowsItsRowsAndRateOpensTheStore() {
        val settings = openSettings()
        // The exact list and order are compared, so an added row or a new version string fails
        // this test.
        assertEquals(listOf("Settings", "Push notifications", "Theme", "Give feedback",
            "Rate the app", "About", "Version 3.0.4", "Log out"), driver.texts(settings.window.decorView))
        settings.findViewById<View>(R.id.rate_item).performClick()
        // The rate row's intent is read from the application's started activities instead of
        // opening anything.
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.atlassian.confluence.server", store.dataString)
    }

    @Test
    fun themeChoiceIsStoredAndApplied() {
        openSettings().findViewById<View>(R.id.theme_tv).performClick()
        val theme = driver.await(ThemeSettingsActivity::class.java)
        theme.findViewById<View>(R.id.setting_theme_dark).performClick()
        // The dark option's selected state is the signal that the choice has been handled before
        // the global mode is checked.
        driver.runUntil { theme.findViewById<View>(R.id.setting_theme_dark).isSelected }
        assertFalse(theme.isDestroyed) // the screen takes the night-mode change itself (not recreated) and animates it
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Both the process-wide night mode and the app's theme provider must reflect the choice.
        assertEquals(ThemeSetting.DARK, ConfluenceApp.from(app).themeProvider.currentTheme)
    }

    @Test
    fun aboutListsTheLicences() {
        openSettings().findViewById<View>(R.id.about_ll).performClick()
        val about = driver.await(AboutActivity::class.java)
        // The licence list fills in asynchronously, so the check waits for two known entries to
        // appear.
        driver.runUntil { driver.texts(about.window.decorView).containsAll(listOf("Dagger", "Glide")) }
    }

    @Test
    fun feedbackFromSettingsReachesTheTracker() {
        // Started here so its base URL can be handed to FeedbackModule.init before the feedback
        // screen opens.
        val base = server.start()
        val settings = openSettings(base)
        // the tracker's host setting pointed at the replacement server (stubs/README.md)
        FeedbackModule.init(app, FeedbackConfig(base, "mobile-feedback", "1", null as List<String>?))
        // no accelerometer here: the shake row stays hidden and shake-to-feedback off
        assertFalse(settings.findViewById<View>(R.id.shake_feedback_item).isShown)
        assertFalse(FeedbackModule.isShakeForFeedbackEnabled())
        settings.findViewById<View>(R.id.feedback_item).performClick()
        val feedback = driver.await(FeedbackActivity::class.java)
        // Triggers the toolbar's send action the way a tap on its menu item does.
        val send = { feedback.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_send, 0) }

        send()
        // An empty form gets a "Nothing to send" dialog, and after it is dismissed the server must
        // still hold no request.
        driver.runUntil { driver.describe().contains("Nothing to send") }
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(server.store().feedbackRequests.isEmpty())

        feedback.findViewById<View>(R.id.feedback_type_container).performClick()
        driver.runUntil { driver.describe().contains("Ask a question") }
        // Picks the list entry at position 1 (with id 1), which the assertion below expects to be
        // "Suggest an improvement".
        latestAlert().listView.performItemClick(null, 1, 1)
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        driver.runUntil { driver.texts(feedback.findViewById(R.id.feedback_type_container)).contains("Suggest an improvement") }
        // opened again and confirmed untouched, the chosen type stays
        feedback.findViewById<View>(R.id.feedback_type_container).performClick()
        driver.runUntil { driver.describe().contains("Ask a question") }
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waiting for the dialog to close ensures the confirm has been handled before the kept
        // choice is checked.
        driver.runUntil { !latestAlert().isShowing }
        assertTrue(driver.texts(feedback.findViewById(R.id.feedback_type_container)).contains("Suggest an improvement"))
        // Types into the feedback input field and passes the same field id again as the driver's
        // enter expects.
        driver.enter(R.id.feedback_input, "The page tree is slow", R.id.feedback_input)
        send()
        driver.runUntil { driver.describe().contains("Feedback sent") }

        // The tracker request carries a list of objects with id and value; mapping them by id lets
        // each field be checked by name, and single() fails unless exactly one request was sent.
        val fields = server.store().feedbackRequests.single().fields().associate {
            it.asJsonObject["id"].asString to it.asJsonObject["value"] }
        // The type field's value is itself an object whose id names the chosen type.
        assertEquals("improvement", fields["feedbackType"]!!.asJsonObject["id"].asString)
        assertEquals("The page tree is slow", fields["summary"]!!.asString)
        assertTrue(fields["description"]!!.asString.contains("ann@example.com"))
    }

    @Test
    @LazyApplication(LazyLoad.ON) // the app starts after the device has its accelerometer, as on a phone
    fun shakeSwitchTurnsShakeToFeedbackOnAndOff() {
        // The shake below sends x readings of 30, -30 and -30 m/s², about 3.1 g each (30 / 9.81),
        // twice the 1.5 g threshold named there, with the sign flip giving the back-and-forth.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        ReflectionHelpers.setField(accelerometer, "mVendor", "Acme")
        ShadowSensorManager().addSensor(accelerometer) // Robolectric keeps the device's sensors in one list
        // back and forth along x, stronger than 1.5 g
        val shake = { listOf(30f, -30f, -30f).forEach { shadowOf(app.getSystemService(SensorManager::class.java))
            .sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(it, 0f, 0f)).build()) } }
        val settings = openSettings()
        val row = settings.findViewById<SettingsItemSwitchView>(R.id.shake_feedback_item)
        // With an accelerometer present the row is shown and shake-to-feedback starts switched on.
        assertTrue(row.isShown && row.isChecked)

        row.performClick()
        driver.runUntil { !row.isChecked }
        assertFalse(FeedbackModule.isShakeForFeedbackEnabled())
        shake()
        // A predicate that is already true gives the driver one pass to handle the shake before
        // checking that nothing opened.
        driver.runUntil { true }
        // Settings must still be on top and no dialog may have been shown, since shake feedback is
        // off.
        assertTrue(driver.top === settings && ShadowDialog.getLatestDialog() == null)

        row.performClick()
        driver.runUntil { row.isChecked }
        assertTrue(FeedbackModule.isShakeForFeedbackEnabled())
        shake()
        // the first shake asks once before it opens the feedback screen
        driver.runUntil { driver.describe().contains("Shake to give feedback?") }
        // Confirms the one-time prompt by its button text; only then does the feedback screen
        // open.
        driver.tap("Turn on")
        val feedback = driver.await(FeedbackActivity::class.java)
        // The launch extras must name the shake as the source and carry a screenshot key.
        assertEquals("shake", feedback.intent.getStringExtra("launch_source"))
        assertTrue(feedback.intent.hasExtra("screenshot_key"))
    }

    @Test
    fun logOutEndsTheSessionEverywhere() {
        val settings = openSettings()
        // the app has stored the registration it made at log-in
        driver.runUntil { android.database.sqlite.SQLiteDatabase.openDatabase(app.getDatabasePath("ConfluenceDb").path, null, 0)
            .use { android.database.DatabaseUtils.queryNumEntries(it, "push_registration") } > 0 }
        // Re-queries the unique work on each call; single() fails unless exactly one work item has
        // that name.
        val gdpr = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("GdprCleanupWorker").get().single().state }
        assertEquals(WorkInfo.State.ENQUEUED, gdpr())
        settings.findViewById<View>(R.id.logout_tv).performClick()
        // back to the log-in, which offers the site used before
        driver.await(SelectSiteActivity::class.java)
        // Log-out must remove the server session and the push registration, and clear the app's
        // account component.
        assertTrue(server.store().sessions.isEmpty())
        assertTrue(server.store().registrations.isEmpty())
        assertNull(ConfluenceApp.accountComponentFor(app))
        // The cleanup work that was enqueued at log-in is cancelled by log-out.
        assertEquals(WorkInfo.State.CANCELLED, gdpr())
    }

    @Test
    fun disabledSiteLogsOut() {
        val settings = openSettings()
        // Flipped after log-in so the next server request, made by the push notifications row,
        // meets a disabled site.
        server.store().siteDisabled = true
        settings.findViewById<View>(R.id.push_notifications_item).performClick()
        driver.await(SiteDisabledActivity::class.java)
        driver.runUntil { driver.describe().contains("The mobile app is turned off for this site") }
        // A disabled site leaves no account behind, just as a log-out does.
        assertNull(ConfluenceApp.accountComponentFor(app))
    }
}
