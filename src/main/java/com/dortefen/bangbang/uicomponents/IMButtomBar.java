/*
 * A bottom tab bar of four tabs plus an add button, inflated from the main_bottom layout into this
 * LinearLayout and wired up by ButterKnife when it is constructed. Taps arrive in onClick, which
 * maps the tapped view to an index (0 to 3 for tabs, -1 for the add button) and passes it to the
 * registered TabChangeListener. onClick does not change the highlight itself, so callers drive it
 * with selectTab or setCurrentTab. setImages, setTexts, setAddition and setUnread set icons,
 * labels, the add area and the unread dot, and they rely on the bindings the constructor sets up.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortefen.wmda.autobury.WmdaAgent;

public class IMButtomBar extends LinearLayout {
    /**
     * Index values passed to TabChangeListener.onTabSelected and accepted by selectTab; TAB_ADD
     * (-1) matches no tab, so selectTab(-1) clears every highlight.
     */
    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    public static final int TAB_THIRD = 2;
    public static final int TAB_FOURTH = 3;
    public static final int TAB_ADD = -1;

    Context context ;
    @BindView(R.id.tab_unread_icon)
    ImageView unread_img;
    @BindView(R.id.bt_main_tab1)
    RelativeLayout bt_main_tab1;
    @BindView(R.id.bt_main_tab2)
    LinearLayout bt_main_tab2;
    @BindView(R.id.bt_main_tab3)
    LinearLayout bt_main_tab3;
    @BindView(R.id.bt_main_tab4)
    LinearLayout bt_main_tab4;
    @BindView(R.id.im_tab1)
    ImageView im_tab_item1;
    @BindView(R.id.tv_tab1)
    TextView tv_tab_item1;
    @BindView(R.id.im_tab2)
    ImageView im_tab_item2;
    @BindView(R.id.tv_tab2)
    TextView tv_tab_item2;
    @BindView(R.id.im_tab3)
    ImageView im_tab_item3;

    @BindView(R.id.tv_tab3)
    TextView tv_tab_item3;
    @BindView(R.id.im_tab4)
    ImageView im_tab_item4;
    @BindView(R.id.tv_tab4)
    TextView tv_tab_item4;

    @BindView(R.id.iv_bottom_add)
    ImageView mIvBottomAdd;
    @BindView(R.id.view_bottom_add)
    View mViewBottomAdd;
    @BindView(R.id.fl_bottom_add)
    FrameLayout mFlBottomAdd;
    @BindView(R.id.tv_bottom_add)
    TextView mTvBottomAdd;

    /**
     * Receives tap indices; while it is null, taps are only reported to WmdaAgent.
     */
    TabChangeListener tabChangeListener;

    /**
     * Only the layout-inflation constructor exists, so the bar must be created from XML with
     * attributes.
     */
    public IMButtomBar(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflating with this as root attaches main_bottom's views directly under the bar, and
        // bind must come next so the @BindView fields are non-null before selectTab uses them.
        LayoutInflater.from(getContext()).inflate(R.layout.main_bottom,this);
        ButterKnife.bind(this);
        selectTab(0);
        setClipChildren(false);
    }

    @OnClick({R.id.bt_main_tab1, R.id.bt_main_tab2, R.id.bt_main_tab3, R.id.bt_main_tab4
            , R.id.iv_bottom_add})
    public void onClick(View view) {
        // Defaults to tab 0, so bt_main_tab1 and any unmatched id both report index 0.
        int index = 0;
        // Every tap is reported to WmdaAgent first, whether or not a listener is set.
        WmdaAgent.onViewClick(view);

        int id = view.getId();
        if (id != R.id.bt_main_tab1) {
            if (id == R.id.bt_main_tab2) {
                index = 1;
            } else if (id == R.id.bt_main_tab3) {
                index = 2;
            } else if (id == R.id.bt_main_tab4) {
                index = 3;
            } else if (id == R.id.iv_bottom_add) {
                index = -1;
            }
        }
        if (tabChangeListener != null){
            tabChangeListener.onTabSelected(index);
        }
    }

    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * Highlights only the tab at index by setting the selected state on its icon and label and
     * clearing it on the other three; any index outside 0 to 3, such as TAB_ADD, leaves none
     * selected.
     */
    public void selectTab(int index){
        View[] imageViews = new View[]{im_tab_item1,im_tab_item2,im_tab_item3,im_tab_item4};
        View[] textViews = new View[]{tv_tab_item1,tv_tab_item2,tv_tab_item3,tv_tab_item4};

        for (int i=0; i<imageViews.length; i++){
            if (index == i){
                imageViews[i].setSelected(true);
                textViews[i].setSelected(true);
            }else{
                imageViews[i].setSelected(false);
                textViews[i].setSelected(false);
            }
        }
    }

    /**
     * Sets icons in order from imgesId[0]. With fewer than four ids, the tabs past the last id are
     * hidden; for example three ids show tabs 1 to 3 and make tab 4 GONE. With four ids the
     * visibility loop is skipped, so tabs hidden by an earlier call stay hidden.
     */
    public void setImages(int[] imgesId){
        ImageView[] imageViews = new ImageView[]{im_tab_item1,im_tab_item2,im_tab_item3,im_tab_item4};
        for (int i=0;i<imgesId.length;i++){
            imageViews[i].setImageResource(imgesId[i]);
        }

        // hide the tabs that have no image
        View[] views = new View[]{bt_main_tab1,bt_main_tab2,bt_main_tab3,bt_main_tab4};
        if (imgesId.length < views.length)
            for (int i=0; i<views.length; i++)
                views[i].setVisibility(i > imgesId.length -1 ? GONE : VISIBLE);
    }

    /**
     * Sets labels from string resource ids in order; unlike setImages, it hides no tabs.
     */
    public void setTexts(int[] textsId){
        TextView[] textViews = new TextView[]{tv_tab_item1,tv_tab_item2,tv_tab_item3,tv_tab_item4};
        for (int i=0;i<textsId.length;i++){
            textViews[i].setText(textsId[i]);
        }
    }

    /**
     * Shows or hides the add area's spacer, frame and label together; iv_bottom_add is not toggled
     * directly.
     */
    public void setAddition(boolean add){
        mViewBottomAdd.setVisibility(add ? VISIBLE : GONE);
        mFlBottomAdd.setVisibility(add ? VISIBLE : GONE);
        mTvBottomAdd.setVisibility(add ? VISIBLE : GONE);
    }

    public void setUnread(boolean unread){
        unread_img.setVisibility(unread ? VISIBLE : GONE);
    }

    /**
     * Callback for taps: index is 0 to 3 for a tab or -1 for the add button.
     */
    public interface TabChangeListener{
        void onTabSelected(int index);
    }

    /** A tab listener that may hear the tap as onTabChanged instead. */
    public interface OnTabChangeListener extends TabChangeListener{
        @Override
        default void onTabSelected(int index){
            onTabChanged(index);
        }

        default void onTabChanged(int index){
        }
    }

    /**
     * Same as selectTab.
     */
    public void setCurrentTab(int index){
        selectTab(index);
    }
}
