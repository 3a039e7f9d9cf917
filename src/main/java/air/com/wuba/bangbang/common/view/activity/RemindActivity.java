package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 消息提醒设置：当前行业的访客足迹是否响铃提醒
 */
public class RemindActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_remind_activity);
		CheckBox footprint = (CheckBox) findViewById(R.id.common_remind_footprint);
		User user = User.getInstance();
		// Each listed industry id has its own setting. Ids without a case, 3 included, share the
		// "other" setting.
		switch (user.getIndustryID()) {
		case 0:
			footprint.setChecked(user.isFootPrintRemind_honse());
			break;
		case 1:
			footprint.setChecked(user.isFootprintRemind_car());
			break;
		case 2:
			footprint.setChecked(user.isFootprintRemind_life());
			break;
		case 4:
			footprint.setChecked(user.isFootprintRemind_job());
			break;
		default:
			footprint.setChecked(user.isFootprintRemind_other());
		}
		// Set after the initial setChecked, so loading the value does not write it back.
		footprint.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		User user = User.getInstance();
		// Must use the same cases as onCreate, so the switch reads and writes the same setting.
		switch (user.getIndustryID()) {
		case 0:
			user.setFootPrintRemind_honse(isChecked);
			break;
		case 1:
			user.setFootprintRemind_car(isChecked);
			break;
		case 2:
			user.setFootprintRemind_life(isChecked);
			break;
		case 4:
			user.setFootprintRemind_job(isChecked);
			break;
		default:
			user.setFootprintRemind_other(isChecked);
		}
	}
}
