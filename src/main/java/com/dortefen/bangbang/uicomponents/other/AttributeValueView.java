/*
 * A compound row that shows an attribute name and a value between an optional top divider and an
 * optional bottom divider. The two-argument constructor, used when inflating from XML, reads the
 * name, the value and both line flags from the attribute_value styleable. It then inflates the
 * layout into this view and applies those values. Each setter updates the stored field and the
 * matching child view together.
 */
package com.dortefen.bangbang.uicomponents.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.base.IMTextView;
import com.dortefen.bangbang.uicomponents.base.IMView;

public class AttributeValueView extends IMLinearLayout {

    private Context mContext;
    private String attrName;
    private String attrValue;
    private boolean visibleTopLine;
    private boolean visibleBottomLine;
    private IMView topLineView;
    private IMTextView attrNameView;
    private IMTextView attrValueView;
    private IMView bottomLineView;

    /**
     * Neither reads attributes nor inflates the layout; the child view fields are set only by the
     * two-argument constructor.
     */
    public AttributeValueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AttributeValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Attributes must be read before initView, because initView copies the fields into the
        // freshly inflated children.
        readAttributes(attrs);
        initView(mContext);
    }

    public AttributeValueView(Context context) {
        super(context);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // A missing attrName or value attribute comes back as null, and a missing line flag
            // defaults to false, which hides that line.
            TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.attribute_value);
            attrName = ta.getString(R.styleable.attribute_value_attrName);
            attrValue = ta.getString(R.styleable.attribute_value_value);
            visibleTopLine = ta.getBoolean(R.styleable.attribute_value_topLine, false);
            visibleBottomLine = ta.getBoolean(R.styleable.attribute_value_bottomLine, false);
            // Returns the TypedArray to its pool, so it must not be read after this.
            ta.recycle();
        }
    }

    private View initView(Context context) {
        // Passing this as the root attaches the layout's children to this view, and the returned
        // view is this layout.
        View view = View.inflate(context, R.layout.attribute_value_view, this);
        topLineView = (IMView) view.findViewById(R.id.attribute_value_top_line);
        attrNameView = (IMTextView) view.findViewById(R.id.attribute_value_attr_name);
        attrValueView = (IMTextView) view.findViewById(R.id.attribute_value_attr_value);
        bottomLineView = (IMView) view.findViewById(R.id.attribute_value_bottom_line);
        if (visibleTopLine) {
            topLineView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so the name and value stay in
            // place whether or not the line shows.
            topLineView.setVisibility(View.INVISIBLE);
        }
        attrNameView.setText(attrName);
        attrValueView.setText(attrValue);
        if (visibleBottomLine) {
            bottomLineView.setVisibility(View.VISIBLE);
        } else {
            bottomLineView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Writes straight to attrNameView, so it needs an instance built by the two-argument
     * constructor.
     */
    public void setAttrName(String attrName) {
        this.attrName = attrName;
        attrNameView.setText(this.attrName);
    }

    public String getAttrName() {
        return this.attrName;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
        attrValueView.setText(this.attrValue);
    }

    public String getAttrValue() {
        return this.attrValue;
    }


    /**
     * Follows the same rule as the XML flag: false hides the line with INVISIBLE and keeps its
     * space.
     */
    public void setVisibleTopLine(boolean visibleTopLine) {
        this.visibleTopLine = visibleTopLine;
        if (this.visibleTopLine) {
            this.topLineView.setVisibility(VISIBLE);
        } else {
            this.topLineView.setVisibility(INVISIBLE);
        }
    }

    public boolean getVisibleTopLine() {
        return visibleTopLine;
    }

    public void setVisibleBottomLine(boolean visibleBottomLine) {
        this.visibleBottomLine = visibleBottomLine;
        if (this.visibleBottomLine) {
            this.bottomLineView.setVisibility(VISIBLE);
        } else {
            this.bottomLineView.setVisibility(INVISIBLE);
        }
    }

    public boolean getVisibleBottomLine() {
        return visibleBottomLine;
    }
}
