/*
 * Handles the JS bridge commands that need the Activity's UI: croutons, message boxes, action
 * sheets and one- or two-wheel pickers. Each command's choice goes back to the page through
 * JSUtils.sendCmdToJs, using that command's session id. executeJsCommond routes by command name
 * through jsProcessActivityOptions. Each show method reads positional arguments from the command,
 * builds a dialog and attaches listeners that reply when clicked. The city picker chains HTTP
 * requests through getCityWheelData and fills two shared lists that its selection callback reads
 * later. It also sets the Activity's busy state while loading.
 */
package air.com.wuba.bangbang.template.utils.javascript;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.utils.DialogFactory;
import air.com.wuba.bangbang.common.utils.WheelDialog;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.javascript.JSCommand;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.vo.ShowData;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;

import android.app.Dialog;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.actionsheets.NormalActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.OnNormalASItemClickListener;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity相关JS统一管理
 * 
 * @描述 Activity相关JS统一管理
 */
public class JSActivityUtils{
	/**
	 * Bridge used to send every reply back to the page; set once in the constructor and shared by
	 * all listeners created here.
	 */
	private JSUtils mJSUtils;
	public JSActivityUtils(JSUtils ju){
		mJSUtils = ju;
	}
	private String getTag(){
		return this.getClass().getSimpleName();
	}
	
