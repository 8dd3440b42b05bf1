/*
 * A fluent builder: each setter stores a string resource id (and, for buttons, a click listener)
 * and returns this. build() inflates the container, inflates the content into its dialog_container
 * frame, then binds each text view and button. Ids that were never set keep the int default 0,
 * which bindText hides, so setters may be called in any order and any part may be left out. Each
 * build() call inflates fresh views.
 */
package com.atlassian.mobilekit.module.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * Builds the content view of a simple dialog: a title, a message and up to two buttons. A part
 * whose text was never set (resource id 0) is hidden.
 */
public class MobileKitDialogViewBuilder {

    private final LayoutInflater inflater;
    private final ViewGroup container;

    /**
     * 0 marks an unset part, since aapt never assigns 0 as a resource id.
     */
    @StringRes private int titleResId;
    @StringRes private int messageResId;
    @StringRes private int positiveButtonResId;
    @StringRes private int negativeButtonResId;
    private View.OnClickListener positiveClickListener;
    private View.OnClickListener negativeClickListener;

    /**
     * The container is only used for the layout parameters of the built view; the view is not
     * attached to it.
     */
    public MobileKitDialogViewBuilder(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        this.container = container;
    }

    public MobileKitDialogViewBuilder title(@StringRes int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    public MobileKitDialogViewBuilder message(@StringRes int messageResId) {
        this.messageResId = messageResId;
        return this;
    }

    public MobileKitDialogViewBuilder positiveButton(@StringRes int textResId, View.OnClickListener listener) {
        this.positiveButtonResId = textResId;
        this.positiveClickListener = listener;
        return this;
    }

    public MobileKitDialogViewBuilder negativeButton(@StringRes int textResId, View.OnClickListener listener) {
        this.negativeButtonResId = textResId;
        this.negativeClickListener = listener;
        return this;
    }

    public View build() {
        // attachToRoot is false: the container supplies only layout params, and the caller
        // attaches the returned view, for example to a dialog.
        View rootLayout = inflater.inflate(R.layout.mk_feedback_dialog_container, container, false);
        FrameLayout dialogContainer = rootLayout.findViewById(R.id.dialog_container);
        // attachToRoot is true here, so the content becomes a child of the frame and the return
        // value is not needed.
        inflater.inflate(R.layout.mk_feedback_dialog_content, dialogContainer, true);

        bindText(rootLayout.<TextView>findViewById(R.id.title), titleResId);
        bindText(rootLayout.<TextView>findViewById(R.id.message), messageResId);
        // Example: with only positiveButton(R.string.ok, l) set, the positive button shows and
        // gets l, while the negative button is GONE.
        bindButton(rootLayout.<Button>findViewById(R.id.positive_btn), positiveButtonResId, positiveClickListener);
        bindButton(rootLayout.<Button>findViewById(R.id.negative_btn), negativeButtonResId, negativeClickListener);
        return rootLayout;
    }

    private static void bindText(TextView view, @StringRes int textResId) {
        if (textResId == 0) {
            view.setVisibility(View.GONE);
        } else {
            // Made visible explicitly, so a view inflated as hidden still shows once it has text.
            view.setVisibility(View.VISIBLE);
            view.setText(textResId);
        }
    }

    private static void bindButton(Button button, @StringRes int textResId, View.OnClickListener listener) {
        bindText(button, textResId);
        // A hidden button gets no listener; a shown button takes whatever listener was given,
        // including null.
        if (textResId != 0) {
            button.setOnClickListener(listener);
        }
    }
}
