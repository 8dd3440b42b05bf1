/*
 * Shows a screen telling the user that a site is disabled, filling two messages with the product
 * name and minimum version and linking to a help page. The caller builds the intent with
 * getIntent, which stores a SiteDisabledActivityRequest under "request". onCreate reads that
 * request back, and the up button closes the screen.
 */
package com.atlassian.server.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.atlassian.server.auth.databinding.ActivitySiteDisabledBinding

class SiteDisabledActivity : AppCompatActivity() {

    /**
     * Parcels as three strings in declaration order; createFromParcel must read them back in that
     * same order.
     */
    data class SiteDisabledActivityRequest(
        val productName: String,
        val productMinVersion: String,
        val helpUrl: String,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.productName)
            parcel.writeString(this.productMinVersion)
            parcel.writeString(this.helpUrl)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SiteDisabledActivityRequest> {
                override fun createFromParcel(source: Parcel?): SiteDisabledActivityRequest {
                    return SiteDisabledActivityRequest(
                        source!!.readString()!!,
                        source.readString()!!,
                        source.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<SiteDisabledActivityRequest?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }

    companion object {

        fun getIntent(context: Context, request: SiteDisabledActivityRequest): Intent {
            return Intent(context, SiteDisabledActivity::class.java).apply {
                // This key must match the one that onCreate reads.
                putExtra("request", request)
            }
        }
    }

    private lateinit var binding: ActivitySiteDisabledBinding
    private lateinit var requestData: SiteDisabledActivityRequest

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySiteDisabledBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val inputData = intent.getParcelableExtra<SiteDisabledActivityRequest>("request")
        // A missing request calls finish() instead of keeping the screen open.
        if(inputData != null) requestData = inputData
        else {
            finish()
        }

        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        binding.helpTv.setOnClickListener {
            // The help URL opens with ACTION_VIEW in whatever app handles it, typically a browser.
            val uri = Uri.parse(requestData.helpUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }

        // Both format strings receive the product name and then the minimum version, in that
        // order.
        binding.messageTv.text = getString(R.string.site_disabled_message, requestData.productName, requestData.productMinVersion )
        binding.message2Tv.text = getString(R.string.site_disabled_message2, requestData.productName, requestData.productMinVersion )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow, enabled in onCreate, closes this activity instead of navigating
        // to a parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }


}
