/*
 * Shows one order passed in the launching intent and lets the user accept it, deny it or phone its
 * contact, then reflects the server's answer on screen. onCreate reads the serialized LifeOrderVO
 * into vo, fills the text views, fetches the order image asynchronously and wires one click
 * handler to three buttons. Accept and deny go through mProxy, and their results come back to
 * onResponse keyed by action name; deny first asks for confirmation in an alert. vo is shared by
 * the click handler, the dialog and onResponse, and onResponse rewrites its type so the status
 * line can be redrawn.
 */
package air.com.wuba.bangbang.life.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.life.model.vo.LifeOrderVO;
import air.com.wuba.bangbang.life.proxy.LifeOrdersProxy;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

public class LifeMyOrderDetailActivity extends BaseActivity {
	/**
	 * The order on display; set once in onCreate from the intent and changed in onResponse after a
	 * successful accept or deny.
	 */
	private LifeOrderVO vo;

	/**
	 * Intent extra key under which a caller must put a Serializable LifeOrderVO; the order list
	 * screen uses it when opening this activity.
	 */
	public static final String EXTRA_LIFEORDER_KEY = "lifeordervo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.trace("sh_show_view_appointment_detail");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_order_detail_activity);
		// The extra must be present: nothing checks vo for null, and every following line
		// dereferences it.
		vo = (LifeOrderVO) getIntent().getSerializableExtra(
				EXTRA_LIFEORDER_KEY);

		((IMTextView) findViewById(R.id.shenghuo_order_detail_title))
				.setText(vo.description);
		((IMTextView) findViewById(R.id.shenghuo_order_detail_username))
				.setText(getString(R.string.user_name) + ":" + vo.client_id);

		((TextView) findViewById(R.id.shenghuo_order_detail_phone))
				.setText(getString(R.string.telephone) + ":" + vo.cellphone);

		((TextView) findViewById(R.id.shenghuo_order_detail_status))
				.setText(getString(R.string.life_orderdetail_orderstatus)
						+ ":" + vo.typeDescription());

		// date_time holds epoch milliseconds as a decimal string and is formatted in the device's
		// time zone; Long.parseLong throws NumberFormatException if the string is not a whole
		// number.
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

		((TextView) findViewById(R.id.shenghuo_order_detail_date))
				.setText(getString(R.string.life_orderdetail_ordertime)
						+ ":" + myFmt.format(new Date(Long
						.parseLong(vo.date_time))));

		((TextView) findViewById(R.id.shenghuo_order_detail_number))
				.setText(getString(R.string.life_orderdetail_orderno)
						+ ":" + vo.id);

		HttpClient httpClient = new HttpClient();

		// The image bytes are decoded inside the success callback and put into the image view; on
		// failure the view is left as the layout made it.
		httpClient.get(vo.imageUrl, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Bitmap bmp = BitmapFactory.decodeByteArray(responseBody, 0,
						responseBody.length);
				((IMImageView) findViewById(R.id.shenghuo_order_detail_image))
						.setImageBitmap(bmp);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});

		// All three buttons share buttonClickHandler, which tells them apart by view id.
		findViewById(R.id.shenghuo_order_detail_sure).setOnClickListener(
				buttonClickHandler);
		findViewById(R.id.shenghuo_order_detail_cancel).setOnClickListener(
				buttonClickHandler);
		((IMHeadBar) findViewById(R.id.shenghuo_order_detail_bar))
				.enableDefaultBackEvent(this);
		findViewById(R.id.shenghuo_order_detail_dial).setOnClickListener(
				buttonClickHandler);
		// The click handler reads mProxy only when a button is clicked, which cannot happen until
		// onCreate has returned.
		mProxy = new LifeOrdersProxy(getProxyCallbackHandler(), this);

		// The accept/deny bar is shown only when the order type equals the pending-state literal;
		// any other type hides it with GONE, so it takes no space.
		findViewById(R.id.shenghuo_order_detail_buttonsBar).setVisibility(
				"待确认".equals(vo.type) ? View.VISIBLE
						: View.GONE);

	}

	private LifeOrdersProxy mProxy;

	private View.OnClickListener buttonClickHandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.shenghuo_order_detail_sure) {
				Logger.trace("sh_button_confirmation_appointment_by_appointmentdetailpage");
				mProxy.acceptOrderHandler(vo);

			} else if (v.getId() == R.id.shenghuo_order_detail_cancel) {
				Logger.trace("sh_button_denial_appointment_by_appointmentdetailpage");
				showDenyAlertWindow();
			} else if (v.getId() == R.id.shenghuo_order_detail_dial) {
				Logger.trace("sh_button_phone_by_appointmentdetailpage");
				AndroidUtil.call(vo.cellphone, LifeMyOrderDetailActivity.this);
			}

		}
	};

	@Override
	protected void onResponse(ProxyEntity entity) {

		String action = entity.getAction();

		// Error code 800002 on accept or deny only shows a state-changed notice and leaves vo and
		// the views untouched; these checks come before the generic error branch so that code gets
		// its own message.
		if ((entity.getErrorCode() == 800002)
				&& action.equals("accept")) {
			Crouton.makeText(this, "订单状态已改变", Style.ALERT).show();
		} else if ((entity.getErrorCode() == 800002)
				&& action.equals("deny")) {
			Crouton.makeText(this, "订单状态已改变", Style.ALERT).show();
		} else if (entity.getErrorCode() != 0) {
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT)
					.show();
		} else if (action.equals("accept")) {

			// After success the bar becomes INVISIBLE, keeping its layout space, unlike GONE in
			// onCreate; vo.type is then rewritten so typeDescription yields the new status text.
			findViewById(R.id.shenghuo_order_detail_buttonsBar).setVisibility(
					View.INVISIBLE);
			Crouton.makeText(this,
					getString(R.string.life_order_accept_tip),
					Style.CONFIRM).show();
			vo.type = "已确认";
			((TextView) findViewById(R.id.shenghuo_order_detail_status))
					.setText(getString(R.string.life_orderdetail_orderstatus)
							+ ":" + vo.typeDescription());
		} else if (action.equals("deny")) {
			findViewById(R.id.shenghuo_order_detail_buttonsBar).setVisibility(
					View.INVISIBLE);
			Crouton.makeText(this,
					getString(R.string.life_order_deny_tip),
					Style.CONFIRM).show();
			vo.type = "已拒绝";
			((TextView) findViewById(R.id.shenghuo_order_detail_status))
					.setText(getString(R.string.life_orderdetail_orderstatus)
							+ ":" + vo.typeDescription());

		}
	}

	/**
	 * Confirms before denying: only the positive button sends the deny request, while the negative
	 * button and Back just close the dialog.
	 */
	private void showDenyAlertWindow() {

		IMAlert.Builder builder = new IMAlert.Builder(this);
		builder.setTitle("确定要拒绝该预约吗?");
		builder.setEditable(false);
		builder.setPositiveButton("确定", new IMAlert.IOnClickListener() {
			@Override
			public void onClick(View v, int which) {
				mProxy.denyOrderHandler(vo);
			}
		});

		builder.setNegativeButton("取消", new IMAlert.IOnClickListener() {

			@Override
			public void onClick(View v, int which) {
			}
		});
		IMAlert imAlert = builder.create();
		imAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back is handled only on its first key event (repeat count 0); returning false
				// still lets the dialog's default key handling run.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					dialog.dismiss();
				}
				return false;
			}
		});
		imAlert.show();
	}

}
