package air.com.wuba.bangbang.common.utils;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.vo.ShowData;
import air.com.wuba.bangbang.common.view.adapter.IMWheelViewAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;
import com.dortefen.bangbang.uicomponents.wheelview.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择框：一列或两列（第二列为第一列所选项的mList）；确定后把选中的文字和位置交给监听器
 */
public class DialogFactory {

	public interface IRefreshUIListener {
		/**
		 * With no second list, secondData is "" and secondPosition is 0.
		 */
		void refreshUI(String firstData, int firstPosition, String secondData, int secondPosition);

		void refreshThreeUI(String firstData, int firstPosition, String secondData, int secondPosition,
				String thirdData, int thirdPosition);
	}

	public static Dialog createOneWheelViewDialog(Activity activity, List<ShowData> data, IRefreshUIListener listener) {
		return create(activity, data, false, listener);
	}

	public static Dialog createTwoWheelViewDialog(Activity activity, List<ShowData> data, IRefreshUIListener listener) {
		return create(activity, data, true, listener);
	}

	private static List<String> labels(List<ShowData> data) {
		List<String> labels = new ArrayList<String>();
		// A null list gives an empty wheel.
		for (int i = 0; data != null && i < data.size(); i++) {
			labels.add(data.get(i).mLabel);
		}
		return labels;
	}

	private static Dialog create(final Activity activity, final List<ShowData> data, boolean twoWheels,
			final IRefreshUIListener listener) {
		final Dialog dialog = new Dialog(activity);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout wheels = new LinearLayout(activity);
		root.addView(wheels);
		final IMWheelView first = new IMWheelView(activity);
		first.setViewAdapter(new IMWheelViewAdapter(activity, labels(data)));
		wheels.addView(first, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		final IMWheelView second = twoWheels ? new IMWheelView(activity) : null;
		if (second != null) {
			// The second wheel starts with the first item's children.
			second.setViewAdapter(new IMWheelViewAdapter(activity, labels(data.isEmpty() ? null : data.get(0).mList)));
			wheels.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			first.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(IMWheelView wheel, int oldValue, int newValue) {
					// Each move of the first wheel reloads the second wheel and resets it to the
					// top.
					second.setViewAdapter(new IMWheelViewAdapter(activity, labels(data.get(newValue).mList)));
					second.setCurrentItem(0);
				}
			});
		}
		Button ok = new Button(activity);
		ok.setText(R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so it closes even when nothing is reported.
				dialog.dismiss();
				int f = first.getCurrentItem();
				// An empty list has no item 0, so the listener is not called.
				if (f >= data.size()) {
					return;
				}
				String firstLabel = data.get(f).mLabel;
				List<ShowData> next = data.get(f).mList;
				if (second == null || next == null || next.isEmpty()) {
					listener.refreshUI(firstLabel, f, "", 0);
				} else {
					// The position is clamped in case the second wheel's position exceeds a
					// shorter list.
					int s = Math.min(second.getCurrentItem(), next.size() - 1);
					listener.refreshUI(firstLabel, f, next.get(s).mLabel, s);
				}
			}
		});
		root.addView(ok);
		dialog.setContentView(root);
		return dialog;
	}
}
