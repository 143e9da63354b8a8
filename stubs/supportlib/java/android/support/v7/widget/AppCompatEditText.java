// Stand-in for the support library's AppCompatEditText, which MaterialEditText 2.1.4 extends. The app uses AndroidX, and
// the old support library cannot be linked beside it here (no Jetifier in a Maven build): this maps the
// name onto the AndroidX widget, as Jetifier would.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatEditText extends androidx.appcompat.widget.AppCompatEditText {
    public AppCompatEditText(Context context) {
        super(context);
    }

    public AppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
