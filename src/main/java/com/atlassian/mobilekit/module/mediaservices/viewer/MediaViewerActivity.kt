/*
 * Hosts the full-screen media viewer. It builds an injection component from the FILE_LOCATORS
 * intent extra, injects its collaborators, and in onCreate wires the toolbar, pager adapter and
 * fullscreen listener. If no component can be built, it still calls super.onCreate, logs any
 * failure and finishes. While open, it reapplies immersive mode on focus changes and on resume,
 * and swaps the background and action bar as fullscreen toggles. On destroy it reports the session
 * length, whether the current item loaded and how the viewer was closed.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.mediaservices.common.util.EventTiming
import com.atlassian.mobilekit.module.mediaservices.extension.setImmersiveFullscreen
import com.atlassian.mobilekit.module.mediaservices.viewer.api.FileLocators
import com.atlassian.mobilekit.module.mediaservices.viewer.dagger.MediaViewerActivityComponent
import com.atlassian.mobilekit.module.mediaservices.viewer.dagger.MediaViewerActivityModule
import com.atlassian.mobilekit.module.mediaservices.viewer.dagger.MediaViewerComponent
import com.atlassian.mobilekit.module.mediaservices.viewer.databinding.MediaservicesViewerActivityBinding
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download.DownloadStatusBroadcastReceiver
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager
import com.seaplain.android.consent.Consent
import javax.inject.Inject

class MediaViewerActivity : AppCompatActivity() {

    private val sessionDuration = EventTiming()
    private lateinit var binding: MediaservicesViewerActivityBinding
    /**
     * Set only by the home option; onDestroy maps true to closeButton and everything else,
     * including any other way of finishing, to backButton.
     */
    private var homeButtonClicked: Boolean = false

    @Inject
    lateinit var mediaPagerAdapter: MediaPagerAdapter

    @Inject
    lateinit var mediaViewerEvents: MediaViewerEvents

    @Inject
    lateinit var downloadStatusBroadcastReceiver: DownloadStatusBroadcastReceiver

    @Inject
    lateinit var fullscreenManager: FullscreenManager

    /**
     * Built at most once, on first access; null when no parent viewer component is registered.
     */
    internal val component: MediaViewerActivityComponent? by lazy {
        buildComponent()
    }

    private val fileLocators: FileLocators? by lazy {
        intent.getParcelableExtra(FILE_LOCATORS)
    }

    val viewPager: ViewPager
        get() = binding.viewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate; when it yields no component, none of the lateinit
        // fields or the binding are set.
        if (inject()) {
            super.onCreate(savedInstanceState)

            binding = MediaservicesViewerActivityBinding.inflate(layoutInflater)
            setContentView(binding.root)
            setImmersiveFullscreen(true)
            configureToolbar()
            configureViewPager()
            sessionDuration.start()
            fullscreenManager.addListener(::fullscreenListener)
            mediaViewerEvents.opened()
        } else {
            // Still call through to super and log if restoring the state fails.
            try {
                // Android throws if an activity skips super.onCreate, so it is still called even
                // though the activity finishes right after.
                super.onCreate(savedInstanceState)
            } catch (t: Throwable) {
                logFailureToRestore(t)
            }
            finish()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplied here and in onResume so immersive mode comes back whenever the window regains
        // focus or the activity resumes.
        setImmersiveFullscreen(true)
    }

    override fun onResume() {
        super.onResume()

        setImmersiveFullscreen(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            homeButtonClicked = true
            finish()
            return true
        }

        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results go to the consent handler after the superclass has seen them.
        Consent.handle(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        // When onCreate finished early, the binding and injected fields are uninitialized and
        // touching them throws; the catch swallows that so super.onDestroy still runs.
        try {
            binding.viewPager.adapter = null
            sessionDuration.stop()
            downloadStatusBroadcastReceiver.unregisterPendingReceivers()
            fullscreenManager.removeListener(::fullscreenListener)
            mediaViewerEvents.closed(
                sessionDuration.duration,
                mediaPagerAdapter.isCurrentItemLoaded(),
                if (homeButtonClicked) CloseInput.closeButton else CloseInput.backButton
            )
        } catch (ignored: Throwable) {
        }
        super.onDestroy()
    }

    private fun fullscreenListener(isFullscreen: Boolean) {
        if (isFullscreen) {
            binding.viewPager.setBackgroundColor(getColor(R.color.mediaservices_viewerng_background_fullscreen))
            // The action bar change is posted to the pager's queue, so it runs after the current
            // callback returns, not during it.
            binding.viewPager.post(object : Runnable {
                override fun run() {
                    supportActionBar?.hide()
                }
            })
            mediaViewerEvents.enteredFullscreen()
        } else {
            binding.viewPager.setBackgroundColor(getColor(R.color.mediaservices_viewerng_background))
            binding.viewPager.post(object : Runnable {
                override fun run() {
                    supportActionBar?.show()
                }
            })
            mediaViewerEvents.exitedFullscreen()
        }
    }

    private fun configureToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.mediaservices_ic_close)
    }

    private fun configureViewPager() {
        mediaPagerAdapter.attach(viewPager)
    }

    private fun inject(): Boolean {
        // Returns true only when the lazily built component exists and has injected this activity.
        component?.let {
            it.inject(this)
            return true
        }
        return false
    }

    private fun buildComponent(): MediaViewerActivityComponent? {
        // Yields null when no parent component or builder is available. If a builder exists but
        // the FILE_LOCATORS extra is missing, it throws instead.
        MediaViewerComponent.Instance.mediaViewerComponent?.newMediaViewerActivityComponent()
            ?.let { builder ->
                fileLocators?.let {
                    return builder.mediaViewerActivityModule(MediaViewerActivityModule(this, it))?.build()
                } ?: run {
                    throw IllegalArgumentException(
                        "The MediaViewerActivity start intent should contain the " +
                            "FILE_LOCATORS extended data"
                    )
                }
            }

        return null
    }

    companion object {
        /**
         * Intent extra key under which the starter must put a parcelable FileLocators.
         */
        const val FILE_LOCATORS = "fileLocators"
    }

    private fun logFailureToRestore(t: Throwable) {
        // Reported at wtf severity through the safe logger, tagged with the activity name.
        Sawyer.safe.wtf("MediaViewerActivity", t, "Unable to restore MediaViewer state.")
    }

}
