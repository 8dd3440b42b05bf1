/*
 * Hosts a subclass's content inside a decor FrameLayout that sits above a hidden full-screen image
 * view, and animates day/night switches as a circular reveal. When the configuration changes,
 * changeTheme snapshots the decor into a bitmap and shows it in the image view underneath. It then
 * applies the new theme through syncUiWithSelectedTheme and reveals the restyled decor from the
 * anchor point over 600 ms. The setContentView overrides send all content into the decor, so
 * layouts can only be set after onCreate has built the views.
 */
package com.atlassian.android.common.ui.theme.aniamtion

import android.animation.Animator
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.os.Bundle
import android.os.PersistableBundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import kotlin.math.sqrt

abstract class AnimationThemeActivity : AppCompatActivity() {

    abstract val lightThemeConfig: AnimationThemeConfig

    abstract val darkThemeConfig: AnimationThemeConfig

    /**
     * Reads the live resources configuration, so it follows the system night flag rather than any
     * stored preference.
     */
    private val currentTheme: AnimationThemeConfig
        get() = if (isDarkModeEnabled()) darkThemeConfig else lightThemeConfig

    private lateinit var decorView: FrameLayout
    private lateinit var root: View
    private lateinit var fakeThemeImageView: SimpleImageView
    private var anim: Animator? = null
    /**
     * Reveal origin, measured relative to the decor. initViews runs before layout, when root is 0
     * by 0, so the origin stays at (0, 0) unless setAnchorViewCoordinates is called.
     */
    private var anchorViewCoordinates = Point(0, 0)

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        // The guard stops the view hierarchy from being built a second time if the one-argument
        // onCreate has already built it.
        if (!::root.isInitialized) {
            initViews()
            super.setContentView(root)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newTheme = if (isDarkModeEnabled(newConfig)) {
            darkThemeConfig
        } else {
            lightThemeConfig
        }
        changeTheme(newTheme)
    }

    /**
     * Sets the point from which the theme change animation starts to the center of the given view.
     */
    protected fun setAnchorViewCoordinates(view: View) {
        anchorViewCoordinates = getViewCoordinates(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        super.setContentView(root)
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs on every resume so the UI matches the configuration the activity returns to.
        val theme = currentTheme
        syncUiWithSelectedTheme(theme)
    }

    override fun setContentView(layoutResID: Int) {
        val inflater = LayoutInflater.from(this)
        // Inflates against decorView so the layout's root params resolve, but does not attach;
        // setContentView(view) clears the decor and then adds the view.
        val view = inflater.inflate(layoutResID, decorView, false)
        setContentView(view)
    }

    override fun setContentView(view: View?) {
        decorView.run {
            removeAllViews()
            addView(view)
        }
    }

    override fun setContentView(view: View?, lp: ViewGroup.LayoutParams?) {
        decorView.run {
            removeAllViews()
            addView(view, lp)
        }
    }

    private fun initViews() {
        val rootLayout = createRootView()
        createAndAddFakeImageView(rootLayout)
        createAndAddDecorView(rootLayout)
        root = rootLayout
        anchorViewCoordinates = Point(root.width / 2, root.height / 2)
    }

    private fun createRootView(): FrameLayout = FrameLayout(this).apply {
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
    }

    private fun createAndAddFakeImageView(container: FrameLayout) {
        val fakeImageView = SimpleImageView(container.context).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            visibility = View.GONE
        }

        fakeThemeImageView = fakeImageView

        container.addView(fakeImageView)
    }

    private fun createAndAddDecorView(container: FrameLayout) {
        decorView = FrameLayout(container.context).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            // ROOT_ID marks the decor so the recursion in getRelativeLeft and getRelativeTop stops
            // there.
            id = ROOT_ID
        }

        container.addView(decorView)
    }

    private fun changeTheme(newTheme: AnimationThemeConfig) {
        // A new change during a reveal cancels it instead of stacking animations. The cancel
        // listener then syncs to the current configuration and hides the snapshot, so the latest
        // theme applies without animation.
        if (fakeThemeImageView.isVisible || isRunningChangeThemeAnimation()) {
            anim?.cancel()
            return
        }

        // Needs a measured decor, because Bitmap.createBitmap rejects a zero width or height.
        val decorViewWidth = decorView.measuredWidth
        val decorViewHeight = decorView.measuredHeight
        val oldDecorView = Bitmap.createBitmap(decorViewWidth, decorViewHeight, Bitmap.Config.ARGB_8888)
        // The snapshot must be drawn before the sync so the bitmap keeps the old look, which shows
        // beneath the decor while the new look is revealed over it.
        decorView.draw(Canvas(oldDecorView))
        syncUiWithSelectedTheme(newTheme)

        fakeThemeImageView.apply {
            setBitmap(oldDecorView)
            visibility = View.VISIBLE
        }

        anim = createAndInitAnimator(decorViewWidth, decorViewHeight)
        anim?.start()
    }

    private fun createAndInitAnimator(decorViewWidth: Int, decorViewHeight: Int): Animator {
        // Uses the decor's diagonal so the circle covers the whole decor from any anchor inside
        // it; for example, 1080x1920 gives sqrt(1166400 + 3686400) ≈ 2202.9.
        val radius =
            sqrt((decorViewWidth * decorViewWidth + decorViewHeight * decorViewHeight).toDouble()).toFloat()

        val anim = ViewAnimationUtils.createCircularReveal(
            decorView,
            anchorViewCoordinates.x,
            anchorViewCoordinates.y,
            0f,
            radius
        )

        anim.run {
            duration = ANIMATION_DURATION
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    hideAndNullFakeImageView()
                }

                override fun onAnimationCancel(animation: Animator) {
                    // Resyncing with the live configuration also covers any theme change that
                    // arrived while the reveal was running.
                    syncUiWithSelectedTheme(currentTheme)
                    hideAndNullFakeImageView()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }

        return anim
    }

    private fun hideAndNullFakeImageView() {
        with(fakeThemeImageView) {
            setBitmap(null)
            visibility = View.GONE
        }
    }

    private fun isRunningChangeThemeAnimation(): Boolean = anim?.isRunning ?: false


    private fun getViewCoordinates(view: View): Point = Point(
        getRelativeLeft(view) + view.width / 2,
        getRelativeTop(view) + view.height / 2
    )

    private fun getRelativeLeft(myView: View): Int =
        if ((myView.parent as View).id == ROOT_ID) {
            myView.left
        } else {
            myView.left + getRelativeLeft(myView.parent as View)
        }

    private fun getRelativeTop(myView: View): Int =
        if ((myView.parent as View).id == ROOT_ID) {
            myView.top
        } else {
            myView.top + getRelativeTop(myView.parent as View)
        }

    private fun isDarkModeEnabled(configuration: Configuration = resources.configuration): Boolean =
        (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /**
     * Applies the given theme configuration to the UI. Called on resume and when the theme changes.
     */
    abstract fun syncUiWithSelectedTheme(animationThemeConfig: AnimationThemeConfig)

    companion object {
        @VisibleForTesting
        internal val ROOT_ID = ViewCompat.generateViewId()

        private const val ANIMATION_DURATION = 600L
    }
}
