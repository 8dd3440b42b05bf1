/*
 * Presenter side of the restrictions screen: the activity reports option changes through
 * restrictionChanged and the done button through saveRestriction.
 */
package com.atlassian.android.confluence.core.ui.page.editor.restrictions;

import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage;
import com.atlassian.android.confluence.core.ui.base.MvpStatefulPresenter;

public interface RestrictionsContract$IRestrictionsPresenter
    extends MvpStatefulPresenter<RestrictionsContract$IRestrictionsView> {

    void saveRestriction();

    void restrictionChanged(DraftPage.PageRestrictionType restrictionType);

}
