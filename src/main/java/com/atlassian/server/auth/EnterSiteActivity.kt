/*
 * Collects a site address, sanitizes it and passes it to startLogin as a ServerInstance with an
 * empty title and isMdmInstance false. The same path runs from the keyboard action and from the
 * next button. onCreate wires a text watcher that enables the button and fills in a forced site
 * with its protocol removed. It plays the entrance animation only on a first creation. The two
 * progress overrides lock and unlock the input while a login runs, and the animation helpers build
 * one delayed animator per view, which then play together.
 */
package com.atlassian.server.auth

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import com.atlassian.android.common.app.utils.UrlUtils
import com.atlassian.server.auth.databinding.ActivityEnterSiteBinding
import com.atlassian.server.auth.login.ServerInstance

/**
 * Activity to validate site url and initiate cloud login.
 */
class EnterSiteActivity : BaseSiteActivity() {

    companion object {

        /**
         * Delegates to BaseSiteActivity.getIntent, passing this class so the shared intent builder
         * opens this screen.
         */
        fun getIntent(
            context: Context,
            request: BaseLoginActivityRequest,
            loggedOutAsSiteDisabled: Boolean
        ) =
            BaseSiteActivity.getIntent(
                context,
                EnterSiteActivity::class.java,
                request,
                loggedOutAsSiteDisabled
            )

        const val SITE_PROTOCOL_DELIMITER = "://"
        /**
         * Equals the length of SITE_PROTOCOL_DELIMITER, so removeProtocol skips the whole "://"
         * and not just its first character.
         */
        const val SITE_PROTOCOL_LENGTH = 3
        private const val ANIMATION_START_DELAY: Long = 200
        private const val ANIMATION_STEP_DURATION: Long = 400
        private const val ANIMATION_STEP_OFFSET: Long = 200
        private const val ANIMATION_SCALE_FROM = 0.8f
        private const val ANIMATION_SCALE_TO = 1f
        private const val ANIMATION_DIST_UP = 40f
    }

