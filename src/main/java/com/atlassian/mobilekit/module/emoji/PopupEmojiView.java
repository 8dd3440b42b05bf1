/*
 * Holds a listener for a popup that handles item clicks in an adapter view and the popup window
 * closing. A click first dismisses the popup, then passes the same arguments on to an optional
 * wrapped listener, then fetches the preferences and the adapter.
 */
package com.atlassian.mobilekit.module.emoji;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import androidx.annotation.Keep;

public class PopupEmojiView {

    private void dismiss() {
        throw null;
    }

    private EmojiPreferences getPreferences() {
        throw null;
    }

    private EmojiAdapter getAdapter() {
        throw null;
    }

    private class OnSelectedListener implements AdapterView.OnItemClickListener,
                                                PopupWindow.OnDismissListener {

        @Keep
        private long startTime;

        /**
         * Optional delegate that gets the original click arguments; when null, no click is
         * forwarded.
         */
        private AdapterView.OnItemClickListener wrapped;

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            dismiss();
            if (wrapped != null) {
                wrapped.onItemClick(parent, view, position, id);
            }
            getPreferences();
            getAdapter();
            throw null;
        }

        @Override
        public void onDismiss() {
        }
    }
}
