package air.com.wuba.bangbang.post.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.post.model.PostUser;
import air.com.wuba.bangbang.template.activity.TemplatePublishActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

/** Lets a house user pick the category to publish in, then opens its publish page. */
public class PostCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private String[] mNames, mIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_category_activity);
		((IMHeadBar) findViewById(R.id.post_category_header)).enableDefaultBackEvent(this);
		// Names and ids pair by position: mNames[i] is shown and mIds[i] is the id stored. The two
		// arrays must have the same length and order.
		mNames = getResources().getStringArray(R.array.post_category_names);
		mIds = getResources().getStringArray(R.array.post_category_ids);
		ListView list = (ListView) findViewById(R.id.post_category_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The PostUser comes from the caller's intent. This screen only adds the category and
		// passes the user on.
		PostUser postUser = (PostUser) getIntent().getSerializableExtra("postuser");
		postUser.setCategoryID(mIds[position]);
		postUser.setCategoryName(mNames[position]);
		Intent intent = new Intent(this, TemplatePublishActivity.class);
		intent.putExtra("postuser", postUser);
		startActivity(intent);
		// Closed once the publish page starts, so going back skips this list.
		finish();
	}
}
