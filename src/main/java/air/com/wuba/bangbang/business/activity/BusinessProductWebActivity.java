/*
 * Shows a business product page in a RichWebView below a head bar. The title comes from the
 * "title" extra and the page from the URL of the BusinessProductDelegateVo in the "vo" extra, and
 * either extra may be absent. The header's back button steps back through the web history and
 * closes the screen only when there is no history left.
 */
package air.com.wuba.bangbang.business.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.component.RichWebView;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

public class BusinessProductWebActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener
{
    private IMHeadBar mHeadBar;
    private RichWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_product_web_view_activity);
        initViews();
        // Runs after initViews because it writes into the head bar and web view found there.
        initIntendData();
    }

	private void initViews()
	{
		mHeadBar = (IMHeadBar) findViewById(R.id.business_product_web_activity_head);
		mWebView = (RichWebView) findViewById(R.id.business_product_web_activity_webview);
		mHeadBar.setOnBackClickListener(this);
		mWebView.init(this);
		mWebView.uploadImgType = "business";
	}

	private void initIntendData()
	{
		Intent in = getIntent();
		if (in.hasExtra("title"))
		{
			mHeadBar.setTitle(in.getStringExtra("title"));
		}
		if (in.hasExtra("vo"))
		{
			BusinessProductDelegateVo vo = in.getParcelableExtra("vo");
			mWebView.ppuLoadUrl(vo.getUrl());
		}
	}

    @Override
    public void onBackClick(View view) {
        if (mWebView.canGoBack())
        {
            mWebView.goBack();
        }
        else
        {
            finish();
        }
    }

}
