/*
 * Keeps its own stack of ActivityControllers in step with what Robolectric records: open pushes a
 * set-up controller, and follow drains the started intents and pops finished screens. runUntil
 * loops idling the main looper, following and describing until a predicate holds. launch, start
 * and logIn are entry points; enter, tap and webLogIn act on the top screen, so the stack must
 * hold a screen before they are used.
 */
package app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.RestrictionsManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.atlassian.android.confluence.core.ui.home.HomeActivity
import com.atlassian.confluence.server.R
import com.atlassian.server.auth.EnterSiteActivity
import com.atlassian.server.auth.web.WebLoginActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Plays Android's part for the app under Robolectric: starts the launcher activity from the manifest, opens each
 * activity the app starts (results of finished ones go back to the one below), runs the main looper while the
 * app's background work ends, and reports each screen as it changes. A WebView loads nothing here, so
 * [webLogIn] does the browser's part of the web log-in.
 */
class AppDriver(private val report: (String) -> Unit = {}) {
    // requestCode is -1 for a plain start; the intent lets the screen below match a result to its
    // startActivityForResult call.
    private class Screen(val controller: ActivityController<out Activity>, val requestCode: Int, val intent: Intent)

    // Bottom first; the last entry is the top screen.
    private val stack = ArrayList<Screen>()
    // The last text passed to report, so an unchanged screen is not reported twice.
    private var lastReport = ""

    val top: Activity get() = stack.last().controller.get()

    /**
     * Starts the manifest's launcher activity, as tapping the app's icon does. Android's managed app configuration
     * is [appConfig] (none by default, an empty bundle as on a device). The app's process is named after its
     * package, as on a device (WorkManager runs work only in that default process).
     */
    fun launch(appConfig: Bundle = Bundle()): Activity {
        val app = RuntimeEnvironment.getApplication()
        if (app.applicationInfo.processName == null) app.applicationInfo.processName = app.packageName
        // The app reads this through RestrictionsManager; it is set before the launch so the first
        // screen already sees it.
        shadowOf(app.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(appConfig)
        // -1: not started for a result. The !! fails the test at once when the manifest has no
        // launcher activity.
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1)
        return top
    }

    /** Starts [intent] as Android does for a link or shortcut: resolved through the manifest when it names no activity. */
    fun start(intent: Intent): Activity {
        // The component stays null when nothing resolves, and open then fails on its !!.
        if (intent.component == null) intent.component = intent.resolveActivity(RuntimeEnvironment.getApplication().packageManager)
        open(intent, -1)
        return top
    }

    /** Starts the app and logs in to [site] as [username], as a user does: site entry, web log-in, then Home. */
    fun logIn(site: String, username: String, password: String): HomeActivity {
        launch()
        await(EnterSiteActivity::class.java)
        enter(R.id.site_et, site, R.id.next_btn)
        webLogIn(username, password)
        return await(HomeActivity::class.java)
    }

