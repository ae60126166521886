// Stand-in for the support library's gridlayout-v7 (android.support.v7.widget.GridLayout), not the real library:
// the platform android.widget.GridLayout under the support name (spec(), Spec and LayoutParams are inherited).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class GridLayout extends android.widget.GridLayout {

    public GridLayout(Context context, AttributeSet attrs) {
        // Reads the android: attributes, not the app: ones the real support GridLayout reads.
        super(context, attrs);
    }
}
