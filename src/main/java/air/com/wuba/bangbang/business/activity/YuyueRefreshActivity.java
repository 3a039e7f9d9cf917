/*
 * Screen for refreshing one post, with the same request and response flow as the priority screen.
 * onCreate reads postId, starts the initial load through YuyueRefreshProxy, then finds the views
 * that onResponse uses. Initial data of 0 selects the no-priority fragment and any other value
 * selects the priority one, and each is given the proxy. After an upload, the priority fragment
 * handles the result itself and the screen stays open, while the no-priority path shows the
 * message and closes with RESULT_OK.
 */
package air.com.wuba.bangbang.business.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.fragment.YuyueRefreshNoPriorityFragment;
import air.com.wuba.bangbang.business.fragment.YuyueRefreshPriorityFragment;
import air.com.wuba.bangbang.business.proxy.YuyueRefreshProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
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

public class YuyueRefreshActivity extends BaseActivity implements YuyueRefreshPriorityFragment.OnNoNeedClickListener{

	private FragmentManager fm;
	private Fragment contentFragment;
	private FragmentTransaction ft;
	private YuyueRefreshProxy mProxy;
	private long postId;
	private IMTextView tipsText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_yuyue_create_activity);

		//判断是否进入和进入数据：postId,其它的通过getIntent获取
		Bundle extras = getIntent().getExtras();
		// postId is 0 if the extra is absent.
		postId = extras.getLong("postId");
		
		//获得初始化数据
		mProxy = new YuyueRefreshProxy(getProxyCallbackHandler(), this);
		mProxy.loadYuyueRefreshInitData(postId);
		initView();
	}

	private void initView() {
		fm = getSupportFragmentManager();
		IMHeadBar header = (IMHeadBar) findViewById(R.id.biz_yuyue_create_header);
		header.enableDefaultBackEvent(this);
		tipsText = (IMTextView)findViewById(R.id.biz_yuyue_create_tips);
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		// Here the base class sees every response first, even after destruction; only the handling
		// below is skipped.
		super.onResponse(entity);
		
		if(isDestroyed){
			return;
		}
		//如果失败,关闭本页面
		if (entity.getErrorCode() != 0) {
			if(entity.getData() != null){
				getIntent().putExtra("errorMsg", entity.getData().toString());
			}
			// The alert shows whenever error data exists, including empty text.
			if (null != entity && null !=  entity.getData() && entity.getData().toString() != null) {
				Crouton.makeText(YuyueRefreshActivity.this, entity.getData().toString(), Style.ALERT).show();
			}
			// A failed upload only stops the fragment's loading and keeps the screen open; other
			// failures cancel and close it.
			if(entity.getAction().equals("upload_yuyue_data_action")){
				if(contentFragment instanceof YuyueRefreshPriorityFragment){
					((YuyueRefreshPriorityFragment)contentFragment).cancelLoading();
				}else{
					((YuyueRefreshNoPriorityFragment)contentFragment).cancelLoading();
				}
			}else{
				setResult(RESULT_CANCELED);
				finish();
			}
		}
		//如果获取初始化数据成功
		else if (entity.getAction().equals("get_yuyue_init_data_action")){
			// The tips show today's refresh quota and the count already refreshed, highlighted in
			// orange.
			tipsText.setText(Html.fromHtml("当前信息今天可执行刷新<font  color=\"#ff7700\">"+mProxy.quota+"</font>次，已免费刷新<font  color=\"#ff7700\">"+mProxy.refreshed+"</font>次"));
			if ((Integer)entity.getData() == 0){
				contentFragment = new YuyueRefreshNoPriorityFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("proxy", mProxy);
				contentFragment.setArguments(bundle);
				ft = fm.beginTransaction();
				ft.replace(R.id.biz_yuyue_create_fragment_container, contentFragment);
				ft.commitAllowingStateLoss();
			}
			else{
				contentFragment = new YuyueRefreshPriorityFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("proxy", mProxy);
				contentFragment.setArguments(bundle);
				ft = fm.beginTransaction();
				ft.replace(R.id.biz_yuyue_create_fragment_container, contentFragment);
				ft.commitAllowingStateLoss();
			}
		}
		//如果上传数据成功
		else if(entity.getAction().equals("upload_yuyue_data_action")){
			// The priority fragment gets the server message and decides what follows, and the
			// activity stays open.
			if(contentFragment instanceof YuyueRefreshPriorityFragment){
				((YuyueRefreshPriorityFragment)contentFragment).uploadYuyueSuccess(entity.getData().toString());
			}else if(contentFragment instanceof YuyueRefreshNoPriorityFragment){
				((YuyueRefreshNoPriorityFragment)contentFragment).cancelLoading();
				Crouton.makeText(YuyueRefreshActivity.this, entity.getData()
						.toString(), Style.ALERT)
						.show();
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void onNoNeedclick(String msg) {
		// Declining still ends with RESULT_OK, after the message is shown.
		Crouton.makeText(YuyueRefreshActivity.this, msg, Style.ALERT)
		.show();
		setResult(RESULT_OK);
		finish();
	}
}
