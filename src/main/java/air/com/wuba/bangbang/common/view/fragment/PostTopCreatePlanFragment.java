package air.com.wuba.bangbang.common.view.fragment;

import air.com.wuba.bangbang.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 计划置顶：输入天数即询价，显示价格后提交
 */
public class PostTopCreatePlanFragment extends PostTopCreateImmediateFragment {
	private TextView mPlanMoney;

	@Override
	protected int topType() {
		return 2;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent inflates the view and sets mAmount, which must exist before the watcher is
		// added.
		View root = super.onCreateView(inflater, container, savedInstanceState);
		mPlanMoney = (TextView) root.findViewById(R.id.common_posttop_plan_money);
		mAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each non-empty edit asks the proxy for a price. An emptied field sends no
				// request and leaves the old price shown.
				if (s.toString().trim().length() > 0) {
					topProxy.loadPlanMoney(postId, Integer.parseInt(s.toString().trim()));
				}
			}
		});
		return root;
	}

	/**
	 * Shows the price the proxy loaded for the entered days.
	 */
	public void updatePlanMoney(String money) {
		mPlanMoney.setText(money);
	}
}
