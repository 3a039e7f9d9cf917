/*
 * Builds a bottom bar of three clickable views from the add_customer_view layout and forwards each
 * click to one CustomerActionListener callback. Every constructor inflates the layout and wires
 * the clicks. The owner then installs the listener with setCustomerListener and may toggle enabled
 * states afterward.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.common;

import air.com.wuba.bangbang.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * <br>
 * <b>Summary:</b>
 * <br> 底部添加客户界面
 */
public class AddCustomerView extends RelativeLayout implements View.OnClickListener{

	/**发送短信**/
	private Button sendSmsButton;
	/**添加客户**/
	private ImageView addCustomerIcon;
	/**模拟搜索框**/
	private ImageView searchIcon;

	/**
	 * Receives the clicks. It is null until setCustomerListener is called, and a click arriving
	 * while it is null does nothing beyond the WmdaAgent call.
	 */
	private CustomerActionListener customerListener;

	public AddCustomerView(Context context) {
		super(context);
		initViews(context);
	}

	public AddCustomerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public AddCustomerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	/**
	 * All three constructors call this, so the view fields are set before any public method runs.
	 */
	private void initViews(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout and returns this view, so
		// view.findViewById and the plain findViewById calls below search the same tree.
		View view = inflater.inflate(R.layout.add_customer_view, this);
		sendSmsButton = (Button) view.findViewById(R.id.mSendSmsBT);
		addCustomerIcon = (ImageView) findViewById(R.id.mAddCustomerIV);
		searchIcon = (ImageView) findViewById(R.id.mSearchIV);
		bindListeners();
	}
	
	private void bindListeners(){
		sendSmsButton.setOnClickListener(this);
		addCustomerIcon.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		WmdaAgent.onViewClick(v);
		switch (v.getId()) {
		case R.id.mSendSmsBT:
			if(customerListener!=null){
				customerListener.onSendSmsClick();
			}
			break;
		case R.id.mAddCustomerIV:
			if(customerListener!=null){
				customerListener.onAddCustomerClick();
			}
			break;
		case R.id.mSearchIV:
			if(customerListener != null){
				customerListener.search();
			}
			break;
		}
	}
	
	public void setCustomerListener(CustomerActionListener listener){
		this.customerListener = listener;
	}
	
	public interface CustomerActionListener{
		void onSendSmsClick();
		void onAddCustomerClick();
		void search();
	};
	
	/**
	 * Only the SMS button changes here. The fragment enables it once a non-empty record list
	 * arrives.
	 */
	public void setSendSmsEnable(boolean enable){
		sendSmsButton.setEnabled(enable);
	}
	
	public void setAddAndSearchEnable(boolean enable){
		addCustomerIcon.setEnabled(enable);
		searchIcon.setEnabled(enable);
	}

}
