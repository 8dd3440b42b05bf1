/*
 * An abstract text view that turns HTML markup into styled text with AtlasHtml, and the view
 * itself supplies the mention, image and link settings for that conversion. When
 * convertAsynchronously() is false, setText converts on the calling thread. When it is true,
 * setText shows the subclass's placeholder and pushes the raw text onto a BehaviorSubject. A
 * subscription made only while the view is attached converts the latest value on getScheduler()
 * and applies it on the main thread. A newer setText or a detach cancels a render in progress, and
 * re-attaching resumes one that is still pending. Failures in either mode end in
 * doOnConversionError, which logs the error and shows the subclass's error text.
 */
package com.atlassian.mobilekit.infrastructure.html;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.atlassian.mobilekit.module.atlaskit.staging.AtlasHtmlMovementMethod;
import com.atlassian.mobilekit.module.atlaskit.staging.HorizontalScrollManager;
import com.atlassian.mobilekit.module.atlaskit.staging.TableConfig;
import com.atlassian.mobilekit.module.atlaskit.staging.span.ClickableImageSpan;
import com.atlassian.mobilekit.module.atlaskit.staging.span.MentionSpan;
import com.atlassian.mobilekit.module.atlaskit.staging.span.OverridableUrlSpan;
import com.jakewharton.rxbinding.view.RxView;

import org.xml.sax.Attributes;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Text view that renders HTML markup through {@link AtlasHtml}.
 *
 * Adds some optional functionality:
 *
 * <ul>
 * <li>Asynchronous rendering via RxJava</li>
 * <li>Self mention checks with {@link AtlasHtml.MentionConfig}</li>
 * </ul>
 */
