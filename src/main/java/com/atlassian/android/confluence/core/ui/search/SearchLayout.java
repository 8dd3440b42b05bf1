/*
 * A full-screen search overlay view: it inflates a toolbar with a search field, a scrim, a results
 * list and loading, empty and error views, and styles them from XML attributes. bind must be
 * called before the overlay is used, because it stores the icon geometry that the reveal
 * animations read, attaches the adapter, creates the paging scroll listener and starts the enter
 * animations. The host receives callbacks through a weakly held SearchViewListener: performSearch
 * for next pages, searchDismissed when dismissal starts, and finishedTranslateSearchIcon once the
 * back icon has slid out. The show and hide methods switch which result-area view is visible.
 */
package com.atlassian.android.confluence.core.ui.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.atlassian.android.common.app.utils.ViewUtils;
import com.atlassian.android.common.ui.aui.EmptyStateView;
import com.atlassian.android.common.ui.aui.ErrorStateView;
import com.atlassian.android.common.ui.components.InfiniteRecyclerScrollListener;
import com.atlassian.android.confluence.core.databinding.ViewSearchBinding;
import com.atlassian.android.confluence.core.util.ImeUtils;
import com.atlassian.android.confluence.core.util.view.ViewAnimationUtils;
import com.atlassian.android.confluence.core.view.ItemAtTopListener;
import com.atlassian.confluence.server.R;

import java.lang.ref.WeakReference;

public class SearchLayout extends FrameLayout {

    @NonNull private final ViewGroup searchToolbar;
    @NonNull private final ViewGroup resultsVg;
    @NonNull private final View scrimV;
    @NonNull private final View searchBackgroundV;
    @NonNull private final SearchView searchV;
    @NonNull private final EmptyStateView searchEmptyV;
    @NonNull private final ErrorStateView searchErrorV;
    @NonNull private final RecyclerView resultsRv;
    @NonNull private final ImageButton searchBackIb;
    @NonNull private final ProgressBar loadingPb;

    /**
     * Held weakly so the layout does not keep its host alive; it must be set before dismiss,
     * paging or the icon-out animation, because those call get() on it without a null check.
     */
    private WeakReference<SearchViewListener> listener;

    /**
     * Set by bind; it is the back icon's starting horizontal offset and also the horizontal leg of
     * the scrim reveal radius.
     */
    private int searchBackDistanceX;
    /**
     * Set by bind; it is the x coordinate of the centre of both circular reveals.
     */
    private int searchIconCenterX;
    /**
     * Null until bind; onAttachedToWindow and setHasRetrievedAllSearchResults check for that.
     */
    private InfiniteRecyclerScrollListener scrollListener;
    private ViewGroup searchBackContainerVg;

