/*
 * Shows yesterday's browse and receive counts and up to three option sections for optimizing jobs.
 * onCreate inflates the layout, adds a JobManagementOptimizeFragment, draws the counts as zero and
 * builds a section for each non-empty list in the JobOptimizeVo singleton, then asks the proxy for
 * yesterday's data. onResponse redraws the counts when it arrives. Each section reports selections
 * through onFragmentCallback, which writes the chosen ids back into the singleton under the
 * section's type string.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.fragment.IFragmentCallbackListener;
import air.com.wuba.bangbang.job.fragment.JobCustomizationOptimizeFragment;
import air.com.wuba.bangbang.job.fragment.JobManagementOptimizeFragment;
import air.com.wuba.bangbang.job.model.vo.JobOptimizeVo;
import air.com.wuba.bangbang.job.proxy.JobCustomizationOptimizeActivityProxy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

/**
 * 职位主动消息优化
 *
 */
public class JobCustomizationOptimizeActivity extends BaseActivity implements View.OnClickListener,IMHeadBar.IOnBackClickListener , IFragmentCallbackListener{
	
	private IMHeadBar mHeadBar;
	private JobManagementOptimizeFragment mOptimizeFragment;
	/**
	 * Begun in onCreate and committed once in init for the management fragment; later sections
	 * open their own transactions.
	 */
	FragmentTransaction mTransaction;
	private FragmentManager mFragmentManager;
	private IMTextView mYestodayBrowsed;
	private IMTextView mYestodayReceive;
	
	/**
	 * Containers for the JOB_REFRESH, SET_BOUTIQUE and EXTEND_BOUTIQUE_TIME sections, in that
	 * order.
	 */
	private IMLinearLayout mOptimizeOptionsRJLayout;
	private IMLinearLayout mOptimizeOptionsSBLayout;
	private IMLinearLayout mOptimizeOptionsEBLayout;
	
