/*
 * An image view that loads a MediaImage through MediaImageUtils and can force its measured shape
 * through a format attribute that is read once at construction. onMeasure lets the normal
 * measurement run first, then format 1 makes the view square from its measured height and format 2
 * sets its height to 9/16 of its width. setMediaImage sizes the layout from the image when it
 * carries a size, keeps a reference to the image and starts the load, while clear hands the view
 * back to MediaImageUtils.
 */
package com.atlassian.mobilekit.module.mediaservices.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaImage;
import com.atlassian.mobilekit.module.mediaservices.apiclient.util.MediaImageUtils;
import com.atlassian.mobilekit.module.mediaservices.common.R;

public class MediaImageView extends AppCompatImageView {

    /**
     * Fixed after construction; it is 0 when the view is built without attributes or the attribute
     * is absent, and any value other than 1 or 2 keeps the normal measurement.
     */
    private final int format; //0 => default, 1 => square 100%, 2 => 16:9

    private MediaImage mediaImage;

    public MediaImageView(Context context) {
        this(context, null);
    }

    public MediaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The one- and two-argument constructors chain into this one, so a view created in code
        // with no attributes always gets format 0.
        if (attrs == null) {
            format = 0;
        } else {
            TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MediaImageView, 0, 0);
            try {
                format = styledAttributes.getInteger(R.styleable.MediaImageView_format, 0);
            } finally {
                // Recycling in finally returns the TypedArray even when reading the attribute
                // throws.
                styledAttributes.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        switch (format) {
            case 1:
                // The measured height wins, so a view measured as 500 wide and 300 tall becomes
                // 300 by 300.
                int value = getMeasuredHeight();
                setMeasuredDimension(value, value);
                break;
            case 2:
                int width = getMeasuredWidth();
                // 0.5625 is 9/16, so a width of 1080 gives 607.5, which rounds to a height of 608.
                int height = Math.round((float) width * 0.5625f);
                setMeasuredDimension(width, height);
                break;
            default:
                //do nothing
                break;
        }
    }

    public void setMediaImage(MediaImage mediaImage) {
        setMediaImage(mediaImage, null);
    }

    public void setMediaImage(MediaImage mediaImage, MediaImageUtils.LoadingListener loadingListener) {
        // A null image or one without data returns before anything changes, so the view keeps
        // whatever it showed before.
        if (mediaImage == null || !mediaImage.hasData()) {
            return;
        }

        if (mediaImage.getSize() != null) { //size may be null
            // Layout params must already exist here; the pixel size from the image is only the
            // requested size, and onMeasure can still reshape it when format is 1 or 2.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = mediaImage.getSize().getWidth();
            layoutParams.height = mediaImage.getSize().getHeight();
            setLayoutParams(layoutParams);
        }

        // An equal image keeps the earlier stored instance, but the load below runs on every call
        // either way.
        if (this.mediaImage == null || !this.mediaImage.equals(mediaImage)) { //remember image if it is different
            this.mediaImage = mediaImage;
        }

        MediaImageUtils.loadIntoView(getContext(), mediaImage, this, loadingListener);
    }

    public void clear() {
        MediaImageUtils.clearView(getContext(), this);
    }
}
