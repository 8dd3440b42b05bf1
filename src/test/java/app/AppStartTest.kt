/*
 * Starts the stub server with one user who has viewed one page, logs in through the app, and waits
 * until Home's window shows that page's title. The server is stopped after each test.
 */
package app

import com.google.gson.JsonParser
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import wikiserver.StubServer

/** The app starts from its manifest and, after the log-in, reaches Home with the user's recently viewed pages. */
@RunWith(AppTestRunner::class)
class AppStartTest {
    private val server = StubServer(JsonParser.parseString("""{"users": [{"username": "ann", "password": "pw",
        "displayName": "Ann", "viewed": [2]}], "spaces": [{"key": "DEV", "name": "Development", "pages": [
        {"id": 1, "title": "Home page", "author": "ann"}, {"id": 2, "title": "Read me first", "author": "ann"}]}]}""")
        .asJsonObject)

    @After
    fun stop() = server.stop()

    @Test
    fun launcherLogsInAndOpensHome() {
        val driver = AppDriver()
        // server.start() returns the site's base address, which the log-in needs, so the server
        // has to be running before the app is driven.
        val home = driver.logIn(server.start(), "ann", "pw")
        driver.runUntil { driver.texts(home.window.decorView).contains("Read me first") }
    }
}
