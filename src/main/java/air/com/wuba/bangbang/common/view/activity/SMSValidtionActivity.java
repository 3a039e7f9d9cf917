/*
 * Shows a single input for an SMS code. The OK button accepts the text only if it parses as an
 * integer, stores it on the current User and closes the screen; otherwise it shows an alert and
 * stays open.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;

import android.os.Bundle;
import android.view.View;

import java.math.BigInteger;

import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

/**
 * SMS validation screen.
 */
public class SMSValidtionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_validation_activity);
		findViewById(R.id.sms_validation_textinput_btn).setOnClickListener(okButtonHandler);
		IMHeadBar ib = (IMHeadBar) findViewById(R.id.sms_validation_textinput_bar);
		// Back is handled by the head bar's default behaviour.
		ib.enableDefaultBackEvent(this);
	}
     private View.OnClickListener okButtonHandler = new View.OnClickListener() {
 		
 		@Override
 		public void onClick(View v) {
 			try {
 				// The input must parse as an integer. It is stored exactly as typed, so
 				// leading zeros are kept, for example "0123" stays "0123".
 				String sms = ((IMEditText)findViewById(R.id.sms_validation_textinput)).getText().toString();
 				// BigInteger accepts any length and a leading minus, so "-5" passes. An empty
 				// field throws and shows the alert.
 				new BigInteger(sms);
 				User.getInstance().setSmsCode(sms);
 				finish();
 			} catch (Exception e) {
 				e.printStackTrace();
 				Crouton.cancelAllCroutons();
				Crouton.makeText(SMSValidtionActivity.this, "验证码不合法", Style.ALERT).show();
 			}
 		}
 	};

}
