/*
 * Adds no behavior to IMListView: each of its three constructors only passes its arguments on to
 * the matching superclass constructor.
 */
package air.com.wuba.bangbang.common.view.component.expandablelist;

import android.content.Context;
import android.util.AttributeSet;

import com.dortefen.bangbang.uicomponents.IMListView;

public class IMExpandableListView extends IMListView {
    public IMExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IMExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMExpandableListView(Context context) {
        super(context);
    }
}
