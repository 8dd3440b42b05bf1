/*
 * Shows the ancestor levels of the current tree position as a toolbar spinner and navigates back
 * to one when the user picks it. While attached, the view subscribes to the navigation
 * controller's state stream. Each new state replaces the adapter contents with the up stack's
 * display data and selects position 0. Picking any other position pops the stored up stack to that
 * position and passes the result to the controller's goUpTo. The controller is injected in the
 * constructor, so it is set before onAttachedToWindow reads it, and the subscription is cleared on
 * detach.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.up;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import com.atlassian.android.confluence.core.databinding.ViewTreeSpinnerBinding;
import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.module.service.DaggerService;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeComponent;
import com.atlassian.android.confluence.core.ui.home.content.tree.state.TreeNavState;
import com.atlassian.android.confluence.core.ui.home.content.tree.state.TreeUpStack;
import com.atlassian.confluence.server.R;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Displays the up stack hierarchy of the current page. Also provides navigation
 *  back to those ancestor levels when the user selects one of the items in the spinner.
 */
public class TreeSpinnerView extends FrameLayout implements AdapterView.OnItemSelectedListener {

    @Inject
    TreeNavigationController treeNavigationController;

    /**
     * Toolbar spinner which displays the breadcrumbs of the current up stack.
     */
    private final AppCompatSpinner upSpinner;
    /**
     * Label handed to the up stack when it builds its display data; it is read from the spaces
     * title string.
     */
    private final String spacesListName;

    private SpinnerImageAdapter adapter;
    /**
     * Replaced on each render and used by onItemSelected to turn a picked position into a
     * navigation target.
     */
    private TreeUpStack upStack;
    private List<SpinnerImageModel> upStackDisplayData;

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public TreeSpinnerView(Context context) {
        this(context, /* attr */ null);
    }

    public TreeSpinnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreeSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        spacesListName = context.getString(R.string.fragment_spaces_title);

        TreeComponent treeComponent = DaggerService.getDaggerComponent(context);
        // Injection must happen here, before onAttachedToWindow reads treeNavigationController.
        treeComponent.inject(this);

        ViewTreeSpinnerBinding binding = ViewTreeSpinnerBinding.inflate(LayoutInflater.from(context), this, true);
        upSpinner = binding.upSpinner;

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        adapter = new SpinnerImageAdapter(context);
        this.upSpinner.setAdapter(adapter);
        // The view handles its own selections, so both the setSelection(0) in render and the
        // user's picks reach onItemSelected.
        this.upSpinner.setOnItemSelectedListener(this);
        upSpinner.setPopupBackgroundResource(R.color.colorBackground);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Subscription navStateSubscription = treeNavigationController.streamTreeNavState()
                .subscribe(new BaseSubscriber<TreeNavState>() {
                    @Override
                    public void onNext(TreeNavState treeNavState) {
                        render(treeNavState);
                    }
                });

        subscriptions.add(navStateSubscription);
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear unsubscribes the state stream but leaves the composite usable, so a later attach
        // can subscribe again.
        subscriptions.clear();
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the current level, and render's setSelection(0) also lands here, so it
        // must not navigate.
        if (position == 0) {
            return;
        }

        treeNavigationController.goUpTo(upStack.popToDisplayPosition(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void render(TreeNavState treeNavState) {
        upStack = treeNavState.getUpStack();
        upStackDisplayData = upStack.getDisplayData(spacesListName);

        // The adapter is emptied and refilled on every state rather than appended to, so the
        // spinner lists exactly the current up stack.
        adapter.clear();
        adapter.addAll(upStackDisplayData);
        adapter.notifyDataSetChanged();

        upSpinner.setSelection(0);
    }
}
