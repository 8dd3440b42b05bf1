/*
 * Shows a screen where the user picks a light, dark or system theme. A tap on any of the three
 * rows records the row's coordinates, passes the matching setting to the view model and sends an
 * analytics event. The view model's state flow is collected for the activity's lifecycle, and
 * render marks exactly one row as selected. The overridden syncUiWithSelectedTheme recolours the
 * whole screen from the animation config it receives. Injection in onCreate must run before the
 * view model is first read, because the lazy factory uses the injected viewModelFactory.
 */
package com.atlassian.android.confluence.core.ui.settings.theme

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.atlassian.android.common.ui.theme.ThemeSetting
import com.atlassian.android.common.ui.theme.aniamtion.AnimationThemeActivity
import com.atlassian.android.common.ui.theme.aniamtion.AnimationThemeConfig
import com.atlassian.android.common.ui.theme.model.ThemeSettingsState
import com.atlassian.android.common.ui.theme.viewmodel.ThemeSettingsViewModel
import com.atlassian.android.common.utils.InjectingSavedStateViewModelFactory
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher
import com.atlassian.android.confluence.core.analytics.ThemeProperty
import com.atlassian.android.confluence.core.databinding.ActivityThemeSettingsBinding
import com.atlassian.android.confluence.core.ui.settings.theme.animation.ConfluenceAnimationThemeConfig
import com.atlassian.android.confluence.core.ui.settings.theme.animation.ConfluenceDarkThemeConfig
import com.atlassian.android.confluence.core.ui.settings.theme.animation.ConfluenceLightThemeConfig
import com.atlassian.confluence.server.R

