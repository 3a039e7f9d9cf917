package air.com.wuba.bangbang.common.imtips;

import air.com.wuba.bangbang.R;

import android.view.View;

import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

/**
 * Default tips view, bound to a layout that contains the common tips container and its text view.
 * Text goes to the text view, and show toggles the container. The image setters are accepted but
 * do nothing here.
 */
public class CommonTipsType implements  IIMTipsType{

	private final View rootView;
	private final IMRelativeLayout mRelativeLayout;
	private final IMTextView mTextView;
	
	public CommonTipsType(View view){
		rootView = view;
		mRelativeLayout = (IMRelativeLayout) rootView.findViewById(R.id.im_common_tips_ll);
		mTextView = (IMTextView) rootView.findViewById(R.id.im_common_tips_text);
	}
	
	@Override
	public void setImageSrc(String srcString) {

		 
	}

	@Override
	public void setImage(int res) {

		 
	}

	@Override
	public void setText(String tipsString) {
		 mTextView.setText(tipsString);
	}

	@Override
	public void setText(int res) {
		 mTextView.setText(res);
		 
	}

	@Override
	public void show(boolean b) {
        if (b) {
            mRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden tips container takes no space in the
            // layout.
            mRelativeLayout.setVisibility(View.GONE);
        }

	}

	@Override
	public IMTextView getTextView() {

		return mTextView;
	}

}