public abstract class MarkupView extends AppCompatTextView implements AtlasHtml.MentionConfig, AtlasHtml.ImageConfig,
        AtlasHtml.LinkConfig {

    private final static String TAG = MarkupView.class.getSimpleName();

    private MentionSpan.OnMentionClickListener mentionClickListener;
    private ClickableImageSpan.OnImageClickListener imageClickListener;
    private OverridableUrlSpan.OnLinkClickListener linkClickListener;
    private TableConfig tableConfig;
    private HorizontalScrollManager scrollManager;
    /**
     * The active render subscription. It is null when no render has been started since the last
     * detach, and onAttachedToWindow uses that to decide whether to resume.
     */
    private Subscription textSub;
    /**
     * Holds the latest pending (text, type) request, or null once that request has been rendered;
     * a BehaviorSubject replays this value to each new subscriber.
     */
    private BehaviorSubject<Pair<CharSequence, BufferType>> textUpdates;

    /**
     * @param context Used for instantiating views
     * @param attrs XML attributes
     */
    public MarkupView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context     Used for instantiating views
     * @param attrs       XML attributes
     * @param defStyleAttr attr
     */
    public MarkupView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // allowHorizontalScrolling() runs here, inside the superclass constructor chain, so an
        // override cannot rely on its own subclass's fields being set yet.
        this.setMovementMethod(new AtlasHtmlMovementMethod(ViewConfiguration.get(context)));
        this.setHorizontallyScrolling(allowHorizontalScrolling());
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        // In async mode the placeholder shows at once, and the request stays in textUpdates until
        // an attached subscription picks it up.
        if(convertAsynchronously()) {
            super.setText(getPlaceholderText(text, type), type);
            updateText(text, type);
            // Pushing the new value has already ended any earlier render through
            // terminateRendering, so this call starts a fresh render for the new value.
            takeLastTextUpdate();
        } else {
            try {
                // The raw text is converted right away; any exception is wrapped with its text and
                // type so the error handler can build the error text.
                super.setText(convertFromHtml(text), type);
            } catch(Exception e) {
                doOnConversionError(new ConversionFailed(e, text, type));
            }
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Drawables pass an absolute uptime, so it is turned into a delay: a when of now + 16 ms
        // becomes postDelayed(what, 16).
        this.postDelayed(what, when - SystemClock.uptimeMillis());
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        this.removeCallbacks(what);
    }

    @Override
    public boolean isSelf(String mentionHandle) {
        String userHandle = getUserHandle();
        // A null user handle matches no mention, and the comparison ignores case, so "Alice"
        // matches "alice".
        return userHandle != null && userHandle.equalsIgnoreCase(mentionHandle);
    }

    @Override
    public MentionSpan.OnMentionClickListener getMentionClickListener() {
        return mentionClickListener;
    }

    @Override
    public ClickableImageSpan.OnImageClickListener getImageClickListener() {
        return imageClickListener;
    }

    @Override
    public OverridableUrlSpan.OnLinkClickListener getLinkClickListener() {
        return linkClickListener;
    }

    @Override
    public boolean isClickable(String tag, Attributes attributes) {
        String klass = attributes.getValue("class");
        // Elements with no class are clickable; a class such as "emoticon big" contains
        // "emoticon", so it returns false.
        return klass == null || !klass.contains("emoticon");
    }

    @Override
    public String getMentionClass() {
        return "user-hover";
    }

    @Override
    public String getMentionHandleAttribute() {
        return "rel";
    }

    @Override
    public abstract AtlasHtml.ImageGetter getImageGetter();

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The scroll manager gets the first chance at each touch and, when it reports true, the
        // event stops here.
        if(allowHorizontalScrolling() && scrollManager.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        // A new scroll manager is created on every attach, because detach sets the field to null.
        scrollManager = new HorizontalScrollManager(this);
        super.onAttachedToWindow();

        // Resumes a request that arrived while detached, or one that a detach cancelled; when
        // nothing is pending, the replayed null is filtered out.
        if(textSub == null && convertAsynchronously()) {
            takeLastTextUpdate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the listeners and the scroll manager and ends any render, so no result is applied
        // while the view is detached.
        mentionClickListener = null;
        scrollManager = null;
        imageClickListener = null;
        if (textSub != null) {
            textSub.unsubscribe();
        }
        textSub = null;
        super.onDetachedFromWindow();
    }

    public void setMentionClickListener(MentionSpan.OnMentionClickListener mentionClickListener) {
        this.mentionClickListener = mentionClickListener;
    }

    public void setImageClickListener(ClickableImageSpan.OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setLinkClickListener(OverridableUrlSpan.OnLinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }

    public void setTableConfig(TableConfig tableConfig) {
        this.tableConfig = tableConfig;
    }

    /**
     * HTML conversion runs on this scheduler, which is the IO scheduler unless overridden.
     */
    protected Scheduler getScheduler() {
        return Schedulers.io();
    }

    /**
     * @param text raw html text to render
     * @param type the buffer type
     */
    private void updateText(CharSequence text, BufferType type) {
        initTextUpdatesIfNeeded();

        textUpdates.onNext(new Pair<>(text, type));
    }

    /**
     * @param raw html text to render
     * @return fully rendered version of the input text
     */
    protected Spanned convertFromHtml(CharSequence raw) {
        // The text goes in as a plain string; this view serves as mention, image and link config,
        // and tableConfig stays null unless it has been set.
        return AtlasHtml.fromHtml(String.valueOf(raw), this, this, tableConfig, this);
    }

    private void takeLastTextUpdate() {
        // When detached, nothing is subscribed; the request waits in textUpdates for
        // onAttachedToWindow.
        if(ViewCompat.isAttachedToWindow(this)) {
            // The chain converts off the main thread, delivers on the main thread, and is cut
            // short by a detach or a newer request.
            textSub = fromHtml()
                    .subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(terminateRendering())
                    .subscribe(
                            new Action1<Pair<CharSequence, BufferType>>() {
                                @Override
                                public void call(Pair<CharSequence, BufferType> html) {
                                    MarkupView.super.setText(html.first, html.second);
                                    // Marking the request as consumed keeps a later re-attach from
                                    // rendering the same text a second time.
                                    textUpdates.onNext(null);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    doOnConversionError(throwable);
                                }
                            }
                    );
        }
    }

    /**
     * Only the simple class name of the failure is logged, with a placeholder exception. A
     * ConversionFailed also supplies the original text and type for the error text; any other
     * throwable leaves both null.
     */
    private void doOnConversionError(Throwable throwable) {
        CharSequence text = null;
        BufferType type = null;
        if(throwable instanceof ConversionFailed) {
            ConversionFailed t = (ConversionFailed) throwable;
            Sawyer.safe.wtf(TAG, new RuntimeException("Dummy exception, real exception name in message."),
                    "text conversion failed: %s", t.getCause().getClass().getSimpleName());
            text = ((ConversionFailed) throwable).getText();
            type = ((ConversionFailed) throwable).getType();
        } else {
            Sawyer.safe.wtf(TAG, new RuntimeException("Dummy exception, real exception name in message."),
                    "text conversion failed: %s", throwable.getClass().getSimpleName());
        }
        super.setText(getConversionErrorText(text, type), type);
    }

    private Observable<Pair<CharSequence, BufferType>> fromHtml() {
        initTextUpdatesIfNeeded();

        // first() takes only the value current at subscription time, so each subscription renders
        // at most one request and then completes.
        return textUpdates
                .first()
                .filter(new Func1<Pair<CharSequence, BufferType>, Boolean>() {
                    @Override
                    public Boolean call(Pair<CharSequence, BufferType> update) {
                        // A null means the last request was already rendered, so there is nothing
                        // to convert.
                        return update != null;
                    }
                })
                .map(new Func1<Pair<CharSequence, BufferType>, Pair<CharSequence, BufferType>>() {
                    @Override
                    public Pair<CharSequence, BufferType> call(Pair<CharSequence, BufferType> params) {
                        // String.valueOf unboxes spannables into plain text
                        try {
                            Spanned spanned = convertFromHtml(String.valueOf(params.first));
                            return new Pair<>(spanned, params.second);
                        } catch (Throwable t) {
                            //wrap the exception to carry the original text and type
                            throw new ConversionFailed(t, params.first, params.second);
                        }
                    }
                });
    }

    private void initTextUpdatesIfNeeded() {
        // Created lazily, so whichever of updateText or fromHtml runs first makes the subject.
        if (textUpdates == null) {
            textUpdates = BehaviorSubject.create();
        }
    }

    private Observable.Transformer<Pair<CharSequence, BufferType>, Pair<CharSequence, BufferType>> terminateRendering() {
        // When either a new render request is received, or the view is detached, toss any in-progress render
        return new Observable.Transformer<Pair<CharSequence, BufferType>, Pair<CharSequence, BufferType>>() {
            @Override public Observable<Pair<CharSequence, BufferType>> call(Observable<Pair<CharSequence, BufferType>> observable) {
                return observable
                        .takeUntil(RxView.detaches(MarkupView.this).subscribeOn(AndroidSchedulers.mainThread()))
                        .takeUntil(textUpdates.skip(1));
            }
        };
    }

    /**
     * Shown in async mode while conversion runs; it receives the raw text and buffer type.
     */
    protected abstract CharSequence getPlaceholderText(CharSequence text, BufferType type);

    /**
     * Shown after a failed conversion; text and type are null when the failure was not a
     * ConversionFailed.
     */
    protected abstract CharSequence getConversionErrorText(CharSequence text, BufferType type);

    protected boolean allowHorizontalScrolling() {
        return true;
    }

    public abstract String getUserHandle();

    /**
     * Chooses at each setText and attach between background rendering and synchronous conversion.
     */
    public abstract boolean convertAsynchronously();

    /**
     * Wraps a conversion failure together with the input text and buffer type, so the error
     * handler can pass them to getConversionErrorText.
     */
    private static class ConversionFailed extends RuntimeException {

        private final CharSequence text;
        private final BufferType type;

        private ConversionFailed(Throwable cause, CharSequence text, BufferType type) {
            super(cause);
            this.text = text;
            this.type = type;
        }

        public CharSequence getText() {
            return text;
        }

        public BufferType getType() {
            return type;
        }
    }
}
