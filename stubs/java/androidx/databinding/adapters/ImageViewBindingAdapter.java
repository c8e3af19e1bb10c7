// Stands in for the androidx data-binding runtime, which is not served as a usable artifact here.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Image adapter used by the bindings' drawable expressions.
 */
public class ImageViewBindingAdapter {

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
