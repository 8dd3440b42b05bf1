/*
 * Shows an error screen for an invalid certificate, using the product name, minimum version and
 * help URL passed in a parcelable request on the launching intent. The help text opens that URL
 * with an ACTION_VIEW intent, and the toolbar's up arrow closes the screen. Callers should build
 * the intent with getIntent so that the extra key matches the one onCreate reads.
 */
package com.atlassian.server.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.atlassian.server.auth.databinding.ActivityInvalidCertErrorBinding
import kotlinx.parcelize.Parcelize

class InvalidCertErrorActivity : AppCompatActivity() {

    private lateinit var requestData: InvalidCertErrorActivityRequest
    private lateinit var binding: ActivityInvalidCertErrorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityInvalidCertErrorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The "request" key must match the one getIntent writes; finish() is requested when the
        // extra is absent.
        intent.getParcelableExtra<InvalidCertErrorActivityRequest>("request")?.let { requestData = it }
            ?: finish()


        setSupportActionBar(binding.toolbarInclude.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        binding.helpTv.setOnClickListener {
            val uri = Uri.parse(requestData.helpUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }

        binding.versionInfoTv.text =
            getString(R.string.invalid_cert_version_info, requestData.productName, requestData.productMinVersion)
    }

    override fun onOptionsItemSelected(
        item: MenuItem
    ): Boolean {
        // android.R.id.home is the up arrow enabled in onCreate; pressing it closes the screen and
        // consumes the event.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        fun getIntent(context: Context, request: InvalidCertErrorActivityRequest): Intent {
            return Intent(context, InvalidCertErrorActivity::class.java).putExtra("request", request)
        }
    }

    /**
     * Parcelable so the whole request can travel as one intent extra.
     */
    @Parcelize
    data class InvalidCertErrorActivityRequest(
        val productName: String,
        val productMinVersion: String,
        val helpUrl: String
    ) : Parcelable
}
