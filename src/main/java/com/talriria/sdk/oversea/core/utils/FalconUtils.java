/*
 * Captures every visible window root held by the window manager, dialogs included, into one bitmap
 * and can save it as a PNG file. takeBitmapUnchecked reads the roots and their layout params by
 * reflection and keeps the visible ones with their on-screen bounds. It then shifts them so the
 * top-left-most root sits at the origin and reorders them so an activity window is drawn before
 * its dialog. Finally it sizes the bitmap to cover them all and draws them on the UI thread.
 * takeScreenshot wraps this, writes the result with writeBitmap and logs failures instead of
 * throwing.
 */
package com.talriria.sdk.oversea.core.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Takes a screenshot of an activity by drawing all of its visible window roots into one bitmap.
 */
public final class FalconUtils {

    /**
     * Searches declared fields from the runtime class upward, stopping before Object, and returns
     * the first one with the given name; a subclass field therefore hides a same-named superclass
     * field. setAccessible lets private fields be read. Throws NoSuchFieldException when no class
     * in the chain declares the name.
     */
    public static Object getField(Object target, String name) throws IllegalAccessException, NoSuchFieldException {
        Class<?> clazz = target.getClass();
        while (clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                if (name.equals(field.getName())) {
                    field.setAccessible(true);
                    return field.get(target);
                }
            }
            clazz = clazz.getSuperclass();
        }
        throw new NoSuchFieldException("Field " + name + " not found for class " + target.getClass());
    }

    public static void drawRootsToBitmap(List<ViewRootData> roots, Bitmap bitmap) {
        for (ViewRootData root : roots) {
            // A root flagged FLAG_DIM_BEHIND first covers everything drawn so far with black at
            // alpha 255 times dimAmount. For example, a dimAmount of 0.6 gives alpha 153, which
            // reproduces the dim such a window puts over what lies behind it.
            if ((root.params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
                Canvas canvas = new Canvas(bitmap);
                canvas.drawARGB((int) (255 * root.params.dimAmount), 0, 0, 0);
            }
            // Roots are drawn in list order onto the same bitmap, each shifted to its normalized
            // bounds, so later roots cover earlier ones.
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(root.bounds.left, root.bounds.top);
            root.view.draw(canvas);
        }
    }

    /**
     * FileNotFoundException comes from opening the output file, and a failure while closing the
     * stream is ignored.
     */
    public static void writeBitmap(Bitmap bitmap, File output) throws FileNotFoundException {
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(output));
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static Bitmap takeBitmapUnchecked(final Activity mActivity) throws InterruptedException {
        // The window roots and their layout params are read by reflection from the
        // private fields of WindowManagerGlobal (mGlobal.mRoots / mGlobal.mParams).

        final WindowManager wm = mActivity.getWindowManager();

        final Object globalWindowManager;
        try {
            globalWindowManager = getField(wm, "mGlobal");
        } catch (Exception e) {
            throw new UnableToTakeScreenshotException(e);
        }
        final Object rootObjects;
        try {
            rootObjects = getField(globalWindowManager, "mRoots");
        } catch (Exception e) {
            throw new UnableToTakeScreenshotException(e);
        }
        final Object paramsObject;
        try {
            paramsObject = getField(globalWindowManager, "mParams");
        } catch (Exception e) {
            throw new UnableToTakeScreenshotException(e);
        }

        // mRoots and mParams are parallel lists, so params[i] is the layout of roots[i]; the loop
        // below relies on that index pairing.
        final Object[] roots = ((List<?>) rootObjects).toArray();
        final List<?> paramsList = ((List<?>) paramsObject);
        final WindowManager.LayoutParams[] params = paramsList.toArray(new WindowManager.LayoutParams[paramsList.size()]);

        List<ViewRootData> data = new ArrayList<>();
        for (int i = 0; i < roots.length; i++) {
            final Object root = roots[i];
            final Object rawViewObject;
            try {
                // Each root object keeps its top-level view in a field named mView.
                rawViewObject = getField(root, "mView");
            } catch (Exception e) {
                throw new UnableToTakeScreenshotException(e);
            }
            View view = (View) rawViewObject;
            // Null and not-shown roots are left out, so data can end up shorter than roots.
            if (view == null) {
                Log.e("Falcon", "null View stored as root in Global window manager, skipping");
            } else if (!view.isShown()) {
                // hidden views are skipped
            } else {
                int[] coords = new int[2];
                // Bounds come from the on-screen position: for example, a 1080 by 2337 view at (0,
                // 63) gives the Rect (0, 63, 1080, 2400).
                view.getLocationOnScreen(coords);
                Rect bounds = new Rect(coords[0],
                        coords[1],
                        coords[0] + view.getWidth(),
                        coords[1] + view.getHeight());
                data.add(new ViewRootData(view, bounds, params[i]));
            }
        }

        // An empty list skips the shift and reorder steps and leads to the exception thrown below.
        if (data.isEmpty()) {
            data = Collections.emptyList();
        } else {
            // diff top-left corner to zero
            int minY = Integer.MAX_VALUE;
            int minX = Integer.MAX_VALUE;
            // Finds the smallest left and top across all roots and shifts every Rect by them in
            // place. For example, roots at (0, 63) and (40, 300) move to (0, 0) and (40, 237), so
            // the bitmap starts at the top-left-most window.
            for (ViewRootData item : data) {
                if (item.bounds.top < minY) {
                    minY = item.bounds.top;
                }
                if (item.bounds.left < minX) {
                    minX = item.bounds.left;
                }
            }
            for (ViewRootData item : data) {
                item.bounds.offset(-minX, -minY);
            }

            // re-sort views
            if (data.size() > 1) {
                // For each TYPE_APPLICATION window, this looks ahead for the first
                // TYPE_BASE_APPLICATION window with the same token and moves it to index i. That
                // pushes the TYPE_APPLICATION window one place later, so it is drawn on top of the
                // window that shares its token. A TYPE_APPLICATION window with a null token ends
                // the whole pass, not just that step.
                for (int i = 0; i < data.size() - 1; i++) {
                    ViewRootData docked = data.get(i);
                    // move the activity window sharing a dialog's token in front of that dialog
                    if (docked.params.type != WindowManager.LayoutParams.TYPE_APPLICATION) continue;
                    if (docked.params.token == null) break;
                    for (int j = i + 1; j < data.size(); j++) {
                        ViewRootData probablyApp = data.get(j);
                        if (probablyApp.params.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) continue;
                        // Tokens are compared by reference.
                        if (probablyApp.params.token == docked.params.token) {
                            data.remove(probablyApp);
                            data.add(i, probablyApp);
                            break;
                        }
                    }
                }
            }
        }

        if (data.isEmpty()) {
            // Reached when there were no roots, or every root was null or not shown.
            throw new UnableToTakeScreenshotException("Unable to capture any view data in " + mActivity);
        }

        // calculate bitmap size and allocate it
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        // The bitmap size is the largest right and bottom after the shift. For example, bounds (0,
        // 0, 1080, 2337) and (40, 237, 1040, 1900) give a 1080 by 2337 bitmap.
        for (ViewRootData item : data) {
            if (item.bounds.right > maxX) {
                maxX = item.bounds.right;
            }
            if (item.bounds.bottom > maxY) {
                maxY = item.bounds.bottom;
            }
        }
        final Bitmap bitmap = Bitmap.createBitmap(maxX, maxY, Bitmap.Config.ARGB_8888);

        // View drawing belongs on the UI thread, so callers on any other thread post the drawing
        // there instead of doing it directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // UI Thread
            drawRootsToBitmap(data, bitmap);
        } else {
            // non-UI thread
            final List<ViewRootData> drawData = data;
            final AtomicReference<Exception> exceptionRef = new AtomicReference<>();
            // The latch blocks this thread until the posted runnable finishes, whether it
            // succeeded or threw. Any exception is carried back through exceptionRef and rethrown
            // wrapped; the UI thread must not be waiting on this call, or the wait never ends.
            final CountDownLatch latch = new CountDownLatch(1);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        drawRootsToBitmap(drawData, bitmap);
                    } catch (Exception e) {
                        exceptionRef.set(e);
                    } finally {
                        latch.countDown();
                    }
                }
            });
            // await can throw InterruptedException, which this method declares.
            latch.await();
            Exception exception = exceptionRef.get();
            if (exception != null) {
                throw new UnableToTakeScreenshotException(exception);
            }
        }
        return bitmap;
    }

    /**
     * Requests screenshot of Activity and writes it to a file as PNG.
     *
     * @param mActivity activity to take screenshot of
     * @param mOutFile  file to write screenshot to
     * @throws java.lang.IllegalArgumentException if {@code activity} argument is null
     */
    public static void takeScreenshot(final Activity mActivity, final File mOutFile) {
        if (mActivity == null) {
            throw new IllegalArgumentException("Parameter activity cannot be null.");
        }
        Bitmap bitmap = null;
        // Any failure here, including UnableToTakeScreenshotException, is logged with the file
        // path and activity class and not rethrown.
        try {
            bitmap = takeBitmapUnchecked(mActivity);
            LogUtils.d("zzz创建bitmap --");
            writeBitmap(bitmap, mOutFile);
            LogUtils.d("zzz写入截图数据 --");
        } catch (Exception e) {
            Log.e("Falcon", "Unable to take screenshot to file " + mOutFile.getAbsolutePath() + " of activity " + mActivity.getClass().getName(), e);
        } finally {
            if (bitmap != null) {
                // The bitmap is never returned from this method, so its pixel memory is released
                // once the write has finished or failed.
                bitmap.recycle();
            }
        }
        Log.d("Falcon", "Screenshot captured to " + mOutFile.getAbsolutePath());
    }

    public static final class ViewRootData {

        public final View view;
        /**
         * A mutable Rect that takeBitmapUnchecked shifts in place after this object is built.
         */
        public final Rect bounds;
        public final WindowManager.LayoutParams params;

        public ViewRootData(View root, Rect bounds, WindowManager.LayoutParams params) {
            this.view = root;
            this.bounds = bounds;
            this.params = params;
        }

    }

    /**
     * Exception thrown when screenshot attempt fails.
     */
    public static final class UnableToTakeScreenshotException extends RuntimeException {

        public UnableToTakeScreenshotException(Exception e) {
            super(extractException(e));
        }

        public UnableToTakeScreenshotException(String message) {
            super(message);
        }

        /**
         * An argument that is already this exception type is replaced by its cause, so wrapping
         * twice records the underlying exception only once. For an instance built from a message,
         * that cause is null.
         */
        public static Throwable extractException(Exception e) {
            // make stack trace cleaner by removing our own wrapper
            return (e instanceof UnableToTakeScreenshotException) ? e.getCause() : e;
        }

    }

}