    private lateinit var binding: ActivityEnterSiteBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEnterSiteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // enabling the login button if the editable field is not empty
        binding.siteEt
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // The button is enabled for any non-empty text, including only spaces;
                    // sanitizing happens later, when login starts.
                    binding.nextBtn.isEnabled = binding.siteEt.text != null &&
                            binding.siteEt.text?.isNotEmpty() ?: false
                }
            })

        // The event is null when the soft keyboard's action fires, and a hardware Enter sends both
        // down and up events. Acting on null or ACTION_UP therefore starts login once per press.
        // Returning true consumes every action, including the key-down.
        binding.siteEt.setOnEditorActionListener { _, _, event ->
            if (event == null || event.action == KeyEvent.ACTION_UP) {
                startLogin(
                    ServerInstance(
                        title = "",
                        baseUrl = UrlUtils.sanitize(binding.siteEt.text.toString()),
                        skipInfo = false,
                        isMdmInstance = false
                    )
                )
                LoginEventTracker.logEnterSiteNextButtonClicked()
            }
            true
        }

        if (requestData.forceSite.isNotEmpty()) {
            //Strip http:// or https:// first
            val cleanSite = removeProtocol(requestData.forceSite)
            binding.siteEt.setText(cleanSite)
        }

        binding.nextBtn.setOnClickListener {
            startLogin(
                ServerInstance(
                    title = "",
                    baseUrl = UrlUtils.sanitize(binding.siteEt.text.toString()),
                    skipInfo = false,
                    isMdmInstance = false
                )
            )
            LoginEventTracker.logEnterSiteNextButtonClicked()
        }

        binding.helpTv.setOnClickListener {
            showHelpDialog()
        }

        // A non-null savedInstanceState means the activity is being recreated, for example after
        // rotation, so the entrance animation does not replay.
        if (savedInstanceState == null && !requestData.disabledAnimations) {
            animateContentIn()
        }

        binding.logoIv.setImageDrawable(
            AppCompatResources.getDrawable(
                this,
                requestData.logoImageId
            )
        )
        binding.loginVersionLabel.text = versionLabelText
    }

    override fun onResume() {
        super.onResume()
        LoginEventTracker.logEnterSiteScreenShown()
    }

    /**
     * Clearing the label and disabling both the button and the field stops a second login or an
     * edit while one is in progress. hideLoginProgress restores the label from resources.
     */
    override fun showLoginProgress() {
        binding.progressBar.visibility = View.VISIBLE
        binding.nextBtn.text = ""
        binding.nextBtn.isEnabled = false
        binding.siteEt.isEnabled = false
    }

    override fun hideLoginProgress() {
        binding.progressBar.visibility = View.GONE
        binding.nextBtn.text = getString(R.string.enter_site_login_button)
        binding.nextBtn.isEnabled = true
        binding.siteEt.isEnabled = true
    }

    private fun showHelpDialog() {
        val dialogContent = layoutInflater.inflate(R.layout.auth_dialog_help, null)

        // The help text is formatted with the product name from the request, and the image and the
        // "learn more" link come from productUIDataProvider.
        dialogContent.findViewById<TextView>(R.id.text_tv).text =
            String.format(getString(R.string.help_message), requestData.productName)
        dialogContent.findViewById<ImageView>(R.id.logo_iv)
            .setImageResource(productUIDataProvider.findYourSiteUrlImage)

        AlertDialog.Builder(this)
            .setTitle(R.string.help_title)
            .setNegativeButton(R.string.help_action_lean_more) { _, _ ->
                openLink(productUIDataProvider.findYourSiteUrl)
            }
            .setPositiveButton(R.string.help_action_got_it) { _, _ -> }
            .setView(dialogContent)
            .create()
            .show()
        LoginEventTracker.logHelpEvent()
    }

    /**
     * Offsets set the stagger. The logo (offset 0) starts after the set's 200 ms delay, and the
     * other three (offset 1) start after 200 + 200 = 400 ms. Each view animates for 400 ms.
     */
    private fun animateContentIn() {
        val animatorList = ArrayList<Animator>()
        animatorList.add(animatePop(binding.logoIv, 0))
        animatorList.add(animateUp(binding.siteEt, 1))
        animatorList.add(animateUp(binding.nextFrame, 1))
        animatorList.add(animateUp(binding.helpTv, 1))
        startAnimations(animatorList)
    }

    private fun removeProtocol(site: String) =
        site.indexOf(SITE_PROTOCOL_DELIMITER).let {
            if (it == -1) site else site.substring(it + SITE_PROTOCOL_LENGTH)
        }

    private fun startAnimations(animatorList: ArrayList<Animator>) {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorList)
        animatorSet.startDelay = ANIMATION_START_DELAY
        animatorSet.start()
    }

    private fun animateUp(view: View, offset: Int): Animator {
        // Alpha is set to 0 at once so the view stays hidden during its start delay. The
        // single-value ALPHA animator then runs from that current 0 to 1.
        view.alpha = 0f
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, ANIMATION_DIST_UP, 0f),
            ObjectAnimator.ofFloat(view, View.ALPHA, 1f)
        )
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.duration = ANIMATION_STEP_DURATION
        // Offset 1 gives 1 × 200 = 200 ms, applied inside the parent set on top of its own start
        // delay.
        animatorSet.startDelay = offset * ANIMATION_STEP_OFFSET
        return animatorSet
    }

    private fun animatePop(view: View, offset: Int): Animator {
        view.alpha = 0f
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(view, View.SCALE_X, ANIMATION_SCALE_FROM, ANIMATION_SCALE_TO),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, ANIMATION_SCALE_FROM, ANIMATION_SCALE_TO),
            ObjectAnimator.ofFloat(view, View.ALPHA, 1f)
        )
        // OvershootInterpolator lets the scale pass 1 briefly before it settles, which gives the
        // logo its pop.
        animatorSet.interpolator = OvershootInterpolator()
        animatorSet.duration = ANIMATION_STEP_DURATION
        animatorSet.startDelay = offset * ANIMATION_STEP_OFFSET
        return animatorSet
    }
}
