// Stand-in for the support library's AppCompatMultiAutoCompleteTextView, which MaterialEditText 2.1.4 extends. The app uses AndroidX, and
// the old support library cannot be linked beside it here (no Jetifier in a Maven build): this maps the
// name onto the AndroidX widget, as Jetifier would.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatMultiAutoCompleteTextView extends androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView {
    public AppCompatMultiAutoCompleteTextView(Context context) {
        super(context);
    }

    public AppCompatMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
