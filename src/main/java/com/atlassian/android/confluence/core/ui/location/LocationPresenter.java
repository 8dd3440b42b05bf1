/*
 * Presenter for the location picker. It loads the draft by key from ContentProvider, starts the
 * tree at the draft's parent or else at its space home page, and tells the view to reveal the
 * tree. While the user navigates, tree toolbar and transition callbacks pass through to the view.
 * finalizeLocation reads the tree's current up stack and rejects a location that lies under the
 * draft's own page. Otherwise it stores a copy of the draft with the new space, depth and parent,
 * and the view then closes. View calls from asynchronous callbacks are made only while a view is
 * attached.
 */
package com.atlassian.android.confluence.core.ui.location;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.helper.BaseSingleSubscriber;
import com.atlassian.android.confluence.core.model.model.Space;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftBuilder;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage;
import com.atlassian.android.confluence.core.model.model.tree.TreePage;
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.module.DaggerModule;
import com.atlassian.android.confluence.core.ui.base.BaseAuthenticatedPresenter;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeComponent;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeModule;
import com.atlassian.android.confluence.core.ui.home.content.tree.state.TreeNavState;
import com.atlassian.android.confluence.core.ui.home.content.tree.state.TreeUpStack;
import com.atlassian.android.confluence.core.ui.home.content.tree.up.TreeSpinnerView;
import com.atlassian.android.confluence.core.util.StringUtils;

import javax.inject.Inject;

public class LocationPresenter extends BaseAuthenticatedPresenter<LocationContract$ILocationView>
    implements LocationContract$ILocationPresenter {

  private static final String TAG = StringUtils.trimTag(LocationPresenter.class.getSimpleName());

  /**
   * Filled in injectDependencies from the tree component, and null until then.
   */
  @Inject
  TreeNavigationController treeNavigationController;

  @Inject
  ContentProvider contentProvider;

  private final String draftKey;
  /**
   * Set when the draft loads successfully. finalizeLocation and onConfigChange rely on it.
   */
  private DraftPage originalDraftPage;
  private TreeComponent treeComponent;

  public LocationPresenter(AccountComponent accountComponent, String draftKey) {
    super(accountComponent);
    this.draftKey = StateUtils.checkNotNull(draftKey, "draftKey is null");
  }

  @Override
  public void onViewCreated(boolean isRecreated) {
    super.onViewCreated(isRecreated);
    // The draft is reloaded every time the view is created, including after recreation.
    contentProvider.getDraftCreatePage(draftKey)
        .compose(applySingleSchedulers())
        .subscribe(new BaseSingleSubscriber<DraftPage>() {
          @Override
          public void onSuccess(DraftPage draftPage) {
            originalDraftPage = draftPage;
            StateUtils.checkNotNull(originalDraftPage, "draft page not loaded from DB yet!");
            StateUtils.checkNotNull(originalDraftPage.getDraftMetadata(), "Location picker opened with null metadata");

            final Long parentId = originalDraftPage.getDraftMetadata().getParentId();
            final Long homeId = originalDraftPage.getDraftMetadata().getSpaceHomepageId();

            if (parentId == null && homeId == null) {
              // Draft has neither a parent nor a space home page to start the tree from
              if (isViewAttached()) {
                getView().showHomelessOrphanError();
              }
            } else {
              // The parent wins over the home page. With parentId null and homeId 42 the tree
              // starts at 42; with parentId 5 and homeId 42 it starts at 5.
              final Long locationId = parentId != null ? parentId : homeId;
              treeNavigationController.initializeWithPageList(locationId, originalDraftPage.isEdit());

              if (isViewAttached()) {
                getView().hideLoading();
              }
            }
          }

          @Override
          public void onError(Throwable error) {
            super.onError(error);
            if (isViewAttached()) {
              getView().showUnknownError();
            }
          }
        });
  }

  @Override
  public void onConfigChange() {
    // The tree is revealed again only once the draft has loaded. Before that the view stays in its
    // loading state.
    if (originalDraftPage != null) {
      getView().hideLoading();
    }
  }

  @Override
  protected void injectDependencies(AccountComponent accountComponent, DaggerModule... modules) {
    // Builds the tree component with this presenter passed twice, since it implements both the
    // toolbar controller and transition listener interfaces. It keeps the component for
    // getComponent and fills the injected fields from it.
    treeComponent = accountComponent.create(new TreeModule(accountComponent, this, this));
    treeComponent.inject(this);
  }

  @Override
  public TreeComponent getComponent() {
    return treeComponent;
  }

  @Override
  public void finalizeLocation() {
    final TreeUpStack lastUpStack = treeNavigationController.getTreeNavState().getUpStack();

    // Example: with draft content id 7 and up stack pages 3, 7, 9, the chosen location lies
    // beneath the draft's own page, so it is rejected. Pages 3, 5 pass and are saved.
    if (!newLocationIsChildOfCurrentPage(lastUpStack)) {
      saveDraftAndFinish(draftWithNewLocation(lastUpStack));
    } else {
      if (isViewAttached()) {
        getView().showInvalidLocationError();
      }
    }
  }

  @Override
  public boolean onBack() {
    return treeNavigationController.goBack();
  }

  /**
   * This and the next two callbacks come from the tree and are forwarded to the view. They are
   * dropped when no view is attached.
   */
  @Override
  public void showSpacesLabelInToolbar(TreeSpinnerView spacesLabelV) {
    if (isViewAttached()) {
      getView().showSpacesLabelInToolbar(spacesLabelV);
    }
  }

  @Override
  public void showDropDownInToolbar(TreeSpinnerView spinnerV) {
    if (isViewAttached()) {
      getView().showDropDownInToolbar(spinnerV);
    }
  }

  @Override
  public void onTransition(TreeNavState newState) {
    if (isViewAttached()) {
      getView().onTransition(newState);
    }
  }

  private boolean newLocationIsChildOfCurrentPage(TreeUpStack lastUpStack) {
    // Compares each page id in the stack with the draft's content id using equals.
    for (TreePage page : lastUpStack.getPages()) {
      if (page.getId().equals(originalDraftPage.getContentId())) {
        return true;
      }
    }
    return false;
  }

  private DraftPage draftWithNewLocation(TreeUpStack lastUpStack) {
    // The space is null when the up stack carries none.
    final Space newSpace =
        lastUpStack.getSpace() == null ? null : Space.from(lastUpStack.getSpace());
    // Depth counts the pages above the new parent. A stack of 3, 5 gives depth 1 and parent 5,
    // which is taken from the stack's current page.
    final int newDepth = lastUpStack.getPages().size() - 1;
    final Long newParentId = lastUpStack.getCurrentPage().getId();
    final String newParentTitle = lastUpStack.getCurrentPage().getTitle();
    return new DraftBuilder(originalDraftPage)
        .withNewLocation(newSpace, newDepth, newParentId, newParentTitle)
        .build();
  }

  @SuppressWarnings("ConstantConditions")
  private void saveDraftAndFinish(DraftPage draftPage) {
    contentProvider.storeDraftCreatePage(draftPage)
        .compose(applySingleSchedulers())
        .subscribe(new BaseSingleSubscriber<DraftPage>() {
          @Override
          public void onSuccess(DraftPage ignored) {
            if (isViewAttached()) {
              getView().finishLocationUpdate();
            }
          }

          @Override
          public void onError(Throwable error) {
            super.onError(error);
            if (isViewAttached()) {
              getView().showUnknownError();
            }
          }
        });
  }
}
