/*
 * Declares the per-screen graph: the Builder takes the screen's module, build() makes the
 * component, and the inject calls fill the fields of the screen and of its pages.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.dagger;

import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerActivity;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerFragment;

/**
 * The graph of one viewer screen: injects the screen and its pages.
 */
public interface MediaViewerActivityComponent {

    void inject(MediaViewerActivity mediaViewerActivity);

    void inject(MediaViewerFragment mediaViewerFragment);

    interface Builder {
        Builder mediaViewerActivityModule(MediaViewerActivityModule mediaViewerActivityModule);

        MediaViewerActivityComponent build();
    }
}
