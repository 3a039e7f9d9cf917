package air.com.wuba.bangbang.common.view.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.vo.StateTopDataVO;
import air.com.wuba.bangbang.common.proxy.PostTopProxy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 正在置顶的帖子：置顶说明与起止时间，可取消置顶
 */
public class PostTopStateImmediateFragment extends BaseFragment {
	/**
	 * All four fields must be set before onCreateView. stateVO supplies the description and the
	 * start and end times.
	 */
	public PostTopProxy topProxy;
	public String postId;
	public String postTitle;
	public StateTopDataVO stateVO;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.common_posttop_state_fragment, container, false);
		((TextView) root.findViewById(R.id.common_posttop_state_title)).setText(postTitle);
		((TextView) root.findViewById(R.id.common_posttop_state_desc)).setText(stateVO.desc);
		((TextView) root.findViewById(R.id.common_posttop_state_time)).setText(stateVO.startTime + " - " + stateVO.endTime);
		root.findViewById(R.id.common_posttop_state_cancel).setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_posttop_state_cancel) {
			// Cancels the post's top placement through the proxy. Other clicks go to the base
			// class.
			topProxy.deletePostTop(postId);
		} else {
			super.onClick(v);
		}
	}
}
