/*
 * Subclasses SelectProvinceAndCityView without adding behavior, offering only the constructor that
 * takes layout attributes.
 */
package air.com.wuba.bangbang.common.view.component;

import android.content.Context;
import android.util.AttributeSet;

public class SelectCityAndBussView extends SelectProvinceAndCityView{

    public SelectCityAndBussView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
