package com.atlassian.android.confluence.core.util.view;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.atlassian.confluence.server.R;

/**
 * Short view animations used across the screens: fading panels in and out, sliding rows in one
 * after another, and a small "pop" for a toggled button.
 */
public final class ViewAnimationUtils {

    private static final long FADE_DURATION_MS = 200L;
    private static final long TRANSLATE_DURATION_MS = 300L;
    /** Delay added per stagger step, so a row with step n starts n times this after step 0. */
    private static final long TRANSLATE_STAGGER_MS = 50L;
    private static final long OVERSHOOT_DURATION_MS = 300L;
    private static final float OVERSHOOT_START_SCALE = 0.6f;

    private ViewAnimationUtils() {
    }

    /**
     * Makes each view visible and fades it in from transparent. A view that is already fully shown
     * is left as it is.
     */
    public static void fadeInViews(View... views) {
        for (View view : views) {
            // Cancelling drops a pending fade-out, whose end action would hide the view again.
            view.animate().cancel();
            if (view.getVisibility() == View.VISIBLE && view.getAlpha() == 1f) {
                continue;
            }
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .alpha(1f)
                    .setStartDelay(0)
                    .setDuration(FADE_DURATION_MS);
        }
    }

    /**
     * Fades each visible view out and then hides it (GONE), restoring its alpha so that a later
     * plain show is opaque. Views that are not visible are only made GONE.
     */
    public static void fadeOutViews(View... views) {
        for (final View view : views) {
            view.animate().cancel();
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.GONE);
                continue;
            }
            view.animate()
                    .alpha(0f)
                    .setStartDelay(0)
                    .setDuration(FADE_DURATION_MS)
                    .withEndAction(() -> {
                        view.setVisibility(View.GONE);
                        view.setAlpha(1f);
                    });
        }
    }

    /**
     * Slides the view up into place from a little below. Higher steps start later, so rows given
     * their position as the step come in one after another.
     */
    public static void runTranslateAnimation(View view, int staggerStep) {
        if (view == null) {
            return;
        }
        final float distance = view.getResources().getDimension(R.dimen.view_animation_translate_distance);
        view.animate().cancel();
        view.setTranslationY(distance);
        view.animate()
                .translationY(0f)
                .setStartDelay(Math.max(0, staggerStep) * TRANSLATE_STAGGER_MS)
                .setDuration(TRANSLATE_DURATION_MS)
                .setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Grows the view from a smaller size to its own, overshooting a little, to mark a change of
     * state (e.g. a like or a save).
     */
    public static void runOvershootAnimation(View view) {
        view.animate().cancel();
        view.setScaleX(OVERSHOOT_START_SCALE);
        view.setScaleY(OVERSHOOT_START_SCALE);
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(0)
                .setDuration(OVERSHOOT_DURATION_MS)
                .setInterpolator(new OvershootInterpolator());
    }
}
