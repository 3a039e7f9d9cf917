/*
 * Contract for one tips presentation: image, text, visibility and access to its text view.
 */
package air.com.wuba.bangbang.common.imtips;

import com.dortefen.bangbang.uicomponents.IMTextView;

public interface IIMTipsType {

	void setImageSrc(String srcString);
	void setImage(int res);
	void setText(String tipsString);
	void setText(int res);
	void show(boolean show);
	IMTextView  getTextView();
}