	private JobCustomizationOptimizeActivityProxy mProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.job_customization_optimize_activity);
		mFragmentManager = getSupportFragmentManager();
		// The transaction must exist before init, which commits the first fragment through it.
		mTransaction = mFragmentManager.beginTransaction();
		init();
		// Requested after init so the count views already exist when the response redraws them.
		mProxy = new JobCustomizationOptimizeActivityProxy(getProxyCallbackHandler(), this);
		mProxy.getYestodayData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void init() {
		mHeadBar = (IMHeadBar) findViewById(R.id.zp_customization_optimize_headbar);
		mHeadBar.setOnBackClickListener(this);
		
		mOptimizeFragment = new JobManagementOptimizeFragment(this);
		mTransaction.replace(R.id.zp_customization_optimize_layout, mOptimizeFragment ,"").commit();
		
		mYestodayBrowsed = (IMTextView) findViewById(R.id.zp_customization_optimize_yestoday_browsed);
		mYestodayReceive = (IMTextView) findViewById(R.id.zp_customization_optimize_yestoday_receive);
		
		// Shows zero counts until the proxy answers.
		setBrowseAndReceive(null);
		
		mOptimizeOptionsRJLayout = (IMLinearLayout) findViewById(R.id.zp_customization_optimize_options_sublayout1);
		mOptimizeOptionsSBLayout = (IMLinearLayout) findViewById(R.id.zp_customization_optimize_options_sublayout2);
		mOptimizeOptionsEBLayout = (IMLinearLayout) findViewById(R.id.zp_customization_optimize_options_sublayout3);
		
		mOptimizeFragment.setInWhere(2);
		
		createOptions();
	}
	
	@Override
	protected void onResponse(ProxyEntity entity) {
		// Any other action is ignored.
		if(entity.getAction().equals("GET_YESTODAY_DATA_RESULT")) {
			JobCustomizationOptimizeActivityProxy.BrowseAndReceiveObject obj = (JobCustomizationOptimizeActivityProxy.BrowseAndReceiveObject) entity.getData();
			setBrowseAndReceive(obj);
		}
	}
	
	/**
	 * A section is added only when its list is non-empty, and needShowGap is true only when a
	 * later section will follow. For example, two refresh entries, no set-boutique entries and one
	 * extend entry give a refresh section with a gap, no middle section and an extend section
	 * without one.
	 */
	private void createOptions() {
		if(JobOptimizeVo.getInstance().getRefreshJobArr().size() > 0) {
			JobCustomizationOptimizeFragment fragment = new JobCustomizationOptimizeFragment();
			
			boolean needShowGap = false;
			if(JobOptimizeVo.getInstance().getSetBoutiqueArr().size() > 0 || JobOptimizeVo.getInstance().getExtendBoutiqueArr().size() > 0) {
				needShowGap = true;
			}
			
			// These type strings must match the ones setOptimizeIds checks, or selections from the
			// section are not stored.
			String type = "JOB_REFRESH";
			fragment.setData(type, JobOptimizeVo.getInstance().getRefreshJobArr(), needShowGap, this);
			getSupportFragmentManager().beginTransaction().replace(mOptimizeOptionsRJLayout.getId(), fragment).commit();
		}
		
		if(JobOptimizeVo.getInstance().getSetBoutiqueArr().size() > 0) {
			JobCustomizationOptimizeFragment fragment = new JobCustomizationOptimizeFragment();
			
			boolean needShowGap = false;
			if(JobOptimizeVo.getInstance().getExtendBoutiqueArr().size() > 0) {
				needShowGap = true;
			}
			
			String type = "SET_BOUTIQUE";
			fragment.setData(type, JobOptimizeVo.getInstance().getSetBoutiqueArr(), needShowGap, this);
			getSupportFragmentManager().beginTransaction().replace(mOptimizeOptionsSBLayout.getId(), fragment).commit();
		}
		
		if(JobOptimizeVo.getInstance().getExtendBoutiqueArr().size() > 0) {
			JobCustomizationOptimizeFragment fragment = new JobCustomizationOptimizeFragment();
			
			String type = "EXTEND_BOUTIQUE_TIME";
			fragment.setData(type, JobOptimizeVo.getInstance().getExtendBoutiqueArr(), false, this);
			getSupportFragmentManager().beginTransaction().replace(mOptimizeOptionsEBLayout.getId(), fragment).commit();
		}
	}
	
	/**
	 * A null object draws both counts as 0. Each number is wrapped in an orange font tag between
	 * its front and behind strings, e.g. 15 becomes front + <font color='#FF7700'>15</font> +
	 * behind. Html.fromHtml then turns that markup into styled text.
	 */
	private void setBrowseAndReceive(JobCustomizationOptimizeActivityProxy.BrowseAndReceiveObject obj) {
		int browsNum = 0;
		int receiveNum = 0;
		if(null != obj) {
			browsNum = obj.getBrowseNum();
			receiveNum = obj.getReceiveNum();
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(getString(R.string.job_customization_optimize_yestoday_browsed_front));
		sb.append("<font color='#FF7700'>").append(String.valueOf(browsNum)).append("</font>");
		sb.append(getString(R.string.job_customization_optimize_yestoday_browsed_behind));
		
		StringBuilder sb2 = new StringBuilder();
		sb2.append(getString(R.string.job_customization_optimize_yestoday_receive_front));
		sb2.append("<font color='#FF7700'>").append(String.valueOf(receiveNum)).append("</font>");
		sb2.append(getString(R.string.job_customization_optimize_yestoday_receive_behind));
		
		mYestodayBrowsed.setText(Html.fromHtml(sb.toString()));
		mYestodayReceive.setText(Html.fromHtml(sb2.toString()));
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onFragmentCallback(Intent intent) {
		super.onFragmentCallback(intent);
		// Only the selection-check action is handled; it carries the section's type and its chosen
		// ids.
		if(intent.getAction().equals("CHECK_OPTION_SELECTED")) {
			String type = intent.getStringExtra("type");
			ArrayList<String> ids = intent.getStringArrayListExtra("ids");
			
			setOptimizeIds(type, ids);
		}
	}
	
	/**
	 * Replaces the stored id list for the matching section; an unknown type changes nothing.
	 */
	private void setOptimizeIds(String type, ArrayList<String> ids) {
		if(type.equals("JOB_REFRESH")) {
			JobOptimizeVo.getInstance().setRefreshJobIds(ids);
		} else if(type.equals("SET_BOUTIQUE")) {
			JobOptimizeVo.getInstance().setSetBoutiqueIds(ids);
		} else if(type.equals("EXTEND_BOUTIQUE_TIME")) {
			JobOptimizeVo.getInstance().setExtendBoutiqueIds(ids);
		} 
	}

}
