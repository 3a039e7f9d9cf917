package air.com.wuba.bangbang.common.view.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.PostTopProxy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 立即置顶：输入置顶的小时数后提交；显示账户余额
 */
public class PostTopCreateImmediateFragment extends BaseFragment {
	/**
	 * The holder sets these public fields before the view is created; onCreateView reads userMoney
	 * from topProxy.
	 */
	public PostTopProxy topProxy;
	public String postId;
	public int optionType;
	public int stateId;
	protected EditText mAmount;

	/** 置顶方式：1 立即、2 计划、3 免费 */
	protected int topType() {
		return 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.common_posttop_create_fragment, container, false);
		mAmount = (EditText) root.findViewById(R.id.common_posttop_amount);
		((TextView) root.findViewById(R.id.common_posttop_money)).setText(getIMResources().getString(R.string.common_posttop_money) + topProxy.userMoney);
		root.findViewById(R.id.common_posttop_submit).setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_posttop_submit) {
			String amount = mAmount.getText().toString().trim();
			// An empty amount is sent as 0. topType() lets subclasses change the type sent with
			// the same form.
			topProxy.uploadCreatePostTop(postId, optionType, topType(), amount.isEmpty() ? 0 : Integer.parseInt(amount));
		} else {
			super.onClick(v);
		}
	}
}
