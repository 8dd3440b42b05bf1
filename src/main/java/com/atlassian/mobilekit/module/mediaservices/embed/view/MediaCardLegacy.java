package com.atlassian.mobilekit.module.mediaservices.embed.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaData;
import com.atlassian.mobilekit.module.mediaservices.common.model.Size;
import com.atlassian.mobilekit.module.mediaservices.embed.R;
import com.atlassian.mobilekit.module.mediaservices.embed.implementation.MediaFileCardImplementation;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.MediaCardRenderable;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.MediaCardViewModel;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.action.MediaCardAction;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.action.MediaCardActions;

import java.util.List;

/**
 * Base class of all Media card components that load Atlassian cloud media files.
 *
 * The responsibility of this component is to handle the following:
 * ------------------------------------------------------------
 *   1. When user clicks on current card perform primary action if available on the card configured via viewModel
 *   2. If long click enabled then perform secondary action
 *   3. On attach add the view provided as an OnAttachStateChangeListener.
 *   4. implement {@link MediaCardRenderable} (view delegation)
 */
public abstract class MediaCardLegacy extends CardView
    implements MediaCardRenderable, View.OnLongClickListener, View.OnClickListener {


  /**
   * Stays null until a subclass builds it in setViewModel, so every use in this class either
   * checks for null or follows a check.
   */
  protected MediaFileCardImplementation implementation;

  /**
   * Holds the media item id if provided.
   */
  private String itemId;

  /**
   * Main view of this card.
   */
  protected View view;

  /**
   * The maximum width of this card.
   * Default: -1 (unset)
   */
  protected int maxCardWidth = -1;

  /**
   * Flag to check if the card image is loaded or not.
   */
  private boolean finishedLoading = false;

  /**
   * Handles touch events and fires the card actions (defined by the given {@link MediaCardViewModel}).
   */
  private TouchEventHandler touchEventHandler = new TouchEventHandler();

  /**
   * All constructors lead to the five-argument one; any argument not given is passed on as null,
   * or 0 for defStyle.
   */
  public MediaCardLegacy(Context context) {
    this(context, (Size) null);
  }

  public MediaCardLegacy(Context context, Object invoker) {
    this(context, (Size) null, invoker);
  }

  public MediaCardLegacy(Context context, Size size) {
    this(context, size, null);
  }

  /**
   * constructor
   *
   * @param context used to inflate the view.
   * @param size sets the given size.
   * @param invoker is used by consumer apps to identify who triggered the action.
   */
  public MediaCardLegacy(Context context, Size size, Object invoker) {
    this(context, null, size, invoker);
  }

  public MediaCardLegacy(Context context, AttributeSet attrs) {
    this(context, attrs, null, null);
  }

  public MediaCardLegacy(Context context, AttributeSet attrs, Object invoker) {
    this(context, attrs, null, invoker);
  }

  public MediaCardLegacy(Context context, AttributeSet attrs, Size size) {
    this(context, attrs, size, null);
  }

  public MediaCardLegacy(Context context, AttributeSet attrs, Size size, Object invoker) {
    this(context, attrs, 0, size, invoker);
  }

  /**
   * constructor
   *
   * @param context used to inflate the view.
   * @param attrs used to read layout style.
   * @param defStyle used to read layout style.
   */
  public MediaCardLegacy(Context context, AttributeSet attrs, int defStyle) {
    this(context, attrs, defStyle, null, null);
  }

  public MediaCardLegacy(Context context, AttributeSet attrs, int defStyle, Object invoker) {
    this(context, attrs, defStyle, null, invoker);
  }

  public MediaCardLegacy(Context context, AttributeSet attrs, int defStyle, Size size) {
    this(context, attrs, defStyle, size, null);
  }

  /**
   * constructor
   *
   * @param context used to inflate the view.
   * @param attrs used to read layout style.
   * @param defStyle used to read layout style.
   * @param size sets the given size.
   * @param invoker is used by consumer apps to identify who triggered the action.
   */
  public MediaCardLegacy(Context context, AttributeSet attrs, int defStyle, Size size, Object invoker) {
    super(context, attrs, defStyle);
    // Runs from the constructor, so the subclass hooks are called before subclass field
    // initializers run. A subclass field with an initializer would overwrite whatever a hook
    // assigned to it.
    init(size, attrs, invoker);
  }

  /**
   * Inits the Media Card with the given {@link Size} and configuration.
   *
   * @param size sets the given size.
   * @param attr used to read layout style.
   * @param invoker is used by consumer apps to identify who triggered the action.
   */
  private void init(Size size, AttributeSet attr, Object invoker) {
    // Hook order is fixed: onPreInit, the styled attributes, onInit, layout inflation, then
    // onPostInit.
    onPreInit(attr, invoker);
    if (attr != null) {
      TypedArray ta = getContext().getTheme().obtainStyledAttributes(
          attr,
          R.styleable.MediaCardLegacy,
          0, 0);

      int cardWidth;
      try {
        // -1 marks the attribute as absent. getDimension returns pixels as a float, and the cast
        // truncates it, e.g. 120.7 becomes 120.
        cardWidth = (int) ta.getDimension(R.styleable.MediaCardLegacy_maxCardWidth, -1);
      } finally {
        // Recycled in finally, so the TypedArray is released even if the read throws.
        ta.recycle();
      }

      // maxCardWidth is changed only when the attribute is set, so it keeps -1 (unset) otherwise.
      if (cardWidth != -1) {
        maxCardWidth = cardWidth;
      }
    }
    onInit();
    touchEventHandler = new TouchEventHandler();
    // Clickable makes super.onTouchEvent consume ACTION_DOWN. Without that the view would get no
    // later events, and neither the tap, the long press nor the highlight reset would fire.
    setLongClickable(true);
    setClickable(true);
    if (null != size) {
      // A given size fixes the card's layout params in pixels.
      setLayoutParams(new FrameLayout.LayoutParams(size.getWidth(), size.getHeight()));
    }

    final int layout = getLayout();
    // A layout of 0 ends init early: view stays null, no listeners are registered and onPostInit
    // is not called.
    if (layout == 0) {
      return;
    }

    // A hook may already have set view, and then no inflation takes place.
    if (null == view) {
      view = inflateView(layout);
    }

    // Goes through super because this class's own setters discard any listener passed to them.
    super.setOnClickListener(this);
    super.setOnLongClickListener(this);

    onPostInit();
  }


  @Override
  public void setOnAttachStateListener(View.OnAttachStateChangeListener onAttachStateChangeListener) {
    // view is whatever inflateView returned. With attachToRoot it is this card, not the inflated
    // child.
    view.addOnAttachStateChangeListener(onAttachStateChangeListener);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // The gesture detector sees every event before the default click handling.
    touchEventHandler.handleEvent(ev);
    return super.onTouchEvent(ev);
  }

  @Override
  public void onClick(View v) {
    /**
     *  Clicks are handled via a gesture detector {@link TouchEventHandler}
     */
  }

  @Override
  public void setOnClickListener(View.OnClickListener l) {
    /**
     *  Ignore original listener as this will be handled via a gesture detector {@link TouchEventHandler}
     */
  }

  @Override
  public boolean onLongClick(View v) {
    // Returning true marks the long press as handled, which gives haptic feedback and drops the
    // click on release. It is false only when there are no secondary actions.
    if (!isLongClickEnabled()) {
      return false;
    }
    return true;
  }

  @Override
  public void setOnLongClickListener(View.OnLongClickListener l) {
    /**
     *  Ignore original listener as this will be handled via a gesture detector {@link TouchEventHandler}
     */
  }

  /**
   * Initialize the inflated view.
   * @param resLayout will be inflated.
   * @return the inflated {@link View}
   */
  protected View inflateView(@LayoutRes int resLayout) {

    // first clear previous views if any
    removeAllViews();

    // inflate new view
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // With attachToRoot set to true, inflate returns the root, so view becomes this card.
    return view = inflater.inflate(resLayout, this, true);
  }



  @Override
  @UiThread
  @CallSuper
  public void clear() {
    // Resetting the flag makes shouldRefreshData ask for a reload even for the same item id.
    finishedLoading = false;
  }

  /**
   * Make this card behave as selected card.
   * @param isSelected towards highlight status
   */
  private void toggleHighlight(boolean isSelected) {
    if (implementation == null) {
      return;
    }
    implementation.onToggleHighlight(isSelected);
  }

  @Override
  public void updateCardViewModel(@NonNull MediaCardViewModel viewModel) {
    // The first model creates the implementation. Later models update the existing one in place.
    if (null == implementation) {
      setCardViewModel(viewModel);
    } else {
      implementation.updateViewModel(viewModel);
    }
  }

  @Override
  public void setCardViewModel(@NonNull MediaCardViewModel viewModel) {
    // clear runs first, so a subclass clear still sees the previous implementation before
    // setViewModel replaces it.
    clear();
    setViewModel(viewModel);
  }

  @Override
  public Context getCardContext() {
    return getContext();
  }

  /**
   * Set the media type associated to the given media item.
   * @param mediaType sets the file type.
   */
  @MainThread
  protected abstract void setMediaItemType(@NonNull MediaData.Type mediaType);

  @Override
  public void setItemType(@NonNull MediaData.Type mediaType) {
    setMediaItemType(mediaType);
  }

  /**
   * Implements initialization logic before inflating the view. Methods onInit() will be called next.
   * @param attributeSet the resources to read from.
   * @param invoker a unique identity that represents this card.
   */
  @MainThread
  protected abstract void onPreInit(AttributeSet attributeSet, Object invoker);

  /**
   * Implements initialization logic before inflating the view.
   */
  @MainThread
  protected abstract void onInit();

  /**
   * Calls on the view creation completed i.e
   * all view resources created and added.
   */
  @MainThread
  protected abstract void onPostInit();

  /**
   * Get the layout used to inflate the current view of this component.
   * @return A Layout resource identifier
   */
  @LayoutRes
  protected abstract int getLayout();

  /**
   * Set the MediaCard model with the rendering data. The implementation should update the views
   * have the view size.
   * @param viewModel the card support model.
   */
  @MainThread
  protected abstract void setViewModel(@NonNull MediaCardViewModel viewModel);

  /**
   * Gets the primary and secondary actions according the ones provided by the implementation via {@link MediaCardViewModel}.
   * @return get action according to current view model otherwise empty.
   */
  private MediaCardActions getActions() {
    if (implementation == null) {
      return null;
    }
    return implementation.getCardActions();
  }

  /**
   * Trigger primary action if at least one of the primary actions exist
   * @param x coordinate in case the actions should be displayed as a pop up menu
   * @param y coordinate in case the actions should be displayed as a pop up menu
   */
  private void primaryActions(float x, float y) {
    MediaCardActions cardActions = getActions();
    if (cardActions == null) {
      return;
    }
    executeActions(cardActions.getPrimaryActions(), cardActions.shouldShowPrimaryAsMenu(), x, y);
  }

  /**
   * Trigger secondary action if at least one of the secondary actions exist
   * @param x coordinate in case the actions should be displayed as a pop up menu
   * @param y coordinate in case the actions should be displayed as a pop up menu
   */
  private void secondaryActions(float x, float y) {
    MediaCardActions cardActions = getActions();
    if (cardActions == null) {
      return;
    }
    // implementation is not null here, because getActions returned a non-null value.
    executeActions(implementation.getCardActions().getSecondaryActions(), cardActions.shouldShowSecondaryAsMenu(), x, y);
  }

  /**
   * If there is one action available it will be triggered immediately unless it needs to be displayed as a menu
   * The menu will be displayed on x,y coordinates
   *
   * @param actions mapped to the current card via {@link MediaCardViewModel}.
   * @param showAsPopUp if true the action is allowed to be displayed as a menu
   * @param x coordinate given to display the menu
   * @param y coordinate given to display the menu
   */
  private void executeActions(@Nullable List<MediaCardAction> actions, boolean showAsPopUp, float x, float y) {
    if (actions != null && !actions.isEmpty()) {
      // Only a single action that is not flagged as a menu runs directly. When showAsPopUp is set,
      // even one action opens a menu.
      if (!showAsPopUp && actions.size() == 1) {
        // trigger directly the single action if it doesn't need to be displayed as light menu
        actions.get(0).getCallback().onAction();
      } else {
        openPopupMenu(actions, x, y);
      }
    }
  }

  /**
   * Add a {@link PopupMenu } as light menu displaying all the given actions provided.
   * @param actions Actions to display as a pop up menu.
   * @param x displacement describing the position of the menu.
   * @param y displacement describing the position of the menu.
   */
  private void openPopupMenu(@NonNull List<MediaCardAction> actions, float x, float y) {

    if (actions == null || actions.isEmpty()) {
      return;
    }

    // create a dummy anchor view used to display the menu
    View anchorView = new View(getCardContext());
    // A 1x1 transparent anchor placed at the touch point makes the PopupMenu open where the user
    // touched. The coordinates are relative to the card.
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, 1);
    anchorView.setLayoutParams(layoutParams);
    anchorView.setBackgroundColor(Color.TRANSPARENT);

    // add the dummy view into the main view
    addView(anchorView);

    anchorView.setX(x);
    anchorView.setY(y);
    // place the menu accordingly to the current touch position (x,y)
    PopupMenu popup = new PopupMenu(getCardContext(), anchorView);
    for (MediaCardAction action : actions) {
      popup.getMenu()
          .add(action.getTitle())
          .setOnMenuItemClickListener(new PopupMenuItemClickListener(action.getCallback()));
    }

    // Every menu adds its own anchor, and dismissing the menu removes it again, so anchors do not
    // pile up in the card.
    popup.setOnDismissListener(v -> {
      // remove the dummy anchor view
      removeView(anchorView);

    });
    popup.show();
  }


  /**
   * Check if the secondary actions are available, otherwise no long click triggered.
   * @return if long click is enabled.
   */
  private boolean isLongClickEnabled() {
    MediaCardActions cardActions = getActions();
    if (cardActions == null) {
      return false;
    }
    List<MediaCardAction> actions = cardActions.getSecondaryActions();
    // A null or empty secondary list turns long press off.
    return (actions != null && !actions.isEmpty());
  }


  @Override
  public boolean shouldRefreshData(String newItemId) {
    // No item id yet means the data must always load.
    if (null == itemId) {
      return true;
    }
    // For the same id, a reload is needed only while loading has not finished.
    if (itemId.equals(newItemId)) {
      return !finishedLoading;
    }
    // A different id, null included, clears the card. itemId itself changes only through
    // setItemId.
    clear();
    return true;
  }

  @Override
  public void setFinishedLoading(boolean finishedLoading) {
    this.finishedLoading = finishedLoading;
  }

  @Override
  public void setItemId(String itemId) {
    this.itemId = itemId;
  }

  /**
   * enables the item loading animation.
   */
  @UiThread
  protected void enableLoadingAnimation(ImageView imageView) {
    if (imageView == null) {
      return;
    }
    // Clears any running animation so the pulse starts again at full opacity.
    disableLoadingAnimation(imageView);
    imageView.setVisibility(View.VISIBLE);

    // Fades from 1 to 0.6 alpha in 800 ms and back again with no end, so a full pulse takes 1600
    // ms.
    Animation animation = new AlphaAnimation(1, 0.6f);
    animation.setDuration(800);
    animation.setFillAfter(true);
    animation.setRepeatCount(Animation.INFINITE);
    animation.setRepeatMode(Animation.REVERSE);
    imageView.startAnimation(animation);
  }

  /**
   * disables the item loading animation.
   */
  @UiThread
  protected void disableLoadingAnimation(ImageView imageView) {

    if (imageView == null) {
      return;
    }
    imageView.clearAnimation();
  }

  /**
   * Gesture Handler class to detect actions taken on the card
   */
  private class TouchEventHandler {

    /**
     * The null handler makes the detector use the Looper of the thread that builds this card.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        return false;
      }

      @Override
      public void onShowPress(MotionEvent e) {
      }

      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        primaryActions(x, y);
        // The return value does not matter, because handleEvent ignores what the detector returns.
        return false;
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
      }

      @Override
      public void onLongPress(MotionEvent e) {
        // A long press does nothing when there are no secondary actions.
        if (!isLongClickEnabled()) {
          return;
        }
        float x = e.getX();
        float y = e.getY();
        secondaryActions(x, y);
      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
      }
    }, null, true);

    void handleEvent(MotionEvent motionEvent) {
      gestureDetector.onTouchEvent(motionEvent);
      // Highlight turns on at down and off at up or cancel, so a gesture the parent takes over
      // still clears it.
      switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
          toggleHighlight(true);
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          toggleHighlight(false);
          break;
      }
    }
  }
  private class PopupMenuItemClickListener implements MenuItem.OnMenuItemClickListener {


    private final MediaCardAction.Callback callback;

    private PopupMenuItemClickListener(MediaCardAction.Callback callback) {
      this.callback = callback;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
      // A null callback does nothing. Both paths return false.
      if (callback == null) {
        return false;
      }
      callback.onAction();
      return false;
    }
  }
}
