/*
 * Loads a reduced-size Bitmap of a stored screenshot and passes it to the receiver. run looks the
 * file up in the ImageStore by key; a missing image sends null. Otherwise the file is decoded in
 * two passes: one that reads only the dimensions, then one that decodes with a sample size chosen
 * to reach about a quarter of the width and height. A decode that fails also reaches the receiver
 * as null.
 */
package com.atlassian.mobilekit.module.feedback.commands;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.atlassian.mobilekit.module.core.ImageStore;
import com.atlassian.mobilekit.module.core.Receiver;
import com.atlassian.mobilekit.module.core.UiNotifier;

import java.io.File;

public class LoadThumbnailCommand extends AbstractCommand<Bitmap> {
    private final ImageStore imageStore;
    private final String screenshotKey;

    public LoadThumbnailCommand(ImageStore imageStore, String screenshotKey, Receiver<Bitmap> bitmapReceiver, UiNotifier uiNotifier) {
        super(bitmapReceiver, uiNotifier);
        this.imageStore = imageStore;
        this.screenshotKey = screenshotKey;
    }

    @Override
    public void run() {
        String filePath = null;
        File screenshot = this.imageStore.getImage(this.screenshotKey);
        if (screenshot != null) {
            filePath = screenshot.getAbsolutePath();
        }
        if (filePath == null) {
            updateReceiver(null);
            return;
        }
        Bitmap screenshotBitmap = decodeThumbnailFromFile(filePath);
        updateReceiver(screenshotBitmap);
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the requested
     * size. For a 1080x1920 image with a 270x480 target: halfWidth 540, halfHeight 960; at 1 both
     * pass, so 2; at 2, 270>=270 and 480>=480 pass, so 4; at 4, 240<480 stops, giving 4 and a
     * 270x480 bitmap.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private static Bitmap decodeThumbnailFromFile(String screenshotFilePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(screenshotFilePath, options);
        // The target is a quarter of each side, so the sample size is normally 4.
        options.inSampleSize = calculateInSampleSize(options, options.outWidth / 4, options.outHeight / 4);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(screenshotFilePath, options);
    }
}
