/*
 * Shows one list at a time for the current tree position. On attach it subscribes to the
 * presenter's TreeNavState stream. Each state clears the children, starts a slide transition,
 * builds a SpaceListView, PageListView or HomelessErrorView, applies any saved child state once,
 * then notifies the LocationTransitionListener. Toolbar calls from the presenter go to the
 * injected toolbar controller along with a spinner view made in the constructor. Saved state
 * bundles the superclass state with the visible child's state.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.atlassian.android.confluence.core.databinding.FragmentEmptyBinding;
import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.model.model.tree.TreePage;
import com.atlassian.android.confluence.core.module.service.DaggerService;
import com.atlassian.android.confluence.core.ui.base.BaseMvpFrameLayout;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeComponent;
import com.atlassian.android.confluence.core.ui.home.content.tree.homeless.HomelessErrorView;
import com.atlassian.android.confluence.core.ui.home.content.tree.page.PageListView;
import com.atlassian.android.confluence.core.ui.home.content.tree.space.SpaceListView;
import com.atlassian.android.confluence.core.ui.home.content.tree.state.Direction;
import com.atlassian.android.confluence.core.ui.home.content.tree.state.TreeNavState;
import com.atlassian.android.confluence.core.ui.home.content.tree.state.TreeUpStack;
import com.atlassian.android.confluence.core.ui.home.content.tree.up.TreeSpinnerView;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.android.confluence.core.view.RefreshableView;
import com.atlassian.android.confluence.core.view.RestorableView;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import rx.subscriptions.CompositeSubscription;

/**
 * Shows the list for the current position in the space and page tree, powered by {@link TreePresenter}.
 * Each new navigation state replaces the visible list with a slide transition and is passed on to the
 * {@link LocationTransitionListener}.
 */

public class TreeView extends BaseMvpFrameLayout<TreeContract$ITreeView, TreeContract$ITreePresenter, FragmentEmptyBinding> implements TreeContract$ITreeView, RefreshableView {
    private static final String TAG = StringUtils.trimTag(TreeView.class.getSimpleName());


    /**
     * Optional; render checks it for null before notifying.
     */
    LocationTransitionListener listener;

    /**
     * Used without a null check, so it must be injected before the presenter calls either toolbar
     * method.
     */
    TreeContract$TreeToolbarController toolbarController;

    /**
     * Returned by createMvpPresenter, so injection has to happen before the presenter is created.
     */
    TreePresenter treePresenter;

    /**
     * Holds the nav-state subscription; clear on detach unsubscribes it but keeps the composite
     * usable for the next attach.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Made once here and passed on every toolbar call, so the toolbar controller always gets the
     * same spinner instance.
     */
    private TreeSpinnerView upSpinnerView;

    //If a user hasn't rotated yet, childSavedInstanceState will be null
    private Parcelable childSavedInstanceState;

    public TreeView(Context context, AttributeSet attrs) {
        // Uses a default style of 0.
        this(context, attrs, 0);
    }

