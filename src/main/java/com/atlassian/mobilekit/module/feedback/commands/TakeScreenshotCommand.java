/*
 * Captures the activity's window as a Bitmap, stores it as a PNG-named image and reports the name,
 * or null on any failure, to the receiver. The capture runs on the UI thread through runOnUiThread
 * while the calling thread waits on a latch for at most five seconds. The name is built from the
 * current time, so it changes once per second.
 */
package com.atlassian.mobilekit.module.feedback.commands;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.atlassian.mobilekit.module.core.ImageStore;
import com.atlassian.mobilekit.module.core.Receiver;
import com.atlassian.mobilekit.module.core.UiNotifier;
import com.atlassian.mobilekit.module.core.utils.CountDownLatchWithResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TakeScreenshotCommand extends AbstractCommand<String> {
    private final Activity activity;
    private final ImageStore imageStore;
    private static final String LOG_TAG = TakeScreenshotCommand.class.getSimpleName();
    private static SimpleDateFormat SDF = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

    public TakeScreenshotCommand(Activity activity, ImageStore imageStore, Receiver<String> screenshotReceiver, UiNotifier uiNotifier) {
        super(screenshotReceiver, uiNotifier);
        this.activity = activity;
        this.imageStore = imageStore;
    }

    @Override
    public void run() {
        // The UI runnable sets the result before counting down, so the bitmap is in place once the
        // latch opens.
        final CountDownLatchWithResult<Bitmap> latch = new CountDownLatchWithResult<>(1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                latch.setResult(TakeScreenshotCommand.this.getScreenshot());
                latch.countDown();
            }
        });
        try {
            // The boolean from await is not checked; a null bitmap is what sends the flow to the
            // abort branch.
            latch.await(5L, TimeUnit.SECONDS);
            Bitmap bitmap = latch.getResult();
            if (bitmap == null) {
                Sawyer.safe.e(LOG_TAG, "Timeout in retrieving screenshot. Abort Feedback.", new Object[0]);
                updateReceiver(null);
                return;
            }
            String imageName = "img_" + SDF.format(new Date(System.currentTimeMillis())) + ".png";
            boolean storeSuccess = this.imageStore.storeImage(imageName, bitmap);
            // When storeImage returns false the receiver gets null rather than a name.
            updateReceiver(storeSuccess ? imageName : null);
        } catch (InterruptedException e) {
            // The interrupt is logged and reported as null; the thread's interrupt flag is not set
            // again.
            Sawyer.unsafe.e(LOG_TAG, e, "Interrupt occurred. Abort Feedback.");
            updateReceiver(null);
        }
    }

    private final Bitmap getScreenshot() {
        // Draws the root of the decor view, so the capture covers the whole window and must run on
        // the UI thread.
        return buildBitmap(this.activity.getWindow().getDecorView().getRootView());
    }

    /**
     * Makes an ARGB_8888 bitmap the size of the view, paints the background drawable, or white
     * (-1) when there is none, then draws the view over it so transparent areas are not left
     * empty.
     */
    private Bitmap buildBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(-1);
        }
        view.draw(canvas);
        return bitmap;
    }
}
