package air.com.wuba.bangbang.common.view.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 选择中介费折扣：无折扣（-1）、免中介费（0）或 1 至 9 折
 */
public class IMPostDiscountDialog {

	public interface IOnDiscountSelectListener {
		void discount(int discount);
	}

	private final AlertDialog mDialog;

	public IMPostDiscountDialog(Context context, final IOnDiscountSelectListener listener) {
		final String[] items = new String[11];
		items[0] = "无折扣";
		items[1] = "免中介费";
		for (int i = 1; i <= 9; i++) {
			// Row i + 1 holds discount i, so rows 2 to 10 read 1折 to 9折.
			items[i + 1] = i + "折";
		}
		mDialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Row index minus one: row 0 gives -1 (no discount), row 1 gives 0 (free), row 4
				// gives 3.
				listener.discount(which - 1);
			}
		}).create();
	}

	public void show() {
		mDialog.show();
	}
}
