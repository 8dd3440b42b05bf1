/*
 * Runs the app under Robolectric against a StubServer seeded from JSON: one user, one space, and a
 * pushEnabled flag set per test. openNotificationSettings creates and starts the server, logs in,
 * fires the settings menu item and taps "Push notifications". The tests then poll the screen's
 * views and the server's stored push settings until they match. The server field is only filled by
 * openNotificationSettings, which each test calls first; stop() in @After relies on that.
 */
package app

import android.widget.RadioButton
import com.atlassian.android.confluence.core.ui.settings.SettingsActivity
import com.atlassian.android.confluence.core.ui.settings.notifications.NotificationSettingsActivity
import com.atlassian.confluence.server.R
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.fakes.RoboMenuItem
import wikiserver.StubServer

/** Settings → Push notifications: the group is read from and saved to the server; a site with push off says so. */
@RunWith(AppTestRunner::class)
class NotificationSettingsJobsTest {
    private var server: StubServer? = null
    private val driver = AppDriver()

    @After
    fun stop() = server!!.stop()

    /**
     * The server must be started before logIn, which needs its base URL. Each await waits until
     * that activity is in front, so the tap lands on the settings screen.
     */
    private fun openNotificationSettings(pushEnabled: Boolean): NotificationSettingsActivity {
        server = StubServer(JsonParser.parseString("""{"pushEnabled": $pushEnabled, "users": [{"username": "ann",
            "password": "pw", "displayName": "Ann"}], "spaces": [{"key": "DEV", "name": "Development",
            "pages": [{"id": 1, "title": "Home page", "author": "ann"}]}]}""").asJsonObject)
        driver.logIn(server!!.start(), "ann", "pw").onOptionsItemSelected(RoboMenuItem(R.id.settings_action))
        driver.await(SettingsActivity::class.java)
        driver.tap("Push notifications")
        return driver.await(NotificationSettingsActivity::class.java)
    }

    @Test
    fun groupIsReadAndTheChosenOneSaved() {
        val screen = openNotificationSettings(pushEnabled = true)
        fun checked(row: Int) = screen.findViewById<android.view.View>(row).findViewById<RadioButton>(R.id.setting_radio_button).isChecked
        // The first radio is checked once the group has been read from the server; this is polled
        // rather than asserted because the read is asynchronous.
        driver.runUntil { checked(R.id.siAllActivity) }
        driver.tap("Quiet")
        // The radio states are asserted only after the server holds QUIET, so they show the screen
        // after the save, not just the tap.
        driver.runUntil { server!!.store().pushSettings.values.any { it["group"].asString == "QUIET" } }
        assertEquals(listOf(false, true, false), listOf(R.id.siAllActivity, R.id.siMeOnly, R.id.siNone).map { checked(it) })
    }

    @Test
    fun siteWithPushOffShowsThatPushIsOff() {
        val screen = openNotificationSettings(pushEnabled = false)
        driver.runUntil { screen.findViewById<android.view.View>(R.id.disabled_ll).isShown }
    }
}
