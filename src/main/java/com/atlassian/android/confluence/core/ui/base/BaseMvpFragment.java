/*
 * Base fragment that ties a view binding and a stateful presenter into the fragment lifecycle. The
 * fragment injects dependencies before super.onCreate and keeps its instance across configuration
 * changes. The final onCreateView inflates the binding and hands its root to an overridable hook.
 * It maps fresh or restored view state to the presenter's onViewCreated or onConfigChange, as the
 * activity base does. Errors go to the fragment's own processor first and fall back to the host
 * BaseMvpActivity's processor.
 */
package com.atlassian.android.confluence.core.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.atlassian.android.processor.ErrorProcessor;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.viewstate.MvpViewStateFragment;
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;

import javax.inject.Inject;

public abstract class BaseMvpFragment<V extends MvpView, P extends MvpStatefulPresenter<V>, B extends ViewBinding> extends MvpViewStateFragment<V, P, ViewState<V>> implements BaseMvpView {
    @Inject
    protected ErrorProcessor errorProcessor;

    protected B binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection precedes super.onCreate, so injected fields are already set while the
        // superclass's onCreate runs.
        injectDependencies();
        super.onCreate(savedInstanceState);
        // A retained fragment instance is kept across configuration changes, which is what allows
        // a restore with instanceStateRetained set to true.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupErrorProcessor();
    }

    @Nullable
    @Override
    public final View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = getViewBinding(container);
        // Subclasses hook in here instead of overriding the final method. binding is already set
        // when the hook runs.
        onCreateView(binding.getRoot(), savedInstanceState);
        return binding.getRoot();
    }

    protected void onCreateView(@NonNull final View rootView, @Nullable final Bundle savedInstanceState) {
        // intentionally empty
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // null the binding reference when the view has been destroyed so it is not leaked
        binding = null;
        // Between here and the next onCreateView, binding is null, so code running then must not
        // dereference it.
        super.onDestroyView();
    }

    @Override
    public ViewState<V> createViewState() {
        return new NoOpViewState<>();
    }

    @Override
    public void onNewViewStateInstance() {
        getPresenter().onViewCreated(false);
    }

    @Override
    public void onViewStateInstanceRestored(final boolean instanceStateRetained) {
        super.onViewStateInstanceRestored(instanceStateRetained);
        if (instanceStateRetained) {
            getPresenter().onConfigChange();
        } else {
            getPresenter().onViewCreated(true);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveState(outState);
    }

    @Override
    public void showError(final Throwable throwable, final int retryCode) {
        // The host activity's processor is tried only when this fragment's processor returns
        // false, meaning it did not handle the error, and the host is a BaseMvpActivity. Otherwise
        // the error stops here.
        if (!errorProcessor.handleError(throwable) && getActivity() != null && getActivity() instanceof BaseMvpActivity) {
            ((BaseMvpActivity) getActivity()).getErrorProcessor().handleError(throwable);
        }
    }

    protected abstract void injectDependencies();

    protected abstract B getViewBinding(ViewGroup container);

    protected abstract void setupErrorProcessor();
}
