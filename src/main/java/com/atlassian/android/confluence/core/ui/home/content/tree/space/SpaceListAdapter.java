/*
 * Lists tree spaces under two headed sections, favourites and all others, and handles taps on a
 * space. A tap navigates into the space, or through goDownToHomelessError when the space has no
 * home page. It then reports the tap to analytics using the section it came from and its position
 * within that section. The section ids created in getSectionSpecs are the same strings
 * trackSpaceSelection switches on, so both must change together.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.space;

import android.view.ViewGroup;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.tree.TreeSpace;
import com.atlassian.android.confluence.core.model.model.tree.TreeSpaceType;
import com.atlassian.android.confluence.core.ui.base.list.adapter.heading.HeadingAdapter;
import com.atlassian.android.confluence.core.ui.base.list.adapter.heading.SectionSpec;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeAnalytics;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController;
import com.atlassian.android.confluence.core.ui.home.content.tree.space.view.SpaceListItemView;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.util.Arrays;
import java.util.List;

public class SpaceListAdapter extends HeadingAdapter<TreeSpace, SpaceListItemView> {

    private static final String TAG = StringUtils.trimTag(SpaceListAdapter.class.getSimpleName());

    private final TreeAnalytics treeAnalytics;

    /**
     * Heading text for the favourites section; the other title heads every remaining space.
     */
    private final String favoriteSpacesTitle;

    private final String nonfavoriteSpacesTitle;

    public SpaceListAdapter(TreeAnalytics treeAnalytics, TreeNavigationController treeNavigationController,
                            String favoriteSpacesTitle, String nonfavoriteSpacesTitle) {
        StateUtils.checkNotNull(treeAnalytics, "treeAnalytics is null");
        StateUtils.checkNotNull(favoriteSpacesTitle, "favoriteSpacesTitle is null");
        StateUtils.checkNotNull(nonfavoriteSpacesTitle, "nonfavoriteSpacesTitle is null");

        this.treeAnalytics = treeAnalytics;
        this.favoriteSpacesTitle = favoriteSpacesTitle;
        this.nonfavoriteSpacesTitle = nonfavoriteSpacesTitle;

        setOnItemClickListener((space, sectionSpec, position) -> {
            // A space with no home page takes the homeless route instead of goDownTo, and
            // analytics is recorded after either branch.
            if (space.getHomePage() == null) {
                treeNavigationController.goDownToHomelessError(space);
            } else {
                treeNavigationController.goDownTo(space);
            }
            trackSpaceSelection(sectionSpec, position);
        });
    }

    @Override
    public List<SectionSpec<TreeSpace>> getSectionSpecs() {
        SectionSpec<TreeSpace> favorites = new SectionSpec<>(
                "favorites",
                tree -> tree.getTreeSpaceType() == TreeSpaceType.FAVORITE,
                favoriteSpacesTitle
        );

        // The two predicates are exact complements on the favourite type, so every space matches
        // exactly one of them, and a space whose type is null lands in others.
        SectionSpec<TreeSpace> otherSpaces = new SectionSpec<>(
                "others",
                space -> space.getTreeSpaceType() != TreeSpaceType.FAVORITE, // not favorite is others.
                nonfavoriteSpacesTitle
        );

        // A new list is built on each call, with favourites first.
        return Arrays.asList(favorites, otherSpaces);
    }

    @Override
    public SpaceListItemView createView(ViewGroup parent) {
        return new SpaceListItemView(parent.getContext());
    }

    @Override
    public void bindView(SpaceListItemView view, TreeSpace data) {
        view.bind(data);
    }

    private void trackSpaceSelection(SectionSpec<TreeSpace> sectionSpec, int positionInSection) {
        switch (sectionSpec.getId()) {
            case "favorites":
                treeAnalytics.onOpenFavoriteSpace(positionInSection);
                break;
            case "others":
                treeAnalytics.onOpenOtherSpace(positionInSection);
                break;
            // Reached only if a section id is added to getSectionSpecs without a matching case
            // here. Navigation has already happened, so only the analytics event is lost and the
            // mismatch is logged.
            default:
                Sawyer.safe.wtf(TAG, new Throwable(String.format("Unknown section with id %s", sectionSpec.getId())),
                        "unknown section");
        }
    }
}
