/*
 * One selectable option row: a check icon in check mode or a selected icon otherwise, the option
 * text, and a divider. Only the two boolean constructors inflate the layout, fix checkMode and
 * showSelectedIcon, and apply them through updateVisibility; the setters rely on the children
 * those constructors find. setIsChecked swaps the check drawable, and when showSelectedIcon is
 * false it shows the selected icon only for checked rows. optionId is only carried for the caller.
 */
package com.dortefen.bangbang.uicomponents.other;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMImageView;
import com.dortefen.bangbang.uicomponents.base.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.base.IMTextView;
import com.dortefen.bangbang.uicomponents.base.IMView;

public class OptionsView extends IMLinearLayout {
    private Context mContext;
    private boolean checkMode;
    /**
     * Defaults to true, so the three-argument boolean constructor is the only way to turn it off.
     */
    private boolean showSelectedIcon = true;
    private String optionName;
    private String optionId;
    private boolean isChecked;
    private IMImageView checkIcon;
    private IMTextView optionText;
    private IMImageView selectedIcon;
    private IMView partingLine;
    private IMLinearLayout groupLayout;

    /**
     * Neither this constructor nor the defStyle one inflates the layout, so every child field
     * stays null.
     */
    public OptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OptionsView(Context context, boolean isCheckModel) {
        super(context);
        mContext = context;
        checkMode = isCheckModel;
        initView(mContext);
    }


    public OptionsView(Context context, boolean isCheckModel, boolean isShowSelectedIcon) {
        super(context);
        mContext = context;
        checkMode = isCheckModel;
        showSelectedIcon = isShowSelectedIcon;
        initView(mContext);
    }

    private View initView(Context context) {
        View view = View.inflate(mContext, R.layout.options_view, this);
        checkIcon = (IMImageView) view.findViewById(R.id.option_check_icon);
        optionText = (IMTextView) view.findViewById(R.id.option_text);
        selectedIcon = (IMImageView) view.findViewById(R.id.option_selected_icon);
        partingLine = (IMView) view.findViewById(R.id.option_parting_line);
        groupLayout = (IMLinearLayout) view.findViewById(R.id.option_view_group);
        updateVisibility();
        return view;
    }

    public void setSelectedImgResource(int resId) {
        selectedIcon.setImageResource(resId);
    }

    public void setTextSizeStyle(int resId) {
        // getDimension returns pixels already scaled for density, so the size is applied in raw
        // pixels to avoid scaling it twice.
        optionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(resId));
    }

    /**
     * Replaces the divider's layout params with full width, the div_size_thin height and a left
     * margin read from paddingLeftId; any other params the divider had are dropped.
     */
    public void setLinePaddingLeft(int paddingLeftId) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelSize(R.dimen.div_size_thin));
        params.setMargins(mContext.getResources().getDimensionPixelSize(paddingLeftId), 0, 0, 0);
        partingLine.setLayoutParams(params);
    }

    public void setGroupBackground(int resId) {
        groupLayout.setBackgroundResource(resId);
    }

    private void updateVisibility() {
        if (checkMode) {
            checkIcon.setVisibility(VISIBLE);
            selectedIcon.setVisibility(GONE);
        } else {
            checkIcon.setVisibility(GONE);
            selectedIcon.setVisibility(VISIBLE);
        }
        // With the selected icon turned off outside check mode, the selected icon is INVISIBLE
        // rather than GONE. It keeps its space, so setIsChecked can reveal it for checked rows
        // without shifting the text.
        if (!checkMode && !showSelectedIcon) {
            checkIcon.setVisibility(GONE);
            selectedIcon.setVisibility(INVISIBLE);
        }
    }

    public void setVisibleLine(boolean isVisible) {
        if (isVisible) {
            partingLine.setVisibility(VISIBLE);
        } else {
            // GONE also removes the divider's space.
            partingLine.setVisibility(GONE);
        }
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
        if (this.isChecked) {
            checkIcon.setImageResource(R.drawable.option_checked);
        } else {
            checkIcon.setImageResource(R.drawable.option_check);
        }
        // When showSelectedIcon is false, the selected icon acts as the check mark: VISIBLE if
        // checked and INVISIBLE otherwise.
        if (!showSelectedIcon) {
            if (this.isChecked) {
                selectedIcon.setVisibility(VISIBLE);
            } else {
                selectedIcon.setVisibility(INVISIBLE);
            }
        }
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
        optionText.setText(this.optionName);
    }

    public String getOptionName() {
        return optionName;
    }

    /**
     * Only stored for the caller; nothing that is displayed uses it.
     */
    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionId() {
        return optionId;
    }
}
