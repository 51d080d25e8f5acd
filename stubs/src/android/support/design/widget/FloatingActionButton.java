/*
 * Stand-in for the design library's FloatingActionButton, which no registry here serves: an
 * ImageButton that a layout can inflate.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
