/*
 * Shared single instance that holds one root view, the current tips type and a companion view, and
 * routes text and visibility calls to the tips type. Setting a root view, directly or through
 * either two-argument setAnotherLayout, replaces the tips type with a new CommonTipsType built on
 * that view. A custom type from setTipsType must therefore be set afterwards.
 */
package air.com.wuba.bangbang.common.imtips;

import android.content.Context;
import android.view.View;

public class IMTipsTools implements IIMTipsTools {

	private static IMTipsTools  instance = null;
	private View rootView;
	private IIMTipsType curTipsType;
	private View mAnotherView;
	
	public static IMTipsTools getInstance(){
		if(instance == null){
			instance= new IMTipsTools();
		}
		return instance;
		
	}
	
	@Override
	public void setContext(Context context) {
	}
	
	
    @Override
	public void setAnotherLayout(View view){
    	mAnotherView = view;
    }


    /**
     *
     * @param view 需要自处理的 根视图
     */
	@Override
	public void setRootView(View view) {
		rootView = view;
		curTipsType = new CommonTipsType(rootView);
		
	}

	/**
	 * 
	 * @param anotherView 针对聊天 有个发送更多的 面板 
	 * @param rootView  需要自处理的 根视图
	 */
	@Override
	public void setAnotherLayout(View anotherView,View rootView) {
		
		setRootView(rootView);
		mAnotherView = anotherView;
		
	}
	
	@Override
	public void setAnotherLayout(int anotherLayoutID ,View rootView){
		
		setRootView(rootView);
		mAnotherView = rootView.findViewById(anotherLayoutID);
		
	}

    /**
     *
     * @param type 需要独立显示的状态  并且拥有独立的父布局
     */
	@Override
	public void setTipsType(IIMTipsType type) {
	 curTipsType = type;
	}
	

	@Override
	public void showTips(boolean show) {
		// The companion view and the tips take turns: showing the tips hides the companion view,
		// and hiding them brings it back. Both mAnotherView and curTipsType must be set before
		// this is called.
		if (show) {
			mAnotherView.setVisibility(View.GONE);//还要抽离之后的样式
		} else {
			mAnotherView.setVisibility(View.VISIBLE);
		}
		curTipsType.show(show);

	}

	
	
	
	@Override
	public void showTips(boolean show, IIMTipsType type) {
	     curTipsType = type;
	     showTips(show);
	}
	

	@Override
	public void setText(String tipsString) {
		
		curTipsType.setText(tipsString);
	}
	
	@Override
	public void setText(int res) {
		curTipsType.setText(res);
	}

	
}
