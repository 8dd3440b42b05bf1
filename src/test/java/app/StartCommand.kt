package app

import com.atlassian.android.confluence.core.ui.home.HomeActivity
import com.atlassian.confluence.server.R
import com.atlassian.server.auth.EnterSiteActivity
import org.junit.Test
import org.junit.runner.RunWith
import wikiserver.StubServer
import java.nio.file.Paths

/**
 * The README's start command (not one of the tests): starts the replacement server on 127.0.0.1 with the data file
 * -Ddata, starts the app from its manifest, logs in as -Duser with -Dpassword and prints each screen that opens.
 */
@RunWith(AppTestRunner::class)
class StartCommand {
    @Test
    fun start() {
        val server = StubServer(Paths.get(System.getProperty("data", "stubs/example-data.json")))
        val base = server.start()
        try {
            val driver = AppDriver { println(it) }
            driver.launch()
            driver.await(EnterSiteActivity::class.java)
            driver.enter(R.id.site_et, base, R.id.next_btn)
            driver.webLogIn(System.getProperty("user", "alice"), System.getProperty("password", "alice"))
            driver.await(HomeActivity::class.java)
            val until = System.currentTimeMillis() + 10_000
            driver.runUntil { System.currentTimeMillis() > until }
        } finally {
            server.stop()
        }
    }
}