import javax.inject.Inject

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ThemeSettingsActivity : AnimationThemeActivity() {

    /**
     * viewModels is lazy, so this factory lambda first runs when state is read in onCreate, after
     * injection. If accountComponentFor returns null, viewModelFactory stays unset and that first
     * read throws UninitializedPropertyAccessException.
     */
    private val viewModel by viewModels<ThemeSettingsViewModel> { viewModelFactory.create(this) }
    private lateinit var binding: ActivityThemeSettingsBinding

    @Inject
    lateinit var viewModelFactory: InjectingSavedStateViewModelFactory

    @Inject
    lateinit var analyticsDispatcher: ConnieAnalyticsDispatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate but before any injected field is used further down.
        ConfluenceApp.accountComponentFor(this)?.inject(this)
        binding = ActivityThemeSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.titleTb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.settings_themes)

        with(binding) {
            // All three rows share one listener, and onThemeSettingsClicked tells them apart by
            // identity against the binding's views.
            arrayOf(settingThemeLight, settingThemeDark, settingThemeSystem).forEach {
                it.setOnClickListener(::onThemeSettingsClicked)
            }
        }

        // Collection is tied to lifecycleScope and ends when the activity is destroyed. Each
        // emitted state re-runs render, so the ticks follow the view model and not the clicks
        // directly.
        viewModel.state
            .onEach(::render)
            .launchIn(lifecycleScope)
    }

    /**
     * The cast throws ClassCastException for any config that is not a
     * ConfluenceAnimationThemeConfig. Text, tick, background, toolbar, divider and arrow colours
     * all come from the same config, so they change together.
     */
    override fun syncUiWithSelectedTheme(animationThemeConfig: AnimationThemeConfig) {
        val confluenceAnimationThemeConfig =
            animationThemeConfig as ConfluenceAnimationThemeConfig
        with(binding) {
            root.setBackgroundColor(confluenceAnimationThemeConfig.backgroundColor(this@ThemeSettingsActivity))
            settingThemeLight.setNameTextColor(confluenceAnimationThemeConfig.textColor(this@ThemeSettingsActivity))
            settingThemeLight.setTickTintColor(confluenceAnimationThemeConfig.checkmarkColor(this@ThemeSettingsActivity))
            settingThemeDark.setNameTextColor(confluenceAnimationThemeConfig.textColor(this@ThemeSettingsActivity))
            settingThemeDark.setTickTintColor(confluenceAnimationThemeConfig.checkmarkColor(this@ThemeSettingsActivity))
            settingThemeSystem.setNameTextColor(confluenceAnimationThemeConfig.textColor(this@ThemeSettingsActivity))
            settingThemeSystem.setTickTintColor(confluenceAnimationThemeConfig.checkmarkColor(this@ThemeSettingsActivity))
            appbarFl.setBackgroundColor(confluenceAnimationThemeConfig.statusBarBackgroundColor(this@ThemeSettingsActivity))
            titleTb.setBackgroundColor(confluenceAnimationThemeConfig.toolbarBackgroundColor(this@ThemeSettingsActivity))
            itemsLl.dividerDrawable = confluenceAnimationThemeConfig.dividerDrawable(this@ThemeSettingsActivity)
            infoTv.setTextColor(confluenceAnimationThemeConfig.textColor(this@ThemeSettingsActivity))

            // SRC_ATOP tints only the drawable's opaque pixels, so the back arrow takes the
            // config's colour and keeps its shape. If the drawable cannot be loaded, null is
            // passed as the up indicator.
            val upFloatingActionDrawable =
                ContextCompat.getDrawable(this@ThemeSettingsActivity, R.drawable.ic_editor_type_back)
                    ?.apply {
                        colorFilter = PorterDuffColorFilter(
                            confluenceAnimationThemeConfig.navigationArrowColor(this@ThemeSettingsActivity),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
            supportActionBar?.setHomeAsUpIndicator(upFloatingActionDrawable)
        }
    }

    /**
     * The toolbar's up arrow closes this screen. Any other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Each read builds a new config object, so no config instance is shared between reads.
     */
    override val lightThemeConfig: AnimationThemeConfig get() = ConfluenceLightThemeConfig()
    override val darkThemeConfig: AnimationThemeConfig get() = ConfluenceDarkThemeConfig()

    private fun onThemeSettingsClicked(view: View) {
        // The tapped row's coordinates are stored before the setting is sent to the view model. An
        // unknown view throws before any setting or event is sent.
        setAnchorViewCoordinates(view)
        val themeSetting = when (view) {
            binding.settingThemeLight -> ThemeSetting.LIGHT
            binding.settingThemeDark -> ThemeSetting.DARK
            binding.settingThemeSystem -> ThemeSetting.SYSTEM
            else -> throw IllegalArgumentException("Missing handler for this theme setting")
        }
        viewModel.setThemeSetting(themeSetting)
        trackAnalyticEvent(themeSetting)
    }

    private fun render(state: ThemeSettingsState) {
        // A null setting leaves the rows as they are. Otherwise all rows are cleared first and
        // then one is set, so a previous tick never remains. For example, going from LIGHT to DARK
        // leaves only the dark row selected.
        state.settings?.let { themeSetting ->
            listOf(
                binding.settingThemeLight,
                binding.settingThemeDark,
                binding.settingThemeSystem
            ).forEach { selectableView ->
                selectableView.setSelected(false)
            }

            val selectedTheme = when (themeSetting) {
                ThemeSetting.LIGHT -> binding.settingThemeLight
                ThemeSetting.DARK -> binding.settingThemeDark
                ThemeSetting.SYSTEM -> binding.settingThemeSystem
            }
            selectedTheme.setSelected(true)
        }
    }

    private fun trackAnalyticEvent(themeSetting: ThemeSetting) {
        // Each setting maps to its own analytics option. For example, DARK sends
        // "settings.theme.change" with themeOption set to OPTION_DARK.value.
        val optionProperty = when (themeSetting) {
            ThemeSetting.LIGHT -> ThemeProperty.OPTION_LIGHT
            ThemeSetting.DARK -> ThemeProperty.OPTION_DARK
            ThemeSetting.SYSTEM -> ThemeProperty.OPTION_SYSTEM
        }
        analyticsDispatcher.trackEvent(
            "settings.theme.change",
            mapOf("themeOption" to optionProperty.value)
        )
    }

    companion object {
        /**
         * JvmStatic lets Java callers use ThemeSettingsActivity.getIntent(context) without naming
         * the companion.
         */
        @JvmStatic
        fun getIntent(context: Context) = Intent(context, ThemeSettingsActivity::class.java)
    }
}
