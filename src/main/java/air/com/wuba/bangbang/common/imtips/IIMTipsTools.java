/*
 * Contract for a tips controller: callers give it a root view, an optional companion view and a
 * tips type, then set the text and show or hide the tips.
 */
package air.com.wuba.bangbang.common.imtips;

import android.content.Context;
import android.view.View;

public interface IIMTipsTools {
	void  setContext(Context context);
	void  setRootView(View view);
	void  setTipsType(IIMTipsType type);
	void  setAnotherLayout(View view);
	void  setAnotherLayout(View anotherView ,View rootView);
	void  setAnotherLayout(int anotherLayoutID ,View rootView);

	
	void  setText(String tipsString);
	void  setText(int res);

	void  showTips(boolean show);
	void  showTips(boolean show ,IIMTipsType type);

	
	
}
