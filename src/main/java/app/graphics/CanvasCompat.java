/*
 * Picks the saveLayerAlpha overload that fits the running Android version.
 */
package app.graphics;

import android.graphics.Canvas;
import android.os.Build;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class CanvasCompat {


    /**
     * Saves a layer with the given alpha; older versions also get the save flags.
     */
    public static int saveLayerAlphaCompat(Canvas canvas,
                                                 float left,
                                                 float top,
                                                 float right,
                                                 float bottom,
                                                 int alpha) {
        // The check is strict: API 22 and up take the overload without flags, while API 21 and
        // below pass Canvas.ALL_SAVE_FLAG; either way the returned save count is what
        // Canvas.restoreToCount expects.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
        } else {
            //noinspection deprecation
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
        }
    }


}
