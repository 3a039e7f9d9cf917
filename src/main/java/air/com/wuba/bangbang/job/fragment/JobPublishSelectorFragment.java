/*
 * Shows a dismissible panel of job buttons, three per row, one for each job in the list given at
 * construction. Tapping a job opens the quick publish screen with that job, and the other button
 * opens the post flow. Both routes set isSkip, so when the fragment resumes after the launched
 * screen it removes itself. Closing goes through a single remove transaction kept in ft. The
 * static isShow flag is set to false on each of these exit paths.
 */
package air.com.wuba.bangbang.job.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.DensityUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.job.activity.JobJiJianPublishActivity;
import air.com.wuba.bangbang.job.model.vo.JobMiniRelJobListVo;
import air.com.wuba.bangbang.post.PostProxy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

/**
 * 职位发布选择器Fragment
 */
@SuppressLint("ValidFragment")
public class JobPublishSelectorFragment extends BaseFragment implements View.OnClickListener {

	private ArrayList<JobMiniRelJobListVo> arrayList;					// 参数
	private IMLoadingDialog mDialog;									// 对话框
	/**
	 * Static, so it is shared by all instances; this class only ever sets it to false.
	 */
	public static Boolean isShow = false;								// 是否显示的标识
	/**
	 * Set when a job or the other button launches a screen; onResume then removes the fragment.
	 */
	public Boolean isSkip = false;										// 是否跳页的标识
	/**
	 * Once a removal has been committed through it, the close handlers do nothing more.
	 */
	private FragmentTransaction ft = null;								// 事务管理

	/**
	 * @title: JobPublishSelectorFragment
	 * @description: 构造函数
	 */
	public JobPublishSelectorFragment(ArrayList<JobMiniRelJobListVo> arrayList) {
		// The fragment keeps its own list; a null argument leaves it empty.
		this.arrayList = new ArrayList<JobMiniRelJobListVo>();
		if (arrayList != null){
			this.arrayList.addAll(arrayList);
		}
	}
	
	/**
	 * Leaves arrayList null, so initSelectorItem builds no buttons.
	 */
	public JobPublishSelectorFragment() {
		
	}
		
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 读取框
		mDialog = new IMLoadingDialog.Builder(getActivity()).setCancelable(false).setText("").create();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 停止显示
		setOnBusy(false);
		// Only after leaving for another screen; a plain resume keeps the panel.
		if (isSkip) {
			if (ft == null){
				// 获取事务
				ft = getFragmentManager().beginTransaction();
			}
			ft.remove(this);
			ft.commit();
			isShow = false;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.job_publish_selector_fragement, container, false);
		v.findViewById(R.id.job_publish_selector_bg).setOnClickListener(this);
		v.findViewById(R.id.job_publish_selector_close).setOnClickListener(this);
		v.findViewById(R.id.job_publish_other).setOnClickListener(this);
		// 初始化数据
		initSelectorItem(v);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.job_publish_selector_bg:
			case R.id.job_publish_selector_close:
				// A non-null ft means the removal was already committed, so a second tap does not
				// commit again.
				if (ft != null) {
					// 移除事务已提交
					break;
				}
				// 获取事务
				ft = getFragmentManager().beginTransaction();
				// Set before remove so that the removal plays the up_out animation.
				ft.setCustomAnimations(R.anim.up_in, R.anim.up_out);
				ft.remove(this);
				ft.commit();
				isShow = false;
				break;
			case R.id.job_publish_other:
				// 发布其他职位
				isShow = false;
				User user = User.getInstance();
				Logger.trace("onebatchpublish_other_click_" + Integer.toString(user.isVip()));
				// 开始显示
				setOnBusy(true);
				// Busy state stays on until onResume clears it when the user comes back.
				new PostProxy(getActivity()).open();
				isSkip = true;
				break;
		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		// 请求错误
		if (entity.getErrorCode() != 0) {
			// Only errors are handled; successful responses are ignored.
			Crouton.makeText(getActivity(), entity.getData().toString(), Style.ALERT).show();
		}
	}

	/**
	 * 生成职位选择按钮
	 * @param v
	 */
	private void initSelectorItem(View v) {
		// 控件元素
		IMLinearLayout group = (IMLinearLayout) v.findViewById(R.id.job_publish_selector_group);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Three columns less 25 pixels each: a 1080-pixel-wide screen gives 335.
		int item_width = dm.widthPixels / 3 - 25;
		// 数据不为空
		if (arrayList != null && arrayList.size() > 0) {
			// One row per full group of three, plus one: seven jobs give 3 rows.
			int lineCount = arrayList.size() / 3 + 1;
			// 生成三列
			for (int i = 0; i < lineCount; i++) {
				IMLinearLayout job_ll_layout = new IMLinearLayout(getActivity());
				LinearLayout.LayoutParams job_ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// 边距
				job_ll_params.leftMargin = 20;
				job_ll_params.rightMargin = 20;
				job_ll_params.topMargin = 20;
				job_ll_layout.setOrientation(LinearLayout.HORIZONTAL);
				int endCount = 3;
				if (lineCount - 1 == i) {
					// The last row takes the remainder, so seven jobs give rows of 3, 3 and 1, and
					// six jobs end with an empty row.
					endCount = arrayList.size() % 3;
				}
				for (int j = 0; j < endCount; j++) {
					// 职位按钮
					IMButton item = new IMButton(getActivity());
					// Row i, column j maps to list index i*3+j; for example row 2, column 0 is
					// index 6.
					item.setText(arrayList.get(i * 3 + j).getJobTitle());
					// The tag carries the job so the click handler can read it back from the view.
					item.setTag(arrayList.get(i * 3 + j));
					item.setTextSize(15);
					item.setSingleLine(true);
					item.setEllipsize(TextUtils.TruncateAt.END);
					item.setBackgroundResource(R.drawable.job_publish_selector_item_button);
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							User user = User.getInstance();
							Logger.trace("onebatchpublish_job_select_" + Integer.toString(user.isVip()));
							JobMiniRelJobListVo vo = (JobMiniRelJobListVo) v.getTag();
							isShow = false;
							isSkip = true;
							Intent in = new Intent(getActivity(), JobJiJianPublishActivity.class);
							Bundle b = new Bundle();
							// The selected job is passed to the quick publish screen as a
							// Serializable extra under "itemVO".
							b.putSerializable("itemVO", vo);
							in.putExtras(b);
							startActivity(in);
						}
					});
					LinearLayout.LayoutParams job_bt_params = new LinearLayout.LayoutParams(item_width,
							DensityUtil.dip2px(getActivity(), 42));
					job_bt_params.rightMargin = 15;
					job_ll_layout.addView(item, job_bt_params);
				}
				group.addView(job_ll_layout, job_ll_params);
			}
		}
		// Logged even when no buttons were built.
		User user = User.getInstance();
		Logger.trace("onebatchpublish_jobitem_show_" + Integer.toString(user.isVip()));
	}

}
