/*
 * A list header that shows either a member panel or a non-member panel, chosen once from the
 * user's VIP flag, and inside the member panel either an empty view or a paged list of demands
 * with a dot indicator. Callers hand it an adapter through setAdapter together with a DemandType,
 * and getPos turns the last remembered page into the page to open. Page scroll callbacks keep that
 * remembered page and the dots in step, so setAdapter must run before the pager is scrolled,
 * because the callback reads mAdapter.
 */
package air.com.wuba.bangbang.anjubao.component;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.adapter.AnjubaoDemandPageAdapter;
import air.com.wuba.bangbang.anjubao.model.AnjubaoConfig.DemandType;
import air.com.wuba.bangbang.common.model.bean.user.User;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.other.PageCircleView;

/**
 * 自定义ListHeaderView
 */
public class AnjubaoListHeader extends LinearLayout implements OnPageChangeListener{

	private PageCircleView mPageCircleView;// 圆点状态view
	private ViewPager mDemandPager;
	/**
	 * Static, so every header instance shares the remembered page; -1 means none yet, and getPos
	 * maps it to page 0 for both ADD and REMOVE.
	 */
	private static int mCurrentPos = -1;
	private AnjubaoDemandPageAdapter mAdapter;
	private LayoutInflater mInflater;
	private Context mContext;
	private View mEmptyView;
	private View mVIPLayout;
	private View mDemandView;
	private View mNoVIPLayout;


	public AnjubaoListHeader(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		addView();
	}

	public AnjubaoListHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		addView();
	}

	/**
	 * 增加头部Header
	 */
	private void addView(){
		// Inflated without a parent and attached to this layout only at the end of addView, after
		// the visibility has been chosen.
		View headerView = mInflater.inflate(R.layout.anjubao_main_listview_header,  null);
		mVIPLayout = headerView.findViewById(R.id.vip_layout);
		mNoVIPLayout = headerView.findViewById(R.id.no_vip_layout);
		mEmptyView = mVIPLayout.findViewById(R.id.anjubao_empty_demand);
		mDemandView = mVIPLayout.findViewById(R.id.annubao_main_demand_layout);
		mDemandPager = (ViewPager) mVIPLayout.findViewById(R.id.anjubao_main_demand_pager);
		mDemandPager.setOnPageChangeListener(this);
		mPageCircleView = (PageCircleView) mVIPLayout.findViewById(R.id.anjubao_main_demand_circle);

		// A flag other than 0 or 1 matches neither branch, so both panels keep the visibility set
		// in the layout file.
		if(User.getInstance().getmAnjubaoIsVIP() == 1){
			mVIPLayout.setVisibility(View.VISIBLE);
			mNoVIPLayout.setVisibility(View.GONE);
			showEmptyView();
		}
		else if(User.getInstance().getmAnjubaoIsVIP() == 0){
			
			mVIPLayout.setVisibility(View.GONE);
			mNoVIPLayout.setVisibility(View.VISIBLE);
		}
		this.addView(headerView);
	}

	/**
	 * 为ViewPager设置Adapter
	 * @param adapter
	 * @param demandType 更新样式
	 */
	public void setAdapter(AnjubaoDemandPageAdapter adapter, DemandType demandType){
		mAdapter = adapter;
		int count = adapter.getCount();
		// With no items, the dots and pager are left as they were and only the empty view is
		// shown.
		if(count == 0){
			showEmptyView();
		}
		else{
			showDemandPager();
			mDemandPager.setAdapter(adapter);
			if(count == 1){
				mPageCircleView.setVisibility(View.GONE);
			}
			else{
				mPageCircleView.setVisibility(View.VISIBLE);
			}
			// getPos is called twice, but both calls give the same page because mCurrentPos does
			// not change in between.
			mPageCircleView.setData(count, getPos(count, demandType));
			mDemandPager.setCurrentItem(getPos(count, demandType));
			// The pager's own index is read back, so the remembered page is what the pager
			// actually accepted.
			mCurrentPos = mDemandPager.getCurrentItem();
		}
	}

	/**
	 * 根据ViewPager状态获取当前Pos
	 * @param count 数据总数
	 * @param demandType 更新样式
	 * @return
	 */
	private int getPos(int count, DemandType demandType){
		int pos = -1;
		switch(demandType){
		case ADD:
			// The new page is one past the last, capped at the end; for example, from page 2 with
			// 3 items, 3 >= 3, so it stays on 2.
			if(mCurrentPos + 1 >= count){
				pos = mCurrentPos;
			}
			else{
				pos = mCurrentPos + 1;
			}
			break;
		case REMOVE:
			// The new page is one before the last, floored at 0; for example, from page 0, -1 < 0
			// gives page 0.
			if(mCurrentPos - 1 < 0){
				pos = 0;
			}
			else{
				pos = mCurrentPos - 1;
			}
			break;
		case REFRESH:
			pos = 0;
			break;
		}
		return pos;
	}

	private void showEmptyView(){
		mEmptyView.setVisibility(View.VISIBLE);
		mDemandView.setVisibility(View.GONE);
	}

	private void showDemandPager(){
		mEmptyView.setVisibility(View.GONE);
		mDemandView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// This runs on every scroll state change, not only when a scroll settles, so the dots
		// follow the pager's current item.
		int currentPageNum = mDemandPager.getCurrentItem();
		mCurrentPos = currentPageNum;
		mPageCircleView.setData(mAdapter.getCount(), currentPageNum);
	}

	public int getCurrentPos(){
		return mCurrentPos;
	}

}
