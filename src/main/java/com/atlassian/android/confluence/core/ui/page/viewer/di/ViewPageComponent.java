/*
 * Declares the members-injection entry points for the page screen. Each overload takes an object
 * that already exists, such as the presenter, the activity, an adapter, a view or the web view
 * client, and fills in its injected fields from this component's bindings. Dagger picks the
 * overload by the argument's static type, so the fields filled in are those visible on the
 * declared parameter type, not on a runtime subclass.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPagePresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyItemWebView;
import com.atlassian.android.confluence.core.ui.page.viewer.body.PageWebViewClient;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.empty.CommentEmptyAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.header.CommentHeaderAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.CommentInputView;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.list.CommentItemView;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.list.CommentListAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.loading.CommentLoadingAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.menu.ViewPageMenuView;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.ContentFooterView;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.ContentHeaderView;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.ViewPageFooterAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.ViewPageHeaderAdapter;

/**
 * The page viewer's sub-component (made from {@link ViewPageModule} by the account component): each
 * overload injects one part of the page screen that shares the screen's presenters and stores.
 */
public interface ViewPageComponent {
    /**
     * The presenter is injected after construction, so its injected fields are unset until this
     * call returns.
     */
    void inject(ViewPagePresenter presenter);

    /**
     * The activity is one of the objects injected here, so it draws on the same component bindings
     * as the adapters and views below.
     */
    void inject(ViewPageActivity activity);

    void inject(ViewPageHeaderAdapter injected);

    void inject(BodyAdapter injected);

    void inject(ViewPageFooterAdapter injected);

    void inject(CommentListAdapter injected);

    void inject(CommentHeaderAdapter injected);

    void inject(CommentEmptyAdapter injected);

    void inject(CommentLoadingAdapter injected);

    /**
     * Views are injected through their own overloads, so each one gets its dependencies from this
     * component and not from a constructor.
     */
    void inject(CommentInputView injected);

    void inject(CommentItemView injected);

    void inject(BodyItemWebView injected);

    void inject(ContentFooterView injected);

    void inject(ContentHeaderView injected);

    void inject(ViewPageMenuView injected);

    /**
     * A new page-screen class that needs injection must have its own overload added here, or its
     * injected fields stay unset.
     */
    void inject(PageWebViewClient injected);
}
