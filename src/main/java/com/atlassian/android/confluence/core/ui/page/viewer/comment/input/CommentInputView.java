/*
 * Provides the comment composer: a text field with a mention button and a post button that slide
 * in from the right when the field is touched, and slide back out when the field is empty and the
 * back key or the presenter asks. Each edit sets whether the post button is enabled. A tap on it
 * turns mention spans into comment XML for the injected presenter, which calls back through
 * showLoading, hideLoading, resetTextInput and the show and hide action methods. A typeahead
 * service wraps a mention typeahead fed by a refreshable mention provider. It is attached and
 * detached with the window, and the presenter is unbound on detach.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.input;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.atlassian.android.common.app.utils.SystemUtils;
import com.atlassian.android.common.app.utils.ViewUtils;
import com.atlassian.android.confluence.core.databinding.CommentInputBinding;
import com.atlassian.android.confluence.core.model.model.comment.Comment;
import com.atlassian.android.confluence.core.model.provider.user.RefreshableMentionProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity;
import com.atlassian.android.confluence.core.ui.page.viewer.di.WindowProvider;
import com.atlassian.android.confluence.core.util.MentionUtils;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.android.confluence.core.utils.Refreshable;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.elements.typeahead.TypeaheadService;
import com.atlassian.mobilekit.module.mentions.MentionTypeahead;

public class CommentInputView extends FrameLayout
                              implements OnBackKeyListener, CommentInputPresenter.ICommentInputView, Refreshable {

    private static final String TAG = StringUtils.trimTag(CommentInputView.class.getSimpleName());

    /**
     * Package-private so the members injector can assign it during construction. It is handed this
     * view with setView at the very end of the constructor.
     */
    CommentInputPresenter presenter;
    MentionServiceFactory mentionServiceFactory;
    /**
     * Supplies the window used to wait for the keyboard. When it returns null, showCommentAction
     * skips that wait.
     */
    WindowProvider windowProvider;

    /**
     * Comment actions visibility animation duration.
     */
    private static final int COMMENT_ACTIONS_ANIM_DURATION_MS = 300;

    private RelativeLayout commentInputRl;
    private ImageView mentionIv;
    private AppCompatImageView postCommentIv;
    private SelectionAwareEditText postCommentEt;
    private ProgressBar postCommentPb;

    private MentionTypeahead mentionTypeahead;
    private TypeaheadService typeaheadService;
    /**
     * Created from the injected factory and read by the mention typeahead, so refresh() reloads
     * the same source the suggestions come from.
     */
    private RefreshableMentionProvider refreshableMentionProvider;

    public CommentInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the injected fields stay null until inject runs, so the provider, typeahead
     * and presenter binding come after it. setListeners can run earlier because its lambdas touch
     * the presenter only when clicked.
     */
    public CommentInputView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final CommentInputBinding binding =
                CommentInputBinding.inflate(LayoutInflater.from(context), this);
        commentInputRl = binding.commentInputRl;
        mentionIv = binding.mentionIv;
        postCommentIv = binding.postCommentIv;
        postCommentEt = binding.postCommentEt;
        postCommentPb = binding.postCommentPb;

        // Set listeners
        setListeners();

        ViewPageActivity.getViewPageComponentFrom(context).inject(this);

        postCommentEt.addOnKeyListener(this);
        refreshableMentionProvider = mentionServiceFactory.createProvider();
        mentionTypeahead = new MentionTypeahead(postCommentEt.getContext(), postCommentEt, refreshableMentionProvider, null);

        typeaheadService = new TypeaheadService.Builder(postCommentEt)
                .register(mentionTypeahead)
                .build();

        // Bound last, so any immediate callback from the presenter finds every view field already
        // assigned.
        presenter.setView(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListeners() {
        // Any touch on the field reveals the actions. Returning false leaves the touch unconsumed,
        // so the edit text still receives it as usual.
        postCommentEt.setOnTouchListener((v, event) -> {
            showCommentAction(true);
            return false;
        });

        // Inserts the mention trigger symbol and reveals the actions, which also moves focus to
        // the field.
        mentionIv.setOnClickListener(v -> {
            insertMention();
            showCommentAction(true);
        });

        postCommentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear in resetTextInput. The post button is
                // therefore enabled exactly when Comment.isValidCommentBody accepts the current
                // text, and shown disabled otherwise.
                if (Comment.isValidCommentBody(s.toString())) {
                    postCommentIv.setImageResource(R.drawable.ic_post_normal);
                    postCommentIv.setEnabled(true);
                } else {
                    postCommentIv.setImageResource(R.drawable.ic_post_disabled);
                    postCommentIv.setEnabled(false);
                }
            }
        });

        // Mention spans in the text are serialized into comment XML before the presenter receives
        // it.
        postCommentIv.setOnClickListener(
                v -> presenter.requestPostComment(MentionUtils.mentionSpansToCommentXml(postCommentEt.getText()))
        );
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The typeahead follows the window lifecycle: attached here, and detached in
        // onDetachedFromWindow together with the presenter dropping this view.
        typeaheadService.attachToEditor(postCommentEt);
    }

    @Override
    protected void onDetachedFromWindow() {
        typeaheadService.detach();
        presenter.clearView();
        super.onDetachedFromWindow();
    }

    @Override public boolean onBackKey(View v, int keyCode, KeyEvent event) {
        // The mention typeahead gets the back key first. The actions are slid away only if it did
        // not handle the key and the field is empty. The return value reflects only the typeahead,
        // so hiding the actions does not consume the key.
        boolean handled = mentionTypeahead.onBackKey();
        if (!handled && isCommentActionCanBeHidden()) {
            hideCommentAction(true);
        }
        return handled;
    }

    @Override public void showLoading() {
        // Swaps the post button for the progress bar, which shares its space, and dismisses the
        // keyboard. hideLoading only hides the bar; the post button comes back when
        // showCommentAction or hideCommentAction runs.
        postCommentPb.setVisibility(View.VISIBLE);
        postCommentIv.setVisibility(View.GONE);
        SystemUtils.hideSoftKeyboard(postCommentEt);
    }

    @Override public void hideLoading() {
        postCommentPb.setVisibility(View.GONE);
    }

    @Override public void resetTextInput() {
        // The empty text fires the text watcher, which disables the post button, and it makes
        // isCommentActionCanBeHidden true.
        postCommentEt.setText("");
    }

    @Override public void hideCommentAction(final boolean animate) {
        // Does nothing while the field holds any text. The work waits for the pre-draw pass so the
        // post button's width and margin are measured.
        if (isCommentActionCanBeHidden()) {
            ViewUtils.onPreDraw(postCommentIv, () -> {
                // Ensure the post button is visible as the processing indicator shares that space.
                postCommentIv.setVisibility(VISIBLE);
                postCommentPb.setVisibility(GONE);

                MarginLayoutParams layoutParams = (MarginLayoutParams) postCommentIv.getLayoutParams();
                // Slide the actions out from the right so that they are invisible.
                translateCommentActions(postCommentIv.getWidth() + layoutParams.rightMargin, animate);
                // Focus is dropped once the actions go away; showCommentAction requests it again.
                postCommentEt.clearFocus();
            });
        }
    }

    @Override
    public void refresh() {
        refreshableMentionProvider.refresh();
    }

    @Override
    public void showCommentAction(final boolean animate) {
        // Puts both icons back at offset 0 right away, then repeats the same reset in the callback
        // given to SystemUtils.runWithKeyboard. When the provider has no window, only the first
        // pass runs.
        postCommentEt.requestFocus();
        postCommentIv.setVisibility(VISIBLE);
        postCommentPb.setVisibility(GONE);
        translateCommentActions(0, animate);

        Window window = windowProvider.getWindow();
        if (window != null) {
            SystemUtils.runWithKeyboard(window, postCommentEt, () -> {
                // Ensure the post button is visible as the processing indicator shares that space.
                postCommentIv.setVisibility(VISIBLE);
                postCommentPb.setVisibility(GONE);
                translateCommentActions(0, animate);
            });
        }
    }

    public void insertMention() {
        // Fully qualified because the simple name MentionUtils is already imported from another
        // package. This helper inserts the mention symbol into the field.
        com.atlassian.android.common.commentui.utils.MentionUtils.insertMentionSymbol(postCommentEt);
    }

    public void showCommentInput() {
        // Starts the container transparent and pushed down by its own height. After a 100 ms delay
        // it slides up over 500 ms with a slight overshoot while fading in. If it has not been
        // laid out yet its height is 0, so only the fade shows.
        commentInputRl.setVisibility(View.VISIBLE);
        commentInputRl.setAlpha(0);
        commentInputRl.setTranslationY(commentInputRl.getHeight());
        commentInputRl.animate()
                .translationY(0)
                .alpha(1f)
                .setDuration(500)
                .setStartDelay(100)
                .setInterpolator(new OvershootInterpolator(1f));

    }

    private boolean isCommentActionCanBeHidden() {
        // True for null or zero-length text, so the actions stay out while anything at all is
        // typed, whitespace included.
        return TextUtils.isEmpty(postCommentEt.getText());
    }

    private void translateCommentActions(float translationXVal, boolean animate) {
        // Moves the mention and post icons together to one horizontal offset: 0 is their resting
        // place and positive values shift them right. With animate false the duration is 0, so
        // they jump to the target once the set starts.
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator mentionAnimator = ObjectAnimator
                .ofFloat(mentionIv, View.TRANSLATION_X, translationXVal)
                .setDuration(animate ? COMMENT_ACTIONS_ANIM_DURATION_MS : 0);

        ObjectAnimator postCommentAnimator = ObjectAnimator
                .ofFloat(postCommentIv, View.TRANSLATION_X, translationXVal)
                .setDuration(animate ? COMMENT_ACTIONS_ANIM_DURATION_MS : 0);

        animatorSet.playTogether(mentionAnimator, postCommentAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }
}
