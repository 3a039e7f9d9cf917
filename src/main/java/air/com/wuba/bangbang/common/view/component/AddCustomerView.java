package air.com.wuba.bangbang.common.view.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The send-SMS / add-customer / search bar of the customer screens, with the listener the first
 * generation gives it.
 */
public class AddCustomerView extends air.com.wuba.bangbang.main.common.module.customermanagement.common.AddCustomerView {

	public interface IAddCustomerListener {
		void sendSms();

		void addCustomer();

		void search();
	}

	public AddCustomerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each click of the base view reaches the same-named method of listener. listener must not be
	 * null when a click comes.
	 */
	public void setCustomerListener(final IAddCustomerListener listener) {
		setCustomerListener(new CustomerActionListener() {
			@Override
			public void onSendSmsClick() {
				listener.sendSms();
			}

			@Override
			public void onAddCustomerClick() {
				listener.addCustomer();
			}

			@Override
			public void search() {
				listener.search();
			}
		});
	}
}
