/*
 * Starts StubServer from a JSON data file named by -Ddata, logs the app in with the -Duser and
 * -Dpassword properties, then keeps the driver running for ten seconds so its printing callback
 * reports each screen that opens. The finally block stops the server even if log-in throws.
 */
package app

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
            driver.logIn(base, System.getProperty("user", "alice"), System.getProperty("password", "alice"))
            val until = System.currentTimeMillis() + 10_000
            driver.runUntil { System.currentTimeMillis() > until }
        } finally {
            server.stop()
        }
    }
}