	/**
	 * Public entry point. Anything thrown while parsing arguments (missing index, bad JSON, wrong
	 * type) is printed and dropped here, so a malformed command shows nothing and sends no reply.
	 */
	public void executeJsCommond(JSCommand jsCommand) {
		try {
			jsProcessActivityOptions(jsCommand);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares getCmd() against each known name in turn; an unknown name matches no branch and has
	 * no effect, and a null name throws NullPointerException, which executeJsCommond catches.
	 */
	private void jsProcessActivityOptions(final JSCommand jc) throws Exception {
		/**
		 * 显示Alert
		 */
		if (jc.getCmd().equals("showAlert")) {
			showAlert(jc);
		}
		/**
		 * 显示alertView
		 */
		else if (jc.getCmd().equals("showMessageBox")) {
			showMessageBox(jc);
		}
		/**
		 * 显示显示单选弹出框
		 */
		else if (jc.getCmd().equals("showMessageBoxOne")) {
			showMessageBoxOne(jc);
		}
		/**
		 * 显示actionsheet
		 */
		else if (jc.getCmd().equals("showActionSheet")) {
			showActionSheet(jc);
		}
		/**
		 * 显示城市
		 */
		else if (jc.getCmd().equals("showCityShuangGunlun")) {
			showCityShuangGunLun(jc);
		} else if (jc.getCmd().equals("showShuanggunlun")) {
			// 第一个就是滚轮数据
			JSONArray jsonArray = new JSONArray(jc.getArgs().get(0).toString());
			ArrayList<ShowData> arr = new ArrayList<ShowData>();
			for (int i = 0; i < jsonArray.length(); i++) {
				ShowData data = new ShowData();
				data.mLabel = jsonArray.getJSONObject(i).getString("label");
				// get keeps the JSON type of value (number, string, object), so the same value is
				// echoed back in the reply.
				data.mValue = jsonArray.getJSONObject(i).get("value");

				// list字段

				ArrayList<ShowData> arr1 = new ArrayList<ShowData>();
				JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray(
						"list");
				for (int j = 0; j < jsonArray1.length(); j++) {
					ShowData data1 = new ShowData();
					data1.mLabel = jsonArray1.getJSONObject(j)
							.getString("label");
					data1.mValue = jsonArray1.getJSONObject(j).get("value");
					arr1.add(data1);
				}
				data.mList = arr1;
				arr.add(data);
			}
			/**
			 * 显示双滚轮
			 */
			Logger.d(getTag(), "showShuanggunlun:", arr);

			// The nested mList built above is what lets the reply look up arr[first].mList[second]
			// once the user confirms.
			showShuangGunLun(jc, arr);
		}
		/**
		 * 显示单滚轮
		 */
		else if (jc.getCmd().equals("showDangunlun")) {
			// Same shape as the double wheel but without "list"; mPosition is never set here;
			// position1 in the reply is the selected wheel position.
			JSONArray jsonArray = new JSONArray(jc.getArgs().get(0).toString());
			ArrayList<ShowData> arr = new ArrayList<ShowData>();
			for (int i = 0; i < jsonArray.length(); i++) {
				ShowData data = new ShowData();
				data.mLabel = jsonArray.getJSONObject(i).getString("label");
				data.mValue = jsonArray.getJSONObject(i).get("value");

				arr.add(data);
			}
			Logger.d(getTag(), "showDangunlun:", arr);

			showDanGunLun(jc, arr);
		}
	}

	/**
	 * 显示actionsheet的方法
	 * 
	 * @param jc
	 */
	private void showActionSheet(final JSCommand jc) {

		// Argument 0 is the sheet title and arguments 1..n are the item texts, so ["Pick","A","B"]
		// shows a sheet titled Pick with two items, A and B.
		String title = jc.getArgs().get(0).toString();

		NormalActionSheet as = new NormalActionSheet(jc.getActivity());
		List<String> items = new ArrayList<String>();

		for (int i = 1; i < jc.getArgs().size(); i++) {
			items.add(jc.getArgs().get(i).toString());

		}

		as.builder().setItems(items).setTitle(title)
				.setListener(new OnNormalASItemClickListener() {

					@Override
					public void onClick(String value) {
						// Replies with the clicked item's text rather than its index.
						mJSUtils.sendCmdToJs(jc.getSessionId(), value);
					}
				}).show();

	}

	/**
	 * 显示城市的方法
	 * 
	 * @param jc
	 */
	private void showCityShuangGunLun(final JSCommand jc) {
		// Both lists mirror what the two wheels currently show, so refreshUI can map the selected
		// positions back to labels and ids. They are refilled asynchronously by the HTTP callbacks
		// below and are cleared before each refill.
		final ArrayList<ShowData> firstList = new ArrayList<ShowData>();
		final ArrayList<ShowData> secondList = new ArrayList<ShowData>();
		final WheelDialog.IAyncRefreshUIListener wheelListener = new WheelDialog.IAyncRefreshUIListener() {
			@Override
			public void onFirstWheelScrollingFinished(final ShowData selectedFirstData, final WheelDialog wheel) {
				if (wheel != null) {
					// When the first wheel stops scrolling, the districts whose parent is the
					// selected item's id are fetched, and the second wheel and secondList are
					// reloaded with them.
					String url = JobInterfaceConfig.TAB_WORK_DITRICTS + "?cid=" + selectedFirstData.mValue;
					getCityWheelData(jc, url, new IShuangGunlunDataListener(){
						@Override
						public void onData(ArrayList<ShowData> arr) {
							secondList.clear();
							// An empty child list is replaced by one synthetic entry. It carries
							// the parent's id and a label made of the R.string.all0 text plus the
							// parent's name, so the second wheel still offers a choice that yields
							// an id.
							if (arr.size() == 0) {
								ShowData d = new ShowData();
								d.mValue = selectedFirstData.mValue;
								d.mLabel = App.getApp().getString(R.string.all0) + selectedFirstData.mLabel;
								arr.add(0, d);
							}
							secondList.addAll(arr);
							wheel.loadSecondDataWheel(arr);
						}
					});
				}
			}

			@Override
			public void refreshUI(String selectedFirstData, int selectedFirstPosition, String selectedSecondData, int selectedSecondPosition) {
				JSONObject result = new JSONObject();
				// Positions are only used while both lists are long enough; otherwise nothing is
				// sent. A sent reply has districtName from the first wheel, and commerialGroupName
				// and districtId from the second wheel, keys spelled exactly as written.
				if (firstList.size() > selectedFirstPosition && secondList.size() > selectedSecondPosition){
					try {
						result.put("districtName", firstList.get(selectedFirstPosition).mLabel);
						ShowData d2 = secondList.get(selectedSecondPosition);
						result.put("commerialGroupName", d2.mLabel);
						result.put("districtId", d2.mValue);
						mJSUtils.sendCmdToJs(jc.getSessionId(), result.toString());		
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
				}				
			}
		};
		// Busy stays on until the requests finish; it is cleared when the first list gives no
		// district to load, on success of the second request, or in showError.
		jc.getActivity().setOnBusy(true);
		// Argument 0 is the root id. Its districts form the first wheel, and the districts of the
		// first of those pre-fill the second wheel before the dialog opens. Example: cid=1 yields
		// [A(id 10), B(id 20)], then cid=10 is requested, and its result (or the synthetic "all A"
		// entry) becomes the second wheel.
		String cid = jc.getArgs().get(0).toString();
		
		getCityWheelData(jc, JobInterfaceConfig.TAB_WORK_DITRICTS + "?cid=" + cid, new IShuangGunlunDataListener(){
			@Override
			public void onData(final ArrayList<ShowData> arr1) {
				firstList.clear();
				firstList.addAll(arr1);
				// If the first list is empty or its first entry has no id, no dialog opens and
				// busy is cleared.
				if (arr1.size() == 0 || arr1.get(0).mValue == null) {
					jc.getActivity().setOnBusy(false);
				}
				if (arr1.size() > 0 && arr1.get(0).mValue != null) {
					getCityWheelData(jc, JobInterfaceConfig.TAB_WORK_DITRICTS + "?cid=" + arr1.get(0).mValue, new IShuangGunlunDataListener(){
						@Override
						public void onData(final ArrayList<ShowData> arr2) {
							secondList.clear();
							// Same single-entry fallback as on scrolling, built here from the
							// first wheel's initial item.
							if (arr2.size() == 0) {
								ShowData d = new ShowData();
								d.mValue = arr1.get(0).mValue;
								d.mLabel = App.getApp().getString(R.string.all0) + arr1.get(0).mLabel;
								arr2.add(0, d);
							}
							secondList.addAll(arr2);
							jc.getActivity().setOnBusy(false);
							Dialog dialog = new WheelDialog().createAyncTwoWheelViewDialog(jc.getActivity(), arr1, arr2, wheelListener);
							dialog.show();
						}
					});				
				}
			}
		});
	}
	
	/**
	 * Receives a parsed district list; it is called only when the response has respCode 0 and
	 * resultcode 0.
	 */
	private interface IShuangGunlunDataListener{
		void onData(ArrayList<ShowData> arr);
	}

	/**
	 * Starts an asynchronous GET and parses the body in the callback. On success with both codes 0
	 * it hands the list to dl. On any other code, a JSON error or an HTTP failure it calls
	 * showError instead, and dl is not called.
	 */
	private void getCityWheelData(final JSCommand jc, String url, final IShuangGunlunDataListener dl) {
		HttpClient hc = new HttpClient(false);
		// A new list for each request, so callers may add to it; the city callbacks insert a
		// fallback at index 0.
		final ArrayList<ShowData> arr = new ArrayList<ShowData>();
		Logger.d(getTag(), "loading...", url);
		hc.get(url,
				new HttpResponse() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String d = new String(responseBody);
						Logger.d(getTag(), "GET_JOB_DISTRICT_LIST_DATA:", d);
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(d);

							if (0 == jsonObject.getInt("respCode")) {
								// respData is read as a string that itself holds JSON, so it is
								// parsed a second time.
								JSONObject respData = new JSONObject(
										jsonObject.getString("respData"));
								JSONArray resultDataArray = respData
										.getJSONArray("result");
								if (0 == respData.getInt("resultcode")) {

									for (int i = 0; i < resultDataArray.length(); i++) {
										// Entries whose districtname equals the fixed literal are
										// skipped. mPosition keeps the index in the raw result, so
										// after a skip it differs from the index in arr: skipping
										// raw entry 0 gives arr[0].mPosition == 1.
										if (!resultDataArray.getJSONObject(i)
												.getString("districtname")
												.equals("不限")) {
											ShowData sd = new ShowData();
											sd.mLabel = resultDataArray
													.getJSONObject(i).getString(
															"districtname");
											sd.mPosition = i;
											// getInt needs a numeric or numeric-string districtid;
											// anything else throws JSONException, which leads to
											// showError.
											sd.mValue = resultDataArray
													.getJSONObject(i).getInt(
															"districtid");

											arr.add(sd);
										}
									}
									dl.onData(arr);
								} else {
									Logger.e(getTag(),
											"get area List data error!");
									showError();

								}
							} else {
								Logger.e(getTag(), "get area List data error!");
								showError();

							}
						} catch (JSONException e) {
							e.printStackTrace();
							showError();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						showError();
					}

					// Shared failure path: shows an alert crouton and clears the busy state that
					// showCityShuangGunLun turned on, so the Activity does not stay busy after an
					// error.
					void showError() {
						Crouton.makeText(jc.getActivity(), ResultCode.getError(800001), Style.ALERT).show();
						Logger.e(getTag(), "get area List data error!");
						jc.getActivity().setOnBusy(false);
					}
				});

	}
	
	
	/**
	 * 显示alert框的方法
	 * 
	 * @param jc
	 */
	private void showAlert(JSCommand jc){
		// Argument 0 is the text and argument 1 the style name: "confirm" and "info" select those
		// styles, and any other value keeps ALERT.
		Logger.d(getTag(), "showAlert:", jc.getArgs().get(0).toString());
		Style s = Style.ALERT;
		if (jc.getArgs().get(1).equals("confirm")) {
			s = Style.CONFIRM;
		}
		else if (jc.getArgs().get(1).equals("info")){
			s = Style.INFO;
		}
		Crouton.makeText(jc.getActivity(),
				jc.getArgs().get(0).toString(), s).show();
	}
	
	/**
	 * 显示弹出框的方法
	 * 
	 * @param jc
	 */
	private void showMessageBox(final JSCommand jc){
		// Arguments are 0 message, 1 title, 2 confirm label, 3 cancel label; an empty button label
		// falls back to the app's ok or cancel string.
		String sureBtnStr = jc.getArgs().get(2).toString();
		String cancelBtnStr = jc.getArgs().get(3).toString();
		Logger.d(getTag(), sureBtnStr, cancelBtnStr);
		
		if (sureBtnStr == null || sureBtnStr.equals("")){
			sureBtnStr = jc.getActivity().getString(R.string.ok);
		}
		
		if (cancelBtnStr == null || cancelBtnStr.equals("")){
			cancelBtnStr = jc.getActivity().getString(R.string.cancel);
		}
		
		String title = jc.getArgs().get(1).toString().trim();

		// With a non-blank title, argument 0 is the body text. With a blank title, argument 0
		// becomes the title and no message is set. Both layouts reply "sure" or "cancel".
		if (title.length() > 0) {

			IMAlert dialog = new IMAlert.Builder(jc.getActivity())
					.setEditable(false)
					.setMessage(jc.getArgs().get(0).toString())
					.setPositiveButton(sureBtnStr,
							new IMAlert.IOnClickListener() {
								@Override
								public void onClick(View v, int which) {
									mJSUtils.sendCmdToJs(jc.getSessionId(), "sure");

								}

							}).setNegativeButton(cancelBtnStr, new IMAlert.IOnClickListener() {
						@Override
						public void onClick(View v, int which) {
							mJSUtils.sendCmdToJs(jc.getSessionId(), "cancel");
						}
					}).setTitle(title).create();
			dialog.show();
		} else {
			IMAlert dialog = new IMAlert.Builder(jc.getActivity())
					.setEditable(false)
					.setTitle(jc.getArgs().get(0).toString())
					.setPositiveButton(sureBtnStr,
							new IMAlert.IOnClickListener() {
								@Override
								public void onClick(View v, int which) {
									mJSUtils.sendCmdToJs(jc.getSessionId(), "sure");

								}
							}).setNegativeButton(cancelBtnStr, new IMAlert.IOnClickListener() {
						@Override
						public void onClick(View v, int which) {
							mJSUtils.sendCmdToJs(jc.getSessionId(), "cancel");
						}
					}).create();
			dialog.show();
		}
	}
	
	/**
	 * 显示显示单选弹出框的方法
	 * 
	 * @param jc
	 */
	private void showMessageBoxOne(final JSCommand jc){
		Logger.d(getTag(), "showMessageBoxOne:", jc.getArgs());

		// Same layout rule as showMessageBox: a blank argument 1 turns argument 0 into the title.
		// Argument 2 labels the only button, which replies with an empty string.
		String title = jc.getArgs().get(1).toString().trim();

		if (title.length() > 0) {
			// The trimmed copy only decides the layout; the title shown keeps its original
			// spacing.
			title = jc.getArgs().get(1).toString();
			IMAlert dialog = new IMAlert.Builder(jc.getActivity())
					.setEditable(false)
					.setMessage(jc.getArgs().get(0).toString())
					.setNegativeButton(
							jc.getArgs().get(2).toString(),
							new IMAlert.IOnClickListener() {

								@Override
								public void onClick(View v, int which) {
									mJSUtils.sendCmdToJs(jc.getSessionId(), "");

								}

							}).setTitle(title).create();
			dialog.show();
		} else {
			IMAlert dialog = new IMAlert.Builder(jc.getActivity())
					.setEditable(false)
					.setTitle(jc.getArgs().get(0).toString())
					.setNegativeButton(
							jc.getArgs().get(2).toString(),
							new IMAlert.IOnClickListener() {

								@Override
								public void onClick(View v, int which) {
									mJSUtils.sendCmdToJs(jc.getSessionId(), "");
								}
							}).create();
			dialog.show();
		}
	}
	
	/**
	 * 显示双滚轮的方法
	 * 
	 * @param jc
	 */
	private void showShuangGunLun(final JSCommand jc, final ArrayList<ShowData> arr){
		// The reply holds label1, value1 and position1 for the first wheel, and label2, value2 and
		// position2 for the second. Picking indexes 1 then 0 sends arr[1] and arr[1].mList[0].
		DialogFactory.createTwoWheelViewDialog(jc.getActivity(), arr,
				new DialogFactory.IRefreshUIListener() {

					@Override
					public void refreshUI(String selectedFirstData,
							int selectedFirstPosition,
							String selectedSecondData,
							int selectedSecondPosition) {
						JSONObject result = new JSONObject();
						try {
							ShowData d = arr.get(selectedFirstPosition);
							result.put("label1", d.mLabel);
							result.put("value1", d.mValue);
							result.put("position1", selectedFirstPosition);
							ShowData d2 = arr.get(selectedFirstPosition).mList
									.get(selectedSecondPosition);
							result.put("label2", d2.mLabel);
							result.put("value2", d2.mValue);
							result.put("position2", selectedSecondPosition);
							mJSUtils.sendCmdToJs(jc.getSessionId(),
									result.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					// The three-wheel callback is left empty, so a call to it sends nothing.
					@Override
					public void refreshThreeUI(String selectedFirstData,
							int selectedFirstPosition,
							String selectedSecondData,
							int selectedSecondPosition,
							String selectedThirdData, int selectedThirdPosition) {

					}
				}).show();

	}
	
	/**
	 * 显示单滚轮的方法
	 * 
	 * @param jc
	 */
	private void showDanGunLun(final JSCommand jc, final ArrayList<ShowData> arr){
		DialogFactory.createOneWheelViewDialog(jc.getActivity(), arr,
				new DialogFactory.IRefreshUIListener() {

					@Override
					public void refreshUI(String selectedFirstData,
							int selectedFirstPosition,
							String selectedSecondData,
							int selectedSecondPosition) {
						JSONObject result = new JSONObject();
						try {
							// label1 and value1 come from arr at the picked index.
							ShowData d = arr.get(selectedFirstPosition);
							result.put("label1", d.mLabel);
							result.put("value1", d.mValue);
							result.put("position1", selectedFirstPosition);

							mJSUtils.sendCmdToJs(jc.getSessionId(),
									result.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void refreshThreeUI(String selectedFirstData,
							int selectedFirstPosition,
							String selectedSecondData,
							int selectedSecondPosition,
							String selectedThirdData, int selectedThirdPosition) {

					}
				}).show();

	}
	
}
