/*
 * Extends Robolectric's runner so that each test's sandbox installs the manifest's content
 * providers. Each test also starts with no WorkManager, no androidx.startup record, no AppCompat
 * activity list and no night mode left from earlier tests. All of this is set before the
 * superclass's own preparation runs.
 */
package app

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric as the app's host, with one more of Android's start-up steps: the manifest's content providers
 * are created before the Application's onCreate (androidx.startup's provider is what starts WorkManager).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * Fields are reset on classes loaded through the sandbox's class loader. These are the copies
     * the test's app runs with, not the runner's own.
     */
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // The setter is looked up by name, so an environment lacking a public
        // setInstallContentProviders(boolean) makes the test fail here with a reflection
        // exception.
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        // a new process for each test: no WorkManager left from the previous test's app (it is started again with the app)
        // nor androidx.startup's record of having started it
        listOf("androidx.work.impl.WorkManagerImpl" to "sDelegatedInstance", "androidx.work.impl.WorkManagerImpl" to "sDefaultInstance",
            "androidx.startup.AppInitializer" to "sInstance").forEach { (type, field) ->
            sandbox.robolectricClassLoader.loadClass(type).getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // nor AppCompat's night mode and its list of the earlier tests' activities (a night-mode change recreates them)
        sandbox.robolectricClassLoader.loadClass("androidx.appcompat.app.AppCompatDelegate").let { type ->
            (type.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
            type.getDeclaredField("sDefaultNightMode").apply { isAccessible = true }.setInt(null, -100) // MODE_NIGHT_UNSPECIFIED
        }
        // Called last, so the provider setting and the cleared statics are in place before the
        // superclass prepares the test's application.
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
