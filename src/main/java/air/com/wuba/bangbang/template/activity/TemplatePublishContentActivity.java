/*
 * Builds a two-level sample data set on click and shows it in DialogFactory's two-wheel picker
 * dialog. onCreate only sets the layout, and the dialog's callbacks ignore the selection, so
 * nothing is stored.
 */
package air.com.wuba.bangbang.template.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.DialogFactory;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.vo.ShowData;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

public class TemplatePublishContentActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template_activity_publish_content);
	}

	@Override
	public void onClick(View v) {
		Logger.d(getTag(), "startshow shuanggunlun");
		// The outer list feeds the first wheel, and each outer entry carries its own inner list
		// for the second wheel.
		ArrayList<ShowData> arr = new ArrayList<ShowData>();
		
		// There are 30 outer entries labelled "0" to "29", each with 12 inner entries labelled "0"
		// to "11", so 360 leaf items in all.
		for (int i = 0; i < 30; i++) {
			ShowData data = new ShowData();
			data.mLabel = i + "";
			
			ArrayList<ShowData> arr1 = new ArrayList<ShowData>();
			for (int j = 0; j < 12; j++) {
				
				ShowData data1 = new ShowData();
				data1.mLabel = j + "";
				arr1.add(data1);
			}
			data.mList = arr1;
			arr.add(data);
		}
		
		// Both callbacks are empty, so picking a pair closes the dialog without changing any
		// state.
		DialogFactory.createTwoWheelViewDialog(TemplatePublishContentActivity.this, arr, new DialogFactory.IRefreshUIListener() {
			
			@Override
			public void refreshUI(String selectedFirstData, int selectedFirstPosition, String selectedSecondData, int selectedSecondPosition) {
				
			}

			@Override
			public void refreshThreeUI(String selectedFirstData, int selectedFirstPosition, String selectedSecondData, int selectedSecondPosition,
					String selectedThirdData, int selectedThirdPosition) {
				
			}
		}).show();
		
	}

}
