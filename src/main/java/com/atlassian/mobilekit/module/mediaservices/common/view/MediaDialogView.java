/*
 * A LinearLayout that inflates a fixed dialog layout into itself and offers setters that fill an
 * icon, a title, a body text and two buttons, each part becoming visible only once it is given
 * content. Callers style it by building the nested Theme, TextTheme and ButtonTheme objects and
 * passing them to withTheme, where -1 in any resource field means that property is left as the
 * layout defines it. Every constructor runs init, so the child references exist before any other
 * method is called. clear empties and hides every part so the view can be filled again, while show
 * and hide toggle only the scroll container.
 */
package com.atlassian.mobilekit.module.mediaservices.common.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.atlassian.mobilekit.module.mediaservices.common.R;
import com.atlassian.mobilekit.module.mediaservices.common.model.Size;

/**
 * Styled Dialog View for media services.
 */
public class MediaDialogView extends LinearLayout {

    /**
     * show and hide change only this container's visibility; each part keeps the visibility that
     * the add methods and clear gave it.
     */
    private NestedScrollView container;

    private ImageView icon;
    private TextView textViewTitle;
    private TextView textViewBody;
    private AppCompatButton button1;
    private AppCompatButton button2;

    public MediaDialogView(Context context) {
        super(context);
        init();
    }

