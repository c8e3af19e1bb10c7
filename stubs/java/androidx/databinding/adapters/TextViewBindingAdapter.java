// Stands in for the androidx data-binding runtime, which is not served as a usable artifact here.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Text adapter used by the bindings' text expressions.
 */
public class TextViewBindingAdapter {

    /**
     * Sets the text unless the view already shows the same characters, so a rebind does not reset
     * the cursor or re-layout for nothing. Null and empty count as the same.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(oldText)) {
            return;
        }
        // Spans are ignored here, whereas androidx compares Spanned text with equals, so restyled
        // text with the same characters still updates there.
        if (text != null && oldText != null && TextUtils.equals(text.toString(), oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}