    public TreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Create the view immediately to it's ready to be restored
        upSpinnerView = new TreeSpinnerView(context);
    }

    @Override
    public FragmentEmptyBinding getViewBinding(ViewGroup parent) {
        // Inflated without a parent, so the parent argument is not used.
        return FragmentEmptyBinding.inflate(LayoutInflater.from(getContext()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A BehaviorSubject backs this stream, so each attach re-renders the current state right
        // away. After a reattach the same state can therefore render twice.
        subscriptions.add(getPresenter().streamTreeNavState().subscribe(new BaseSubscriber<TreeNavState>() {
            @Override
            public void onNext(TreeNavState treeNavState) {
                render(treeNavState);
            }
        }));
    }

    @Override protected void onDetachedFromWindow() {
        // Unsubscribes before the base class detaches, so no state arrives for a detached view.
        subscriptions.clear();
        super.onDetachedFromWindow();
    }

    @Override
    public void injectDependencies() {
        ((TreeComponent) DaggerService.getDaggerComponent(getContext())).inject(this);
    }

    @Override
    public TreeContract$ITreePresenter createMvpPresenter() {
        // Returns the injected instance, which is null if injectDependencies has not run.
        return treePresenter;
    }

    /**
     * Refreshes the visible list, if it supports refreshing
     */
    @Override
    public void refresh() {
        // Only the first child is checked, because renderList keeps exactly one list as the child.
        final View child = getChildAt(0);

        if (child != null && child instanceof RefreshableView) {
            ((RefreshableView) child).refresh();
        }
    }

    @Override
    public void showSpacesLabelInToolbar() {
        toolbarController.showSpacesLabelInToolbar(upSpinnerView);
    }

    @Override
    public void showDropDownInToolbar() {
        toolbarController.showDropDownInToolbar(upSpinnerView);
    }

    private void render(TreeNavState treeNavState) {
        Sawyer.unsafe.v(TAG, "render() called with: treeNavState = [%s]", treeNavState);

        // The list is replaced before the listener is told, so the listener sees the new list
        // already in place.
        renderList(treeNavState);

        if (listener != null) {
            listener.onTransition(treeNavState);
        }
    }

    private void renderList(TreeNavState treeNavState) {
        // Clearing first keeps a single child, which refresh and onSaveInstanceState both rely on.
        removeAllViews();
        final Slide transition = new Slide();
        //Slide in from the right when going down, from the left when going up
        transition.setSlideEdge(treeNavState.getDirection() == Direction.DOWN ? Gravity.RIGHT : Gravity.LEFT);
        // The delayed transition starts before addView, so the newly added list is the one that
        // slides in.
        TransitionManager.beginDelayedTransition(this, transition);

        //Create view for the active one
        View view = createViewForUpStack(treeNavState.getUpStack());
        //Restore the saved state if set
        if (childSavedInstanceState != null) {
            ((RestorableView) view).onRestoreInstanceState(childSavedInstanceState);
            //Clear so that on configuration change the old state is not restored.
            childSavedInstanceState = null;
        }
        //Make this the visible child
        addView(view);
    }

    //Creates the list view matching the current position on the up stack
    private View createViewForUpStack(TreeUpStack treeUpStack) {
        // Each up-stack position maps to one list type.
        switch (treeUpStack.getPosition()) {
            case SPACE_LIST: {
                return new SpaceListView(getContext());
            }

            case PAGE: {
                // The last page on the up stack is the deepest. With pages [home, child,
                // grandchild] the list shows the grandchild's children. A PAGE position with no
                // pages would make get(-1) throw.
                final TreePage rootPageForList = treeUpStack.getPages().get(treeUpStack.getPages().size() - 1);
                return PageListView.newInstance(getContext(), rootPageForList);
            }

            case HOMELESS_ERROR: {
                return new HomelessErrorView(getContext());
            }

            default:
                // A position with no matching case fails loudly instead of showing an empty
                // screen.
                throw new IllegalArgumentException("Unknown type " + treeUpStack.getPosition());
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        // The superclass state is wrapped under its own key so it can be unwrapped in
        // onRestoreInstanceState.
        bundle.putParcelable(".SUPER_SAVED_STATE", super.onSaveInstanceState());
        // The child's state is saved only when exactly one child is present and that child
        // supports restoring.
        if (getChildCount() == 1 && getChildAt(0) instanceof RestorableView) {
            bundle.putParcelable(".CHILD_SAVED_STATE", ((RestorableView) getChildAt(0)).onSaveInstanceState());
        }
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        final Bundle bundle = (Bundle) state;
        // Kept until the next renderList applies it to the newly built child. It is null when no
        // child state was saved.
        childSavedInstanceState = bundle.getParcelable(".CHILD_SAVED_STATE");
        // The superclass receives its own state unwrapped, not the Bundle.
        super.onRestoreInstanceState(bundle.getParcelable(".SUPER_SAVED_STATE"));
    }

    /**
     * Notified whenever the tree moves to a new navigation state.
     */
    public interface LocationTransitionListener {

        /**
         * Called after the list has been replaced, including for states replayed when the view
         * reattaches.
         */
        void onTransition(TreeNavState treeNavState);

    }
}
