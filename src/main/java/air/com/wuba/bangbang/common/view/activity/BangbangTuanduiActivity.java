package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.IMUserDaoMgr;
import air.com.wuba.bangbang.common.model.orm.Conversation;

import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

/**
 * 官方团队：团队发来的消息（会话类型 2）
 */
public class BangbangTuanduiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_bangbang_tuandui_activity);
		// Rows come back unordered and only the first one is shown. With no row, the layout's own
		// texts stay.
		List<Conversation> list = IMUserDaoMgr.getInstance().getConversationDao().queryRaw("where type=?", "2");
		if (!list.isEmpty()) {
			((TextView) findViewById(R.id.common_bangbang_tuandui_title)).setText(list.get(0).getTitle());
			((TextView) findViewById(R.id.common_bangbang_tuandui_content)).setText(list.get(0).getContent());
		}
	}
}