    public MediaDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MediaDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // With attachToRoot set to true the layout's children are added to this view and the call
        // returns this view, so the lookups below search this view's own hierarchy.
        View mediaProgressDialog = LayoutInflater.from(getContext()).inflate(R.layout.mediaservices_view_media_dialog, this, true);
        container = mediaProgressDialog.findViewById(R.id.mediaDialogContainer);
        icon = mediaProgressDialog.findViewById(R.id.mediaDialogIcon);
        textViewTitle = mediaProgressDialog.findViewById(R.id.mediaDialogTitle);
        textViewBody = mediaProgressDialog.findViewById(R.id.mediaDialogBody);
        button1 = mediaProgressDialog.findViewById(R.id.mediaDialogButton1);
        button2 = mediaProgressDialog.findViewById(R.id.mediaDialogButton2);
    }

    /**
     * Applies the background, both button themes and both text themes in one pass and returns this
     * view for chaining; the theme itself must not be null, but any nested theme may be null and
     * is then skipped.
     */
    public MediaDialogView withTheme(Theme theme) {
        // -1 marks an unset resource id, so a Theme built only with withButtonTheme leaves the
        // background untouched.
        if (theme.backgroundColor != -1) {
            setBackgroundColor(getContext().getColor(theme.backgroundColor));
        }
        // Both buttons get the same theme here; a per-button theme given later to addButton1 or
        // addButton2 is applied on top of it.
        setButtonTheme(button1, theme.buttonTheme);
        setButtonTheme(button2, theme.buttonTheme);
        setTextTheme(textViewTitle, theme.titleTextTheme);
        setTextTheme(textViewBody, theme.bodyTextTheme);
        return this;
    }

    private void setTextTheme(TextView textView, TextTheme textTheme) {
        if (textView == null || textTheme == null) {
            return;
        }

        if (textTheme.color != -1) {
            textView.setTextColor(getContext().getColor(textTheme.color));
        }

        if (textTheme.lineSpacing != -1) {
            float spacing = getResources().getDimension(textTheme.lineSpacing);
            // The dimension is added as extra pixels with a multiplier of 1, so a 4dp resource on
            // a density-2 screen adds 8 px between lines.
            textView.setLineSpacing(spacing, 1);
        }
    }

    private void setButtonTheme(AppCompatButton button, ButtonTheme buttonTheme) {
        if (button == null || buttonTheme == null) {
            return;
        }

        if (buttonTheme.buttonColor != -1) {
            int color = getContext().getColor(buttonTheme.buttonColor);
            // MULTIPLY tints the button's existing background drawable, so white areas take
            // exactly the given color and darker areas stay darker; the button must already have a
            // background.
            button.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }

        if (buttonTheme.buttonTextColor != -1) {
            button.setTextColor(getContext().getColor(buttonTheme.buttonTextColor));
        }
    }

    private String getString(@StringRes int string) {
        return getContext().getString(string);
    }

    //icon methods

    public void addIcon(@DrawableRes int drawable) {
        // A null size leaves the icon at its current layout size.
        addIcon(drawable, null);
    }

    public void addIcon(@DrawableRes int drawable, @Nullable Size size) {
        addIcon(getContext().getDrawable(drawable), size);
    }

    /**
     * The icon is made visible on every call, even when the drawable is null.
     */
    public void addIcon(Drawable drawable, @Nullable Size size) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(View.VISIBLE);

        if (size == null) {
            return;
        }

        // The icon's layout params must be LinearLayout params or absent; when absent, new ones
        // are built from the size, otherwise width and height are overwritten in place, both in
        // pixels.
        LayoutParams params = (LayoutParams) icon.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(size.getWidth(), size.getHeight());
        } else {
            params.width = size.getWidth();
            params.height = size.getHeight();
        }
        icon.setLayoutParams(params);
    }

    //title methods

    public void addTitle(@StringRes int title) {
        addTitle(getString(title));
    }

    public void addTitle(String title) {
        // The title stays visible until clear hides it again; a later call only replaces the text.
        textViewTitle.setText(title);
        textViewTitle.setVisibility(View.VISIBLE);
    }

    //body methods


    public void addBody(@StringRes int body) {
        addBody(getString(body));
    }

    public void addBody(String body) {
        textViewBody.setText(body);
        textViewBody.setVisibility(View.VISIBLE);
    }

    //button methods

    public void addButton1(@StringRes int title, View.OnClickListener onClickListener) {
        addButton1(title, onClickListener, null);
    }

    /**
     * A null buttonTheme is skipped by setButtonTheme, so the colors from an earlier withTheme
     * stay on the button.
     */
    public void addButton1(@StringRes int title, View.OnClickListener onClickListener, @Nullable ButtonTheme buttonTheme) {
        addButton(button1, title, onClickListener, buttonTheme);
    }

    public void addButton2(@StringRes int title, View.OnClickListener onClickListener) {
        addButton2(title, onClickListener, null);
    }

    public void addButton2(@StringRes int title, View.OnClickListener onClickListener, @Nullable ButtonTheme buttonTheme) {
        addButton(button2, title, onClickListener, buttonTheme);
    }

    private void addButton(AppCompatButton button, @StringRes int title, View.OnClickListener onClickListener, @Nullable ButtonTheme buttonTheme) {
        // Text, listener and visibility are set before the theme, so a null theme still leaves a
        // working, visible button.
        button.setText(title);
        button.setOnClickListener(onClickListener);
        button.setVisibility(View.VISIBLE);
        setButtonTheme(button, buttonTheme);
    }

    //general methods

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    /**
     * Resets every part to empty and GONE and drops both button listeners; colors, line spacing
     * and icon size applied earlier are not reset.
     */
    public void clear() {
        icon.setImageDrawable(null);
        icon.setVisibility(View.GONE);
        textViewTitle.setText(null);
        textViewTitle.setVisibility(View.GONE);
        textViewBody.setText(null);
        textViewBody.setVisibility(View.GONE);
        button1.setText(null);
        button1.setOnClickListener(null);
        button1.setVisibility(View.GONE);
        button2.setText(null);
        button2.setOnClickListener(null);
        button2.setVisibility(View.GONE);
    }

    /**
     * Builder of resource ids for withTheme; the background starts at -1 and the nested themes at
     * null, and each of these means "leave unchanged".
     */
    public static class Theme {
        private int backgroundColor = -1;
        private ButtonTheme buttonTheme;
        private TextTheme bodyTextTheme;
        private TextTheme titleTextTheme;

        public Theme() {
        }

        public Theme withBackgroundColor(@ColorRes int color) {
            this.backgroundColor = color;
            return this;
        }

        public Theme withButtonTheme(ButtonTheme buttonTheme) {
            this.buttonTheme = buttonTheme;
            return this;
        }

        public Theme withBodyTheme(TextTheme textTheme) {
            this.bodyTextTheme = textTheme;
            return this;
        }

        public Theme withTitleTheme(TextTheme textTheme) {
            this.titleTextTheme = textTheme;
            return this;
        }


    }

    /**
     * Color and line spacing hold resource ids, not resolved values; -1 in either means
     * setTextTheme skips it.
     */
    public static class TextTheme {
        private int color = -1;
        private int lineSpacing = -1;

        public TextTheme() {
        }

        public TextTheme withColor(@ColorRes int color) {
            this.color = color;
            return this;
        }

        public TextTheme withLineSpacing(@DimenRes int lineSpacing) {
            this.lineSpacing = lineSpacing;
            return this;
        }
    }

    /**
     * Both fields are color resource ids that are resolved only when applied; -1 means
     * setButtonTheme skips that property.
     */
    public static class ButtonTheme {
        private int buttonColor = -1;
        private int buttonTextColor = -1;

        public ButtonTheme() {
        }

        public ButtonTheme withButtonColor(@ColorRes int color) {
            this.buttonColor = color;
            return this;
        }

        public ButtonTheme withButtonTextColor(@ColorRes int color) {
            this.buttonTextColor = color;
            return this;
        }
    }
}
