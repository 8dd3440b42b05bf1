/*
 * Builds the licence screen. getIntent puts the asset name in a private extra, onCreate reads it
 * back, readLicenses turns the asset into License rows, and a two-line SimpleAdapter shows them.
 * Item clicks index the same list, so rows and clicks always agree. A missing extra, an unreadable
 * asset or bad JSON all end in an empty list, which shows the empty text instead of the list.
 */
package com.atlassian.android.common.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.atlassian.android.common.app.utils.FileUtils
import com.atlassian.android.common.app.utils.IntentUtils
import com.atlassian.android.common.model.utils.R
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Lists the third-party components the app uses with their licences. The list is read from a JSON
 * asset whose name comes with the intent: an array of objects, each with a "name" and optionally a
 * "license" and a "url", for example `[{"name": "OkHttp", "license": "Apache 2.0",
 * "url": "https://square.github.io/okhttp/"}]`. The array may also sit under a "licenses" key of a
 * top-level object. Tapping an entry with a url opens it in another app.
 */
class AboutActivity : AppCompatActivity() {

    /**
     * license is an empty string when the entry has none, since optString returns "" for a missing
     * key; url is null when it is missing or blank.
     */
    private data class License(val name: String, val license: String, val url: String?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_about)
        setTitle(R.string.common_about_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        /**
         * Without the extra the asset is never read and the list is empty.
         */
        val licenses = intent.getStringExtra(EXTRA_LICENSES_ASSET)?.let(::readLicenses).orEmpty()

        val listView = findViewById<ListView>(R.id.common_about_licenses_lv)
        val emptyView = findViewById<TextView>(R.id.common_about_empty_tv)
        emptyView.visibility = if (licenses.isEmpty()) View.VISIBLE else View.GONE
        listView.visibility = if (licenses.isEmpty()) View.GONE else View.VISIBLE

        /**
         * KEY_NAME fills text1 and KEY_LICENSE fills text2 of the platform's two-line item, so
         * each row shows the name above the licence.
         */
        listView.adapter = SimpleAdapter(
            this,
            licenses.map { mapOf(KEY_NAME to it.name, KEY_LICENSE to it.license) },
            android.R.layout.simple_list_item_2,
            arrayOf(KEY_NAME, KEY_LICENSE),
            intArrayOf(android.R.id.text1, android.R.id.text2)
        )
        /**
         * The adapter data was mapped from licenses in the same order with nothing filtered out,
         * so position is a valid index into licenses.
         */
        listView.setOnItemClickListener { _, _, position, _ ->
            licenses[position].url?.let { IntentUtils.openWithAnotherApp(Uri.parse(it), this, null) }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onCreate simply finishes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * An unreadable or malformed asset gives an empty list; entries without a name are skipped.
     */
    private fun readLicenses(assetName: String): List<License> {
        val json = FileUtils.getStringFromFile(this, assetName) ?: return emptyList()
        return try {
            val trimmed = json.trim()
            // A top-level object must hold a "licenses" array; otherwise getJSONArray throws
            // JSONException, which ends in an empty list below.
            val array = if (trimmed.startsWith("{")) {
                JSONObject(trimmed).getJSONArray(KEY_LICENSES)
            } else {
                JSONArray(trimmed)
            }
            (0 until array.length()).mapNotNull { index ->
                val entry = array.optJSONObject(index) ?: return@mapNotNull null
                val name = entry.optString(KEY_NAME).takeIf { it.isNotBlank() } ?: return@mapNotNull null
                License(
                    name = name,
                    license = entry.optString(KEY_LICENSE),
                    url = entry.optString(KEY_URL).takeIf { it.isNotBlank() }
                )
            }
        } catch (e: JSONException) {
            // Only JSONException is caught; the asset read itself already returns null instead of
            // throwing.
            Sawyer.unsafe.e(TAG, e, "Can't parse licences from %s", assetName)
            emptyList()
        }
    }

    companion object {
        private val TAG = AboutActivity::class.java.simpleName

        private const val EXTRA_LICENSES_ASSET = "com.atlassian.android.common.about.LICENSES_ASSET"

        private const val KEY_LICENSES = "licenses"
        private const val KEY_NAME = "name"
        private const val KEY_LICENSE = "license"
        private const val KEY_URL = "url"

        /**
         * An intent for this screen listing the licences in the asset [licensesAssetName].
         */
        @JvmStatic
        fun getIntent(context: Context, licensesAssetName: String): Intent =
            Intent(context, AboutActivity::class.java)
                .putExtra(EXTRA_LICENSES_ASSET, licensesAssetName)
    }
}
