/*
 * Shows a dialog that lists resume packages as radio buttons, takes payment for the chosen one
 * through Pay58, and then asks the server to credit the package. The selected package's initnum
 * goes to shared preferences under a per-user key, and the package itself goes to
 * tempResumePackageVo. The confirm button, the Pay58 result callback and the retry dialog all read
 * that stored count. The flow runs alertView, then AlertClickListener, then
 * buyResumePackage(ResumePackageVo), then the Pay58 callback, then buyResumePackage(int, true).
 * Each outcome reaches the proxy handler as ACTION_BUY_RESUMEPACKAGE, with error code 0 on success
 * or 800002 once the user closes a failure dialog. clearData resets the count to 0 and drops the
 * package.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.DensityUtil;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.job.model.vo.CommonResumeOrederVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeDownloadVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeDownloadVo.ResumePackageVo;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.IJobHttpCallback;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.JobHttpClient;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.JobHttpResultVO;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.api.Pay58ResultCallback;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.order.Order;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMAlert.Builder;
import com.dortefen.bangbang.uicomponents.IMAlert.IOnClickListener;
import com.dortefen.bangbang.uicomponents.IMRadioButton;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;

public class JobBuyResumePackageProxy extends BaseProxy {
	public static final String ACTION_BUY_RESUMEPACKAGE = "action_buy_resumepackage";
	/**
	 * Holds the formatted remaining-balance and amount-due text for the checked package, written
	 * into needText.
	 */
	private String needMoneyMsg = "";
	private IMTextView needText;
	private ResumePackageVo tempResumePackageVo;
	/**
	 * Preference key that holds the chosen package's initnum. A value of 0 means nothing is
	 * selected, and the confirm button refuses to pay in that case.
	 */
	private String key="";
	public JobBuyResumePackageProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		// The key is fixed from the uid at construction, so this instance keeps using that user's
		// key.
		key="job_buy_resume_package_"+User.getInstance().getUid();
	}

	/**
	 * 购买简历下载提示对话框
	 */
	public void alertView(JobResumeDownloadVo resumeDownloadVo) {
		if (resumeDownloadVo == null || null == mContext) {
			return;
		}

		// Clears any earlier selection first, so the stored count and package come only from this
		// dialog.
		clearData();
		LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.job_resumedonwn_paylist, null);
		final RadioGroup job_rg_resumedown_paylist = (RadioGroup) layout
				.findViewById(R.id.job_rg_resumedown_paylist);

		needText = (IMTextView) layout.findViewById(R.id.job_rg_need_money_txt);
		ArrayList<ResumePackageVo> resumePackageVos = resumeDownloadVo
				.getResumePackageVos();
		// Each package becomes one radio button in the group. The group keeps the buttons mutually
		// exclusive, so only the last checked one drives the stored selection.
		for (int i = 0; i < resumePackageVos.size(); i++) {

			final ResumePackageVo resumePackageVo = resumePackageVos.get(i);
			String job_resume_payitem = generatePackDesc(resumePackageVo);

			IMRadioButton rb = new IMRadioButton(mContext);
			LayoutParams rb_param = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			rb_param.bottomMargin = DensityUtil.dip2px(mContext, 5.0F);
			rb_param.topMargin = DensityUtil.dip2px(mContext, 5.0F);
			rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
					.getDimension(R.dimen.size_16_text));
			rb.setText(Html.fromHtml(job_resume_payitem));
			rb.setTextColor(mContext.getResources().getColor(R.color.black));
			rb.setButtonDrawable(R.drawable.job_rb_backselector);
			rb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {

						// Remaining balance is money minus needMoney. For example, money 50 and
						// needMoney 20 fill the message with "30.00" and "20.00", in that order.
						double haveMoney = resumePackageVo.getMoney()
								- resumePackageVo.getNeedMoney();
						DecimalFormat df = new DecimalFormat("0.00");
						needMoneyMsg = MessageFormat.format(mContext
								.getResources().getString(
										R.string.job_resume_need_money),
										"" + df.format(haveMoney), ""
												+ df.format(resumePackageVo.getNeedMoney()));
						// Checking a button overwrites both the stored initnum and
						// tempResumePackageVo. The confirm listener and the payment callback use
						// these, not the radio group.
						SharedPreferencesUtil.getInstance(mContext).setInt(key, resumePackageVo.getInitnum());
						tempResumePackageVo = resumePackageVo;
						if (needText != null) {
							needText.setText(Html.fromHtml(needMoneyMsg));
						}
					}
				}
			});
			job_rg_resumedown_paylist.addView(rb, rb_param);
			// Preselects the first package, so confirming without touching the list buys it.
			// setChecked also fires the listener above, which fills needText.
			if (i == 0) {
				rb.setChecked(true);
				SharedPreferencesUtil.getInstance(mContext).setInt(key, resumePackageVo.getInitnum());
				tempResumePackageVo = resumePackageVo;
			}

			// needText visibility is reset on every pass, so after the loop it reflects only the
			// last package. It is shown when that package's money exceeds needMoney.
			double tempMoney = resumePackageVo.getMoney()
					- resumePackageVo.getNeedMoney();
			if (tempMoney > 0) {
				needText.setVisibility(View.VISIBLE);
			} else {
				needText.setVisibility(View.GONE);
			}

		}
		
		User user = User.getInstance();
		Logger.trace("zp_show_pay_list_view_" + Integer.toString(user.isVip()));
		String title = mContext.getResources().getString(
				R.string.job_resume_payitem_title);
		// The dialog title text goes in as the message, and the alert title is null. No download
		// VO is passed, because the listeners read the stored selection instead.
		initializeAlert(null, title, mContext.getResources().getString(
				R.string.job_right_buy), mContext.getResources().getString(
						R.string.cancel), layout, null);

	}

	/**
	 * 根据简历包信息生成描述文本（总金额、总份数、每份金额）
	 */
	private String generatePackDesc(ResumePackageVo resumePackageVo) {
		String job_resume_payitem = mContext.getResources().getString(
				R.string.job_resume_payitem);
		// 计算每一份
		DecimalFormat df = new DecimalFormat("0.0");
		// Per-copy price is money divided by num. For example, money 50 and num 10 give "5.0" with
		// the one-decimal format.
		double mPerMoney = resumePackageVo.getMoney()
				/ resumePackageVo.getNum();
		// Replaces the literal placeholder words in the resource text with the total money, the
		// count and the per-copy price.
		job_resume_payitem = StringUtils.replaceEach(job_resume_payitem,
				new String[] { "totalMoney", "totalNum", "perMoney" },
				new String[] { "" + resumePackageVo.getMoney(),
						"" + resumePackageVo.getNum(),
						"" + df.format(mPerMoney) });
		return job_resume_payitem;
	}

	/**
	 * 支付 信息支付提示框
	 * 
	 * @param title
	 *            信息对话框标题
	 * @param postTitle
	 *            确认按钮
	 * @param negativeTitle
	 *            取消按钮
	 */
	private void initializeAlert(CharSequence title, String msg,
			String postTitle, String negativeTitle, View contentVeiw,
			final JobResumeDownloadVo mDownloadVo) {

		IMAlert.Builder builder = new Builder(mContext);
		builder.setEditable(false);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setContentView(contentVeiw);
		builder.setPositiveButton(postTitle, new AlertClickListener(true));
		// The negative button is added only for non-blank text. Otherwise it is hidden and only
		// the buy button remains.
		if (StringUtils.isNotBlank(negativeTitle)
				&& StringUtils.isNotEmpty(negativeTitle)) {
			builder.setNegativeButton(negativeTitle, new AlertClickListener(
					false));
		} else {
			builder.setIsShowNegativeButton(View.GONE);
		}
		IMAlert imAlert = builder.create();
		imAlert.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Dismisses on the first back press only, ignoring key repeats. Returning false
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

	private void buyResumePackage(ResumePackageVo resumePackage) {
		String productDesc = generatePackDesc(resumePackage);
		// The product description is the package text up to its first '&'. The description
		// resource must therefore contain '&', or the substring call throws.
		Order order = generateOrder(
				null,
				mContext.getResources().getString(R.string.resume_order_title),
				productDesc.substring(0, productDesc.indexOf("&")),
				resumePackage.getNeedMoney());
		// mContext must be a BaseActivity here. The payment outcome arrives asynchronously in the
		// callback field below.
		Pay58.getInstance().pay58Recharge((BaseActivity) mContext, order,
				callback); // 赋值支付回调
	}
	
	/**
	 * Same request and result handling as the int overload, but it sends the count as a string and
	 * adds coupon ids.
	 */
	public void buyResumePackage(boolean buyAgainPar,String couponids,String count) {
		final ProxyEntity mProxyEntity = new ProxyEntity();
		mProxyEntity.setAction(ACTION_BUY_RESUMEPACKAGE);
		JobHttpClient jobHttpClient = new JobHttpClient();
		RequestParams httpParams = new RequestParams();
		httpParams.put("initnum", count);
		httpParams.put("couponids", couponids);
		final boolean buyAgain = buyAgainPar;
		jobHttpClient.post("https://web.service.example/zhaopin/forwarding/buyresumepackageV2",
				httpParams, "", new IJobHttpCallback() {
			
			@Override
			public void onResult(JobHttpResultVO result) {
				// A resultCode of 0 means the server credited the package. It toasts, reports
				// error code 0 to the handler, and clears the stored selection.
				if (result.resultCode == 0) {
					Crouton.makeText((Activity) mContext, mContext.getResources().getString(R.string.job_buy_resumepackage_success),Style.ALERT).show();
					setReqResultData(mProxyEntity, 0, null);
					clearData();
				} else {
					// buyAgain chooses the failure path: a retry dialog after the first failure,
					// or a final error dialog.
					if (buyAgain) {
						buyPackageAgainDialog();
					} else {
						buyErrorDialog();
					}
				}
			}
		});
	}

	/**
	 * Posts the package count to the purchase endpoint. It is called with buyAgain true after
	 * payment and false from the retry button, so a second failure goes to the error dialog.
	 */
	public void buyResumePackage(final int initNum,boolean buyAgainPar) {
		final ProxyEntity mProxyEntity = new ProxyEntity();
		mProxyEntity.setAction(ACTION_BUY_RESUMEPACKAGE);
		JobHttpClient jobHttpClient = new JobHttpClient();
		RequestParams httpParams = new RequestParams();
		httpParams.put("initnum", initNum);
		final boolean buyAgain = buyAgainPar;
		jobHttpClient.post("https://web.service.example/zhaopin/forwarding/buyresumepackageV2",
				httpParams, "", new IJobHttpCallback() {

			@Override
			public void onResult(JobHttpResultVO result) {
				if (result.resultCode == 0) {
					Crouton.makeText((Activity) mContext, mContext.getResources().getString(R.string.job_buy_resumepackage_success),Style.ALERT).show();
					setReqResultData(mProxyEntity, 0, null);
					clearData();
				} else {
					if (buyAgain) {
						buyPackageAgainDialog();
					} else {
						buyErrorDialog();
					}
				}
			}
		});
	}

	private void buyPackageAgainDialog() {
		Builder builder = new IMAlert.Builder(mContext);
		builder.setTitle(mContext.getResources().getString(R.string.job_buy_resumepackage_error1));
		builder.setEditable(false);
		builder.setPositiveButton(mContext.getResources().getString(R.string.second_buy),
				new IOnClickListener() {
					
					@Override
					public void onClick(View v, int which) {
						Logger.trace("zp_rey_buy_button_click_" + Integer.toString(user.isVip()));
						// Retries with the stored count. The failure path has not cleared it yet,
						// so the same package is requested again.
						buyResumePackage(SharedPreferencesUtil.getInstance(mContext).getInt(key, 0),false);
					}
				});
		builder.setNegativeButton(mContext.getResources().getString(R.string.cancel),
				new IOnClickListener() {
					
					@Override
					public void onClick(View v, int which) {
						// Cancelling the retry clears the selection and reports 800002 to the
						// handler.
						clearData();
						ProxyEntity mProxyEntity = new ProxyEntity();
						mProxyEntity.setAction(ACTION_BUY_RESUMEPACKAGE);
						setReqResultData(mProxyEntity, 800002, null);
					}
				});
		builder.create().show();
	}
	
	private void buyErrorDialog() {
		// Clears the selection as soon as the error is shown. The OK button only reports 800002.
		clearData();
		Builder builder = new IMAlert.Builder(mContext);
		builder.setTitle(mContext.getResources().getString(R.string.job_buy_resumepackage_error2));
		builder.setEditable(false);
		builder.setNegativeButton(mContext.getResources().getString(R.string.ok),
				new IOnClickListener() {
					
					@Override
					public void onClick(View v, int which) {
						ProxyEntity mProxyEntity = new ProxyEntity();
						mProxyEntity.setAction(ACTION_BUY_RESUMEPACKAGE);
						setReqResultData(mProxyEntity, 800002, null);
					}
				});
		builder.create().show();
	}

	/**
	 * Sets the code and payload on the entity and passes it to BaseProxy's callback(ProxyEntity)
	 * method. That method is distinct from the Pay58 callback field of the same name.
	 */
	private void setReqResultData(ProxyEntity proxyEntity, int errorCode,
			Object errorData) {
		proxyEntity.setErrorCode(errorCode);
		proxyEntity.setData(errorData);
		callback(proxyEntity);
	}

	/**
	 * 重载generateOrder
	 */
	public Order generateOrder(String merid, String productName,
			String productDesc, float orderMoney) {
		// The order carries the user's PPU as its cookie and the uid as the buyer account, with
		// recharge type "2".
		String cookie = User.getInstance().getPPU();
		String buyAccountId = "" + User.getInstance().getUid();
		CommonResumeOrederVo resumeOrederVo = new CommonResumeOrederVo();
		resumeOrederVo.setOrderContent(merid, productName, productDesc,
				orderMoney);
		resumeOrederVo.setCookie(cookie);
		resumeOrederVo.setBuyAccountId(buyAccountId);
		resumeOrederVo.setRechargeType("2");
		return generateOrder(resumeOrederVo);
	}

	/**
	 * 构造订单信息
	 * 
	 * @param resumeOrederVo
	 *            订单内容
	 * @return 用户将要购买商品的参数实体
	 */
	private Order generateOrder(CommonResumeOrederVo resumeOrederVo) {
		// Copies the order content and the account fields into Pay58 order parameters. Any field
		// the VO does not set is passed on as it stands.
		Order order = new Order();
		order.setParameter("productName",
				resumeOrederVo.getProductName());
		order.setParameter("productDesc",
				resumeOrederVo.getProductDesc());
		order.setParameter("orderMoney", ""
				+ resumeOrederVo.getOrderMoney());
		order.setParameter("buyAccountId",
				resumeOrederVo.getBuyAccountId());
		order.setParameter("payfrom",
				resumeOrederVo.getPayFrom());
		order.setParameter("platfrom",
				resumeOrederVo.getPlatfrom());
		order.setParameter("merid",
				resumeOrederVo.getMerid());
		order.setParameter("notifyUrl",
				resumeOrederVo.getNotifyUrl());
		order.setParameter("rechargeType",
				resumeOrederVo.getRechargeType());
		order.setParameter("cookie",
				resumeOrederVo.getCookie());
		order.setParameter("appid", resumeOrederVo.getAppid());
		// 关闭webpay支付渠道
		Pay58.getInstance().setPayEnable("webpay",
				false);
		Pay58.getInstance().setRechargeEditable(false);

		return order;
	}

	/**
	 * IMAlert 确定取消监听
	 */
	private class AlertClickListener implements IOnClickListener {
		private boolean isPositive = false;

		public AlertClickListener(boolean isPositive) {
			super();
			this.isPositive = isPositive;
		}

		@Override
		public void onClick(View v, int which) {
			User user = User.getInstance();
			if (!isPositive) {
				clearData();
			} else {
				// Pays only when a package count above 0 is stored. After clearData, confirming
				// just logs.
				int initnum=SharedPreferencesUtil.getInstance(mContext).getInt(key, 0);
				if(initnum>0){
					Logger.trace("zp_pay_list_ok_button_click_" + Integer.toString(user.isVip()));
					buyResumePackage(tempResumePackageVo);
				}else{
					Logger.d("JobBuyResumePackageUtil", "无简历包数据");
				}
			}
		}
	}

	/**
	 * Resets both halves of the selection: the stored count and the package object.
	 */
	private void clearData(){
		SharedPreferencesUtil.getInstance(mContext).setInt(key, 0);
		tempResumePackageVo=null;
	}
	
	@Override
	public void destroy() {
		// Clears the stored count on destroy, so a later instance with the same key does not start
		// with a leftover selection.
		clearData();
		super.destroy();
	}
	// 支付结果回调
	private Pay58ResultCallback callback = new Pay58ResultCallback() {

		@Override
		public void pay58ResultCallback(PayResult result) {

			Toast.makeText(mContext, "支付结果：" + result.message, Toast.LENGTH_LONG)
					.show();
			Logger.d(getTag(), "pay58ResultCallback  result.result="
					+ result.result);
			Logger.d(getTag(), "pay58ResultCallback  result.message="
					+ result.message);
			User user = User.getInstance();
			if (result.result == 0) {
				//支付成功跟踪log
				Logger.trace("zp_pay_resume_package_success_" + Integer.toString(user.isVip()));
				Logger.d(getTag(), "jon Pay58Callback :initNum: "+tempResumePackageVo.getInitnum()+"num: "+tempResumePackageVo.getNum()+"money: "+tempResumePackageVo.getMoney());
				// Requests the stored count with buyAgain true, so a server failure here offers
				// one retry.
				buyResumePackage(SharedPreferencesUtil.getInstance(mContext)
						.getInt(key, 0),true);
			}else {
				Logger.trace("zp_pay_resume_package_fault_" + Integer.toString(user.isVip()));
			}
		}
	};

}