    public SearchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // XML inflation path; delegates with no default style attribute.
        this(context, attrs, 0);
    }

    public SearchLayout(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        // defStyleAttr is not passed to the superclass; it is used only when reading this view's
        // styled attributes in initView.
        super(context, attrs);
        final ViewSearchBinding binding = ViewSearchBinding.inflate(LayoutInflater.from(context), this);
        scrimV = binding.scrim;
        searchBackgroundV = binding.searchBackground;
        searchBackContainerVg = binding.searchbackContainer;
        searchV = binding.searchView;
        searchBackIb = binding.searchBack;
        searchToolbar = binding.searchToolbar;
        resultsVg = binding.resultsContainer;
        loadingPb = binding.loadingPb;
        searchEmptyV = binding.searchEsv;
        searchErrorV = binding.searchErrorV;
        resultsRv = binding.searchResults;

        // Tapping the scrim or the back button both run the full dismiss sequence.
        scrimV.setOnClickListener(v -> SearchLayout.this.dismiss());
        searchBackIb.setOnClickListener(v -> SearchLayout.this.dismiss());

        // Attributes are applied only after all views are bound, because initView styles several
        // of them.
        initView(attrs, defStyleAttr);
        setupSearchView();
    }

    private void initView(final AttributeSet attrs, final int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                com.atlassian.android.confluence.core.R.styleable.SearchLayout, defStyleAttr, 0);
        if (a == null) {
            return;
        }

        try {
            final Resources res = getResources();
            final TypedValue textCenteredBottom = new TypedValue();
            a.getValue(4, textCenteredBottom);
            final int background = a.getColor(0, -1); // White

            searchBackgroundV.setBackgroundColor(background);
            resultsVg.setBackgroundColor(background);

            searchV.setQueryHint(a.getString(5));
            searchEmptyV.bind(
                    textCenteredBottom.resourceId,
                    a.getString(2),
                    a.getString(1)
            );

            //we pin the empty and error view to the same height
            int height = (int) a.getDimension(
                    3,
                    res.getDimension(R.dimen.search_ui_empty_height)
            );
            // Height is the dimension attribute in pixels, or the search_ui_empty_height resource
            // when the attribute is absent.
            searchEmptyV.getLayoutParams().height = height;
            searchErrorV.getLayoutParams().height = height;
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            a.recycle();
        }
    }

    /**
     * Call this once, before dismiss: it stores the geometry the animations read, sets up the list
     * and paging, then starts the three enter animations together.
     */
    public void bind(final RecyclerView.Adapter adapter, final int backDistanceX, final int iconCentreX) {
        this.searchBackDistanceX = backDistanceX;
        this.searchIconCenterX = iconCentreX;

        final LinearLayoutManager lm = new LinearLayoutManager(getContext());
        resultsRv.setLayoutManager(lm);
        resultsRv.setHasFixedSize(true);
        resultsRv.setAdapter(adapter);
        scrollListener = new InfiniteRecyclerScrollListener(lm, 5) {
            @Override
            public void onNextPage() {
                // A next page reuses the search field's current text, with pagination set to true.
                if (listener.get() != null) {
                    listener.get().performSearch(searchV.getQuery().toString(), true);
                }
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Starting to drag the list hides the keyboard.
                        ImeUtils.hideIme(searchV);
                        break;
                }
            }
        };
        resultsRv.addOnScrollListener(scrollListener);
        resultsRv.addOnScrollListener(new ItemAtTopListener(lm) {
            @Override
            protected void onTopItemChanged(final int position) {
                // The toolbar stays flat while the first item is at the top and is raised by 15
                // pixels once the list scrolls past it.
                ViewCompat.setElevation(searchToolbar, position == 0 ? 0 : 15);
            }
        });

        translateSearchIconIn();
        runEnterPathAnimation();
        fadeInContent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollListener != null) {
            // A reattached layout resets paging so scrolling can request pages again.
            scrollListener.reset();
        }
    }

    public void setListener(@NonNull SearchViewListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @NonNull
    public SearchView getSearchView() {
        return searchV;
    }

    public void showEmptyState() {
        ViewUtils.setVisibility(GONE, resultsRv, searchErrorV);
        searchEmptyV.setVisibility(VISIBLE);
    }

    public void showLoading() {
        ViewUtils.setVisibility(GONE, resultsRv, searchEmptyV, searchErrorV);
        loadingPb.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        if (loadingPb.getVisibility() != GONE) {
            loadingPb.setVisibility(GONE);
        }
    }

    public void showResults() {
        // Hides the empty and error views, then fades the list in.
        ViewUtils.setVisibility(GONE, searchEmptyV, searchErrorV);
        ViewAnimationUtils.fadeInViews(resultsRv);
        resultsRv.requestLayout();
    }

    public void showError(@DrawableRes int image, @StringRes int title, @StringRes int detail) {
        searchErrorV.bind(image, title, detail);
        // The loading bar is hidden as well, so only the error view remains in the result area.
        ViewUtils.setVisibility(GONE, resultsRv, searchEmptyV, loadingPb);
        ViewAnimationUtils.fadeInViews(searchErrorV);
    }

    private void fadeInContent() {
        searchBackgroundV.animate()
                .alpha(1F)
                .setDuration(300)
                .setInterpolator(new LinearOutSlowInInterpolator());

        // Once the field has faded in, it takes focus and raises the keyboard; fadeOutContent
        // replaces this listener with null so it cannot fire again.
        searchV.animate()
                .alpha(1F)
                .setDuration(200)
                .setInterpolator(new LinearOutSlowInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        searchV.requestFocus();
                        ImeUtils.showIme(searchV);
                    }
                });

        final int scrimStart;
        final int scrimEnd;
        //the scrim reveal is started once the view is about to draw
        int endColor = ContextCompat.getColor(getContext(), R.color.scrim);
        // The start colour is the scrim colour with zero alpha, so the colour animator fades the
        // scrim in from transparent while the circle grows.
        scrimStart = Color.argb(0, Color.red(endColor), Color.green(endColor), Color.blue(endColor));
        scrimEnd = endColor;
        // Deferred to pre-draw because the scrim height and the background's bottom are 0 until
        // layout; for example, a distance of 300, a scrim height of 1900 and a background bottom
        // of 200 give an end radius of hypot(300, 1700), about 1726 px.
        ViewUtils.onPreDraw(this, () -> {
            Animator circleAnimator = android.view.ViewAnimationUtils
                    .createCircularReveal(
                            scrimV,
                            searchIconCenterX,
                            searchBackgroundV.getBottom(),
                            0f,
                            (float) Math.hypot(
                                    searchBackDistanceX,
                                    scrimV.getHeight() - searchBackgroundV.getBottom()
                            )
                    );
            circleAnimator.setDuration(200);

            Animator colorAnimator = ValueAnimator.ofArgb(scrimStart, scrimEnd);
            ((ValueAnimator) colorAnimator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    scrimV.setBackgroundColor((int) animation.getAnimatedValue());
                }
            });
            colorAnimator.setDuration(200);

            AnimatorSet set = new AnimatorSet();
            // Both animators run for 200 ms together under one interpolator.
            set.playTogether(circleAnimator, colorAnimator);
            set.setInterpolator(new LinearOutSlowInInterpolator());
            set.start();
        });
    }

    private void fadeOutContent() {
        // Passing null listeners drops the focus-and-keyboard listener that fadeInContent left on
        // the search field's animator.
        searchV.animate()
                .alpha(0)
                .setDuration(120)
                .setInterpolator(new FastOutLinearInInterpolator())
                .setListener(null);
        searchBackgroundV.animate()
                .alpha(0)
                .setDuration(160)
                .setInterpolator(new FastOutLinearInInterpolator())
                .setListener(null);

        // Toolbar depth is animated back only when the toolbar was raised.
        if (ViewCompat.getZ(searchToolbar) != 0) {
            ViewCompat.animate(searchToolbar).z(0).setDuration(600).setInterpolator(
                    new FastOutLinearInInterpolator()
            );
        }
        scrimV.animate()
                .alpha(0)
                .setDuration(200)
                .setInterpolator(new FastOutLinearInInterpolator())
                .setListener(null);
    }

    private void translateSearchIconIn() {
        // The icon starts offset by searchBackDistanceX and slides to its laid-out position.
        searchBackContainerVg.setTranslationX(this.searchBackDistanceX);
        searchBackContainerVg.animate()
                .translationX(0)
                .setDuration(200)
                .setInterpolator(new FastOutSlowInInterpolator());
    }

    private void translateSearchIconOut() {
        searchBackContainerVg.animate()
                .translationX(searchBackDistanceX)
                .setDuration(200)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // The host's finishedTranslateSearchIcon runs only when this slide ends,
                        // and that is what closes the search activity.
                        if (listener.get() != null) {
                            listener.get().finishedTranslateSearchIcon();
                        }
                    }
                }).start();
    }


    private void runEnterPathAnimation() {
        // The animated drawable may be null; it is set on the button either way and started only
        // when it exists.
        AnimatedVectorDrawableCompat avd =
                AnimatedVectorDrawableCompat.create(getContext(), R.drawable.avd_search_to_back);
        searchBackIb.setImageDrawable(avd);
        if (avd != null) {
            avd.start();
        }
    }

    private void runExitPathAnimation() {
        AnimatedVectorDrawableCompat avd =
                AnimatedVectorDrawableCompat.create(getContext(), R.drawable.avd_back_to_search);
        searchBackIb.setImageDrawable(avd);
        // The button background is also removed for the exit path.
        searchBackIb.setBackground(null);
        if (avd != null) {
            avd.start();
        }
    }

    private void setupSearchView() {
        // The input type is changed with bitwise operations, so every other flag the field already
        // has is kept.
        int inputType = searchV.getInputType();
        //noinspection ResourceType
        inputType &= ~InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS; // Allow suggestions
        //noinspection ResourceType
        inputType |= InputType.TYPE_TEXT_FLAG_CAP_SENTENCES; // Capitalise the start of sentences

        searchV.setInputType(inputType);

        // The keyboard shows a search action and stays out of extract and fullscreen modes, so the
        // overlay stays visible in landscape.
        searchV.setImeOptions(
                searchV.getImeOptions() | EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI
                        | EditorInfo.IME_FLAG_NO_FULLSCREEN
        );
        // The field is expanded now and never collapses back to an icon.
        searchV.setIconified(false);
        searchV.setIconifiedByDefault(false);
    }

    public void dismiss() {
        translateSearchIconOut();
        runExitPathAnimation();
        fadeOutContent();
        // Skipped when the results area has no height yet; otherwise the results shrink to a point
        // at (searchIconCenterX, 0), so a centre of 900 and a height of 1600 start from radius
        // hypot(900, 1600), about 1836.
        if (resultsVg.getHeight() > 0) {
            Animator circleAnimator =
                    android.view.ViewAnimationUtils.createCircularReveal(
                            resultsVg,
                            searchIconCenterX,
                            0,
                            (float) Math.hypot(searchIconCenterX, resultsVg.getHeight()),
                            0
                    );
            circleAnimator.setDuration(200);
            circleAnimator.setInterpolator(new FastOutSlowInInterpolator());
            circleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    // INVISIBLE keeps the container's space, so nothing else shifts while the rest
                    // of the exit plays.
                    resultsVg.setVisibility(INVISIBLE);
                }
            });
            circleAnimator.start();
        }
        // searchDismissed runs at once, not after the animations end.
        if (listener.get() != null) {
            listener.get().searchDismissed();
        }
    }

    public void clearResults() {
        ViewAnimationUtils.fadeOutViews(resultsRv, loadingPb, searchEmptyV, searchErrorV);
    }

    public void setHasRetrievedAllSearchResults(final boolean hasRetrievedAll) {
        // Before bind there is no scroll listener and the call does nothing; otherwise, "all
        // retrieved" stops paging and any other value resets it.
        if (scrollListener != null) {
            if (hasRetrievedAll) {
                scrollListener.setHasRetrievedAllResults();
            } else {
                scrollListener.reset();
            }
        }
    }

    /**
     * Callbacks to the host, held weakly by the layout.
     */
    public interface SearchViewListener {
        void searchDismissed();

        void performSearch(String query, boolean pagination);

        void finishedTranslateSearchIcon();
    }

}