    /** Runs the app until [done] holds for the screen on top, or fails after [seconds]. */
    fun runUntil(seconds: Int = 30, done: (Activity) -> Boolean): Activity {
        // A wall-clock deadline, because the app's background threads run in real time and are not
        // driven by the looper.
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            // Runs everything posted to the main thread so far, including what background work
            // posted back.
            shadowOf(Looper.getMainLooper()).idle()
            follow()
            describe()
            if (done(top)) return top
            // Checked after done, so a screen already on top returns even with seconds 0.
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out on ${describe()}")
            Thread.sleep(25)
        }
    }

    /** Waits for the screen of class [type] to be on top. */
    fun <T : Activity> await(type: Class<T>, seconds: Int = 30): T = type.cast(runUntil(seconds) { type.isInstance(it) })

    /** Types [text] into the field with id [field] and taps the view with id [button]. */
    fun enter(field: Int, text: String, button: Int) {
        // findViewById gives null for an id not in the layout, so a wrong id fails with a
        // NullPointerException here.
        top.findViewById<EditText>(field).setText(text)
        top.findViewById<View>(button).performClick()
    }

    /** Taps the shown text [text] (in an open dialog first, then on the top screen): the touch goes to the view that takes clicks. */
    fun tap(text: String) {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        val roots = listOfNotNull(dialog?.takeIf { it.isShowing }?.window?.decorView, top.window.decorView)
        // first throws NoSuchElementException when no shown text matches; the match is on the
        // whole text and case-sensitive.
        var view = roots.flatMap { views(it) }.first { it is TextView && it.isShown && it.text.toString() == text }
        // Climbs to the nearest clickable ancestor, such as a list row whose TextView takes no
        // clicks; at the root it clicks whatever it reached.
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
    }

    /**
     * The browser's part of the web log-in on the top WebLoginActivity: fetches the log-in page it asked for,
     * posts the credentials to its form, puts the cookies the server set into CookieManager and tells the
     * screen's WebViewClient that the page loaded. [authorization]: the Authorization header the browser replays
     * after an HTTP basic-auth challenge.
     */
    fun webLogIn(username: String, password: String, authorization: String? = null) {
        val activity = await(WebLoginActivity::class.java)
        val request = activity.intent.getParcelableExtra<WebLoginActivity.Request>("request")!!
        val get = URL(request.loginUrl).openConnection().apply { authorization?.let { setRequestProperty("Authorization", it) } }
        val page = get.getInputStream().use { it.readBytes().decodeToString() }
        // Takes the first form's action from the page text; a form whose action is missing or
        // single-quoted makes find return null and the !! fail.
        val action = Regex("<form[^>]*action=\"([^\"]*)\"").find(page)!!.groupValues[1]
        // Resolved against the log-in URL, so a relative "/login" becomes an absolute URL on the
        // same host.
        val post = URL(URL(request.loginUrl), action).openConnection() as HttpURLConnection
        authorization?.let { post.setRequestProperty("Authorization", it) }
        // Not following the redirect keeps this response's Set-Cookie headers; followed, only the
        // final response's headers would be read.
        post.instanceFollowRedirects = false
        // doOutput turns the connection into a POST carrying the form body below.
        post.doOutput = true
        post.outputStream.use {
            it.write(("username=" + URLEncoder.encode(username, "UTF-8") +
                "&password=" + URLEncoder.encode(password, "UTF-8")).toByteArray())
        }
        // Reading the code sends the request and waits for the response; the value itself is not
        // needed.
        post.responseCode
        // Names are compared ignoring case, and the status line's null key matches nothing; each
        // cookie is stored under the base URL, as a browser on that site would.
        post.headerFields.filterKeys { it.equals("Set-Cookie", ignoreCase = true) }.values.flatten()
            .forEach { CookieManager.getInstance().setCookie(request.baseUrl, it) }
        val webView = views(activity.window.decorView).filterIsInstance<WebView>().first()
        val client = shadowOf(webView).webViewClient
        // Called after the cookies are stored, so a client that checks cookies when the page loads
        // finds them.
        client.onPageFinished(webView, request.loginUrl)
        client.onLoadResource(webView, request.loginUrl)
    }

    private fun open(intent: Intent, requestCode: Int) {
        // CLEAR_TASK: every screen is finished, then destroyed top first, before the new one
        // opens.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.forEach { it.controller.get().finish() }
            stack.reversed().forEach { it.controller.pause().stop().destroy() }
            stack.clear()
        } else {
            // Otherwise only the old top is paused and stopped; it stays on the stack to be
            // restarted when the new one finishes.
            stack.lastOrNull()?.controller?.pause()?.stop()
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        // setup takes the activity from create through resume and makes it visible, so the new
        // screen is fully shown before this returns.
        stack.add(Screen(Robolectric.buildActivity(type, intent).setup(), requestCode, intent))
    }

    /** Opens what the app started and closes what it finished, handing results to the screen below. */
    private fun follow() {
        val instrumentation = shadowOf(RuntimeEnvironment.getApplication())
        // Robolectric hands the latest first: opened in the order started (startActivities, task stacks)
        val started = generateSequence { instrumentation.nextStartedActivity }.toList().asReversed()
        for (next in started) {
            // The top screen's latest startActivityForResult, if any; peek leaves it in place
            // until an intent matches it.
            val forResult = stack.lastOrNull()?.let { shadowOf(it.controller.get()).peekNextStartedActivityForResult() }
            // filterEquals compares action, data, type, class, package and categories but not
            // extras, pairing the started intent with the request that made it.
            val requestCode = if (forResult != null && forResult.intent.filterEquals(next)) {
                // Consumes the matched request so it pairs with no later intent.
                shadowOf(top).nextStartedActivityForResult
                forResult.requestCode
            } else -1
            if (next.component == null) next.resolveActivity(RuntimeEnvironment.getApplication().packageManager)
                ?.let { next.component = it }
            // Activities of other apps, such as a browser, are only reported, never opened.
            if (next.component == null || next.component!!.packageName != RuntimeEnvironment.getApplication().packageName) {
                report("(outside the app: $next)")
                continue
            }
            open(next, requestCode)
        }
        while (stack.size > 0 && top.isFinishing) {
            val done = stack.removeAt(stack.size - 1)
            done.controller.pause().stop().destroy()
            val below = stack.lastOrNull() ?: break
            // Only screens started for a result hand one back; with -1 the screen below just
            // resumes.
            if (done.requestCode >= 0) {
                val shadow = shadowOf(done.controller.get())
                // Delivered before the restart and resume below, so onActivityResult runs before
                // onResume, as on Android.
                shadowOf(below.controller.get()).receiveResult(done.intent, shadow.resultCode, shadow.resultIntent)
            }
            below.controller.restart().resume()
        }
        // a screen that finished may have started another (a result handled below, a dispatcher)
        if (instrumentation.peekNextStartedActivity() != null) follow()
    }

    /** The screen on top (and an open dialog) as text, reported when it changed. */
    fun describe(): String {
        // Without this, top would throw on an empty stack.
        if (stack.isEmpty()) return "(no screen)"
        val activity = top
        val text = StringBuilder("== ${activity.javaClass.simpleName}: ${activity.title}\n")
        texts(activity.window.decorView).forEach { text.append("  ").append(it).append('\n') }
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            text.append("  [dialog]\n")
            texts(dialog.window!!.decorView).forEach { text.append("    ").append(it).append('\n') }
        }
        val out = text.toString()
        // Compared with the last report, so runUntil's polling reports each screen once per
        // change.
        if (out != lastReport) report(out)
        lastReport = out
        return out
    }

    /** The texts of the shown text views, list rows included, in layout order. */
    fun texts(root: View): List<String> = views(root)
        .filter { it is TextView && it.isShown && !(it.text.isNullOrBlank() && (it as TextView).hint.isNullOrBlank()) }
        .map { val t = it as TextView; if (t.text.isNullOrBlank()) "(${t.hint})" else t.text.toString().trim() }

    // Pre-order walk: each view, then its children by index; a view that is not a ViewGroup ends
    // its branch.
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()
}
