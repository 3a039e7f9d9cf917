/*
 * Screen for setting up priority push of one post. onCreate reads postId and asks PriorityProxy
 * for initial data, and each answer arrives in onResponse, which tells requests apart by action
 * name. A successful load shows the quota tips and places a free or paid fragment that receives
 * the proxy. A successful upload stops that fragment's loading, shows the server message and
 * closes with RESULT_OK, while any error closes the screen with RESULT_CANCELED.
 */
package air.com.wuba.bangbang.business.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.fragment.PriorityCreateFreeFragment;
import air.com.wuba.bangbang.business.fragment.PriorityCreatePayFragment;
import air.com.wuba.bangbang.business.proxy.PriorityProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

public class PriorityCreateActivity extends BaseActivity implements PriorityCreateFreeFragment.OnNoClickListener {

	private FragmentManager fm;
	private Fragment contentFragment;
	private FragmentTransaction ft;
	private long postId;
	private IMTextView tipsText;
	private PriorityProxy priorityProxy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_priority_create_activity);
		initView();
		
		//判断是否进入和进入数据：postId,其它的通过getIntent获取
		Bundle extras = getIntent().getExtras();
		// Bundle.getLong gives 0 when the key is missing.
		postId = extras.getLong("postId");
		
		priorityProxy = new PriorityProxy(getProxyCallbackHandler(), this);
		priorityProxy.loadPriorityInitData(postId);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		fm = getSupportFragmentManager();
		IMHeadBar header = (IMHeadBar) findViewById(R.id.biz_priority_create_header);
		header.enableDefaultBackEvent(this);
		tipsText = (IMTextView)findViewById(R.id.biz_priority_create_tips);
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		
		// Responses that arrive after the activity is destroyed are dropped before any view is
		// touched.
		if(isDestroyed){
			return;
		}
		
		super.onResponse(entity);
		//如果失败,关闭本页面
		if (entity.getErrorCode() != 0) {
			if(entity.getData() != null){
				getIntent().putExtra("errorMsg", entity.getData().toString());
			}
			// The alert appears only when the error data has text.
			if (null != entity && null !=  entity.getData() && !"".equals(entity.getData().toString())) {
				Crouton.makeText(PriorityCreateActivity.this, entity.getData().toString(), Style.ALERT).show();
			}
			// On a failed upload, the active fragment's loading state is stopped before the screen
			// closes.
			if(entity.getAction().equals("upload_priority_data_action")){
				if(contentFragment instanceof PriorityCreateFreeFragment){
					((PriorityCreateFreeFragment)contentFragment).cancelLoading();
				}else if(contentFragment instanceof PriorityCreatePayFragment){
					((PriorityCreatePayFragment)contentFragment).cancelLoading();
				}
			}
			setResult(RESULT_CANCELED);
			finish();
		}
		//如果获取初始化数据成功
		else if (entity.getAction().equals("get_priority_init_data_action")){
			// Both counts come from the proxy and are shown in orange through Html.fromHtml.
			tipsText.setText(Html.fromHtml("已经优先推送<font  color=\"#ff7700\">"+priorityProxy.getPushing()+"</font>条信息，还可免费优先<font  color=\"#ff7700\">"+priorityProxy.getRest()+"</font>条信息"));
			// 1: 免费, 2: 付费
			if ((Integer)entity.getData() == 1){
				contentFragment = new PriorityCreateFreeFragment();
				Bundle bundle = new Bundle();
				// The fragment receives the loaded proxy through its arguments as a Serializable.
				bundle.putSerializable("proxy", priorityProxy);
				contentFragment.setArguments(bundle);
				ft = fm.beginTransaction();
				ft.replace(R.id.biz_priority_create_fragment_container, contentFragment);
				// commitAllowingStateLoss lets the swap go through even after the activity's state
				// has been saved, where commit would throw.
				ft.commitAllowingStateLoss();
			}
			else if ((Integer)entity.getData() == 2){
				// The paid variant replaces the count text with the proxy's own tips.
				tipsText.setText(priorityProxy.tips);
				contentFragment = new PriorityCreatePayFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("proxy", priorityProxy);
				contentFragment.setArguments(bundle);
				ft = fm.beginTransaction();
				ft.replace(R.id.biz_priority_create_fragment_container, contentFragment);
				ft.commitAllowingStateLoss();
			}
			else{
				// Any other mode value cancels and closes the screen.
				setResult(RESULT_CANCELED);
				finish();
			}
		}
		//如果上传数据成功
		else if(entity.getAction().equals("upload_priority_data_action")){
			if(contentFragment instanceof PriorityCreateFreeFragment){
				((PriorityCreateFreeFragment)contentFragment).cancelLoading();
				// A separate trace event is logged for each variant.
				Logger.trace("sh_first_push_free_submit");
			}else if(contentFragment instanceof PriorityCreatePayFragment){
				((PriorityCreatePayFragment)contentFragment).cancelLoading();
				Logger.trace("sh_first_push_pay_submit");
			}
			Crouton.makeText(PriorityCreateActivity.this, entity.getData()
					.toString(), Style.ALERT)
					.show();
			setResult(RESULT_OK);
			finish();
		}
		
	}

	@Override
	public void onNoClick(String msg) {
		// Closes without setting a result, so the caller sees the default RESULT_CANCELED.
		finish();
	}
}
