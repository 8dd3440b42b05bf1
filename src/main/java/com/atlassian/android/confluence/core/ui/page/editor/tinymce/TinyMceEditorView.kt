/*
 * Hosts a TinyMCE editor inside a web view. init loads an HTML template at the given base URL and
 * registers a JavaScript bridge. Formatting and content calls each run a JavaScript snippet
 * against tinymce.activeEditor. Page script reports back through WebInterface: text changes feed a
 * subject exposed as textChanges, and readiness is posted to the UI thread before
 * onEditorReadyCallback runs. Content is read asynchronously as a Single that decodes the
 * JSON-encoded result and strips line breaks.
 */
package com.atlassian.android.confluence.core.ui.page.editor.tinymce

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import com.atlassian.android.confluence.core.ui.page.editor.format.EditorFormatter
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.model.EditorInitializationSettings
import com.atlassian.confluence.server.R
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureWebView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.json.JSONTokener
import rx.Observable
import rx.subjects.PublishSubject

class TinyMceEditorView(
    context: Context,
    attrs: AttributeSet?
) : SecureWebView(context, attrs), EditorFormatter {

    /**
     * Always invoked on the UI thread, through post in WebInterface.onEditorReady.
     */
    var onEditorReadyCallback: (() -> Unit)? = null

    /**
     * A PublishSubject replays nothing, so subscribers see only changes made after they subscribe.
     */
    private val textChangedSubject = PublishSubject.create<CharSequence>()

    private var disposable: Disposable? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (disposable != null && !(disposable?.isDisposed ?: false)) {
            disposable?.dispose()
        }
    }

    fun init(initializationSettings: EditorInitializationSettings) {
        setBackgroundColor(resources.getColor(R.color.colorBackground, context.theme))
        // Page script reaches WebInterface under the name "Android", for example
        // Android.onTextChanged(body).
        addJavascriptInterface(WebInterface(), "Android")
        // The base URL lets relative references in the template resolve, and no history URL is
        // recorded.
        loadDataWithBaseURL(
            initializationSettings.baseUrl,
            initializationSettings.template,
            "text/html",
            "utf-8",
            null
        )
    }

    /**
     * Backslashes are doubled first so later replacements are not doubled again. Line breaks are
     * dropped because a raw newline would end the literal. Quotes become an HTML entity. Example:
     * a'b, newline, c becomes a&#39;bc.
     */
    fun setContent(body: String) {
        // The body is embedded in a single-quoted JavaScript string literal
        evaluateJavascript(
            (
                "tinymce.activeEditor.setContent('" +
                    body.replace("\\", "\\\\").replace("\r", "").replace("\n", "").replace("'", "&#39;") +
                    "');"
                ),
            null
        )
    }

    val textChanges: Observable<CharSequence>
        get() = textChangedSubject

    /**
     * mceToggleFormat toggles, so applying h1 to a heading that is already h1 removes the heading.
     */
    override fun applyHeadingOne() {
        evaluateJavascript(
            "tinymce.activeEditor.execCommand('mceToggleFormat', false, 'h1');",
            null
        )
    }

    override fun applyParagraph() {
        evaluateJavascript(
            "tinymce.activeEditor.execCommand('mceToggleFormat', false, 'p');",
            null
        )
    }

    override fun applyBold() {
        evaluateJavascript("tinymce.activeEditor.execCommand('Bold');", null)
    }

    /**
     * Passes decimal as the list style type, while applyBullets passes disc.
     */
    override fun applyNumberedList() {
        evaluateJavascript(
            "tinymce.activeEditor.execCommand('InsertOrderedList', false, {  'list-style-type': 'decimal'});",
            null
        )
    }

    override fun applyHeadingTwo() {
        evaluateJavascript(
            "tinymce.activeEditor.execCommand('mceToggleFormat', false, 'h2');",
            null
        )
    }

    override fun applyItalics() {
        evaluateJavascript("tinymce.activeEditor.execCommand('Italic');", null)
    }

    override fun applyBullets() {
        evaluateJavascript(
            "tinymce.activeEditor.execCommand('InsertUnorderedList', false, {  'list-style-type': 'disc'});",
            null
        )
    }

    /**
     * Each subscription runs getContent again. Example: the raw result "<p>a</p>\n" is
     * JSON-decoded to <p>a</p> plus a newline, and the map step drops the newline. The Single
     * subscribes on the main thread because the web view must be called from the UI thread.
     */
    val content: Single<String>
        get() = Single.create<String> { emitter ->
            evaluateJavascript(
                "tinymce.activeEditor.getContent()"
            ) {
                if (it != null) {
                    // The result arrives JSON-encoded: the HTML in quotes, with its escapes
                    emitter.onSuccess(JSONTokener(it).nextValue().toString())
                }
            }
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .map { removeExtraNewLines(it) }

    /**
     * Removes the line breaks in the editor's HTML.
     */
    private fun removeExtraNewLines(body: String) = body.replace("\n", "")

    /**
     * Methods annotated with JavascriptInterface are called from page script on a background
     * thread, not on the UI thread.
     */
    inner class WebInterface {

        @JavascriptInterface
        fun onTextChanged(body: String) {
            // Emits on the bridge's background thread, so textChanges subscribers receive there
            // unless they observe on another scheduler.
            textChangedSubject.onNext(body)
        }

        @JavascriptInterface
        fun onEditorReady() {
            // Moves the callback onto the UI thread so it can touch views.
            post {
                onEditorReadyCallback?.invoke()
            }
        }
    }

    companion object
}
