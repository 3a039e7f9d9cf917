/*
 * Shows a three-tab selector in which the tab at the current index has its text selected and its
 * companion view visible, while the other tabs are deselected and their views gone. Clicks on each
 * tab's frame go through setChoice, which updates all three tabs and records the index that
 * getPosition returns. A click on the tab that is already current is ignored. setOnChoiceListener
 * installs click handlers that also report the new index, and setThirdViewShow can take the third
 * tab out of the layout.
 */
package com.dortefen.bangbang.uicomponents.indicator;

import air.com.wuba.bangbang.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

public class DataCenterIndicator extends FrameLayout {

    @BindView(R.id.tv_0)
    TextView mTv0;
    @BindView(R.id.view_0)
    View mView0;
    @BindView(R.id.fl_0)
    FrameLayout mFl0;
    @BindView(R.id.tv_1)
    TextView mTv1;
    @BindView(R.id.view_1)
    View mView1;
    @BindView(R.id.fl_1)
    FrameLayout mFl1;
    @BindView(R.id.tv_2)
    TextView mTv2;
    @BindView(R.id.view_2)
    View mView2;
    @BindView(R.id.fl_2)
    FrameLayout mFl2;
    /**
     * The three lists hold the bound views in index order 0, 1, 2, so one tab index addresses the
     * matching frame, text and view in each list.
     */
    private List<FrameLayout> frameList;
    private List<TextView> textList;
    private List<View> viewList;
    private int position = 0;

    public DataCenterIndicator(@NonNull Context context) {
        this(context, null);
    }

    public DataCenterIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DataCenterIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating has to happen before binding, and binding before init, because init reads the
        // bound fields.
        inflate(context, R.layout.layout_data_center_indicator, this);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        frameList = new ArrayList<>();
        frameList.add(mFl0);
        frameList.add(mFl1);
        frameList.add(mFl2);

        textList = new ArrayList<>();
        textList.add(mTv0);
        textList.add(mTv1);
        textList.add(mTv2);

        viewList = new ArrayList<>();
        viewList.add(mView0);
        viewList.add(mView1);
        viewList.add(mView2);

        mTv0.setSelected(true);
        for (int i = 0; i < frameList.size(); i++) {
            // The loop variable is copied to a final local so that each anonymous listener keeps
            // its own tab index.
            final int index = i;
            frameList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    if (position != index)
                        setChoice(index);
                }
            });
        }
    }

    /**
     * There is no range check: an index outside 0 to 2 deselects every tab and hides every view,
     * but is still stored as position. E.g. setChoice(1) selects text 1, shows view 1, and sets
     * views 0 and 2 to GONE.
     */
    public void setChoice(int position) {
        for (int i = 0; i < textList.size(); i++)
        {
            textList.get(i).setSelected(position == i);
            viewList.get(i).setVisibility(position == i ? VISIBLE : GONE);
        }
        this.position = position;
    }

    public int getPosition()
    {
        return position;
    }

    /**
     * Replaces the click handlers that init installed on each frame, so listener must be non-null.
     * The listener is called after the tabs are updated.
     */
    public void setOnChoiceListener(final OnChoiceListener listener)
    {
        for (int i = 0; i < frameList.size(); i++) {
            final int index = i;
            frameList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    if (position != index) {
                        position = index;
                        setChoice(index);
                        listener.onChoice(index);
                    }

                }
            });
        }
    }

    public void setThirdViewShow(boolean show)
    {
        mFl2.setVisibility(show ? VISIBLE : GONE);
    }

    public interface OnChoiceListener
    {
        void onChoice(int position);
    }
}
