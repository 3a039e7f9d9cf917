/*
 * Builds bottom-anchored, full-screen-width dialogs with one, two or three linked wheels over a
 * ShowData tree, where each entry's mList holds the next level's choices. The wheel listeners
 * rebuild lower wheels from the chosen parent and record labels and positions in static fields,
 * which every dialog shown by this class shares. Confirm reads the wheels' current items and hands
 * labels and indices to DateSelectListener. buildDateRange produces a year, month, day tree from
 * two dash-separated dates for the three-level dialog, whose confirm turns "年/月/日" labels into
 * numeric fields.
 */
package air.com.wuba.bangbang.utils;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.frame.bean.ShowData;
import air.com.wuba.bangbang.main.common.module.customermanagement.adapter.StringWheelAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;
import com.dortefen.bangbang.uicomponents.wheelview.listener.OnWheelChangedListener;
import com.dortefen.bangbang.uicomponents.wheelview.listener.OnWheelScrollListener;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称： 滚轮对话框辅助类
 **/
public class WheelDialogHelper {
	/**
	 * Static, so a value written by one dialog is still present when the next dialog opens.
	 */
	private static String firstLabel;
	private static String secondLabel;
	private static String thirdLabel;
	/**
	 * Last positions seen by the changing listeners. The three-level dialog uses them to find the
	 * subtree for lower wheels, so a stale value from an earlier dialog can steer the first
	 * rebuild.
	 */
	private static int firstIndex;
	private static int secondIndex;
	// 正在滚轮
	private static boolean isFirstScrolling, isSecondScrolling;
	
	private WheelDialogHelper instance;
	
	private WheelDialogHelper() {
	}
	
	public WheelDialogHelper getInstance() {
		if (instance == null) {
			instance = new WheelDialogHelper();
		}
		return instance;
	}
	
	/**
	 * 弹出一级菜单
	 * @param context
	 * @param data
	 * @param selectListener
	 * @return
	 */
	public static Dialog showSingleLevelDialog(final Activity context, final List<ShowData> data, final DateSelectListener selectListener) {
		// Shares the layout with the other dialogs and hides the second wheel, so only one level
		// shows.
		final Dialog dialog = new Dialog(context, R.style.dialog_transparent);
		View view = View.inflate(context, R.layout.dialog_select_counties, null);
		dialog.setContentView(view);
		final IMWheelView firstWheel = (IMWheelView) view.findViewById(R.id.firstDataWheel);
		IMWheelView secondWheel = (IMWheelView) view.findViewById(R.id.secondDataWheel);
		if (secondWheel != null) {
			secondWheel.setVisibility(View.GONE);
		}
		final View.OnClickListener dialogListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WmdaAgent.onViewClick(v);
				switch (v.getId()) {
				case R.id.confirm:
					// Reads the wheel's current item directly, not firstLabel. The call passes
					// null and -1 for the second level because the listener has no single-level
					// method.
					firstLabel = data.get(firstWheel.getCurrentItem()).mLabel;
					if (selectListener != null) {
						selectListener.onTwoLevelSelected(firstLabel, firstWheel.getCurrentItem(), null, -1);
					}
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				case R.id.cancel:
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				default:
					break;
				}
				
			}
			
		};
		view.findViewById(R.id.confirm).setOnClickListener(dialogListener);
		view.findViewById(R.id.cancel).setOnClickListener(dialogListener);
		// 设置一级滚轮
		firstWheel.setViewAdapter(new StringWheelAdapter(context, toLabels(data)));
		firstWheel.setVisibleItems(5);
		firstWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(IMWheelView wheel, int oldValue, int newValue) {
				// Steps taken during a fling are ignored here. The scrolling-finished handler
				// reads the settled item instead.
				if (!isFirstScrolling) {
					firstLabel = data.get(newValue).mLabel;
					firstIndex = newValue;
				}
			}
			
		});
		firstWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(IMWheelView wheel) {
				isFirstScrolling = true;
			}
			
			@Override
			public void onScrollingFinished(IMWheelView wheel) {
				isFirstScrolling = false;
				firstLabel = data.get(firstWheel.getCurrentItem()).mLabel;
			}
		});
		// Confirm indexes data by this position, so an empty list throws on confirm.
		firstWheel.setCurrentItem(0);
		// 设置对话框显示的动画
		Display display = context.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// 设置对话框宽度为屏幕宽度
		DisplayMetrics m = new DisplayMetrics();
		display.getMetrics(m);
		// Width is the display width in pixels. The other layout fields keep their current values.
		p.width = m.widthPixels;
		dialog.getWindow().setAttributes(p);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		return dialog;
	}
	
	/**
	 * 弹出二级菜单
	 * @param context
	 * @param data
	 * @param selectListener
	 * @return
	 */
	public static Dialog showTwoLevelDialog(final Activity context, final List<ShowData> data, final DateSelectListener selectListener) {
		final Dialog dialog = new Dialog(context, R.style.dialog_transparent);
		View view = View.inflate(context, R.layout.dialog_select_counties, null);
		dialog.setContentView(view);
		final IMWheelView firstWheel = (IMWheelView) view.findViewById(R.id.firstDataWheel);
		final IMWheelView secondWheel = (IMWheelView) view.findViewById(R.id.secondDataWheel);
		final View.OnClickListener dialogListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WmdaAgent.onViewClick(v);
				switch (v.getId()) {
				case R.id.confirm:
					firstLabel = data.get(firstWheel.getCurrentItem()).mLabel;
					// The second label comes from the children of the first entry at the first
					// wheel's position, indexed by the second wheel's position.
					secondLabel = data.get(firstWheel.getCurrentItem()).mList.get(secondWheel.getCurrentItem()).mLabel;
					if (selectListener != null) {
						selectListener.onTwoLevelSelected(firstLabel, firstWheel.getCurrentItem(), secondLabel, secondWheel.getCurrentItem());
					}
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				case R.id.cancel:
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};
		view.findViewById(R.id.confirm).setOnClickListener(dialogListener);
		view.findViewById(R.id.cancel).setOnClickListener(dialogListener);
		// 设置一级滚轮
		firstWheel.setViewAdapter(new StringWheelAdapter(context, toLabels(data)));
		// 设置二级滚轮
		secondWheel.setViewAdapter(new StringWheelAdapter(context, toLabels(data.get(0).mList)));
		firstWheel.setVisibleItems(5);
		firstWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(IMWheelView wheel, int oldValue, int newValue) {
				// Here the changing listener only records the first level. The second wheel is
				// rebuilt only when scrolling stops.
				if (!isFirstScrolling) {
					firstLabel = data.get(newValue).mLabel;
					firstIndex = newValue;
				}
			}
		});
		firstWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(IMWheelView wheel) {
				isFirstScrolling = true;
			}
			
			@Override
			public void onScrollingFinished(IMWheelView wheel) {
				isFirstScrolling = false;
				// Rebuilds the second wheel for the settled parent, then restores the remembered
				// second position if it fits, or else picks the middle one. Example: secondIndex 5
				// with 3 children gives 3 / 2 = 1.
				updateWheel(context, secondWheel, data.get(firstWheel.getCurrentItem()).mList, firstWheel.getCurrentItem());
				firstLabel = data.get(firstWheel.getCurrentItem()).mLabel;
				if (secondIndex < data.get(firstWheel.getCurrentItem()).mList.size()) {
					secondWheel.setCurrentItem(secondIndex);
				} else {
					secondWheel.setCurrentItem(data.get(firstWheel.getCurrentItem()).mList.size() / 2);
				}
			}
		});
		secondWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(IMWheelView wheel, int oldValue, int newValue) {
				// Recorded on every step with no scrolling guard. The value carries over when the
				// first level changes.
				secondIndex = newValue;
			}
		});
		firstWheel.setCurrentItem(0);
		secondWheel.setCurrentItem(0);
		// 设置对话框显示的动画
		Display display = context.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// 设置对话框宽度为屏幕宽度
		DisplayMetrics m = new DisplayMetrics();
		display.getMetrics(m);
		p.width = m.widthPixels;
		dialog.getWindow().setAttributes(p);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		return dialog;
	}
	
	/**
	 * 弹出三级菜单
	 * @param context
	 * @param data
	 * @param selectListener
	 * @return
	 */
	public static Dialog showThreeLevelDialog(final Activity context, final List<ShowData> data, final DateSelectListener selectListener) {
		final Dialog dialog = new Dialog(context, R.style.dialog_transparent);
		View view = View.inflate(context, R.layout.dialog_select_counties, null);
		dialog.setContentView(view);
		final IMWheelView firstWheel = (IMWheelView) view.findViewById(R.id.firstDataWheel);
		final IMWheelView secondWheel = (IMWheelView) view.findViewById(R.id.secondDataWheel);
		final IMWheelView thirdWheel = (IMWheelView) view.findViewById(R.id.thirdDataWheel);
		// The third wheel is shown only by this dialog.
		if (thirdWheel.getVisibility() != View.VISIBLE) {
			thirdWheel.setVisibility(View.VISIBLE);
		}
		final View.OnClickListener dialogListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WmdaAgent.onViewClick(v);
				switch (v.getId()) {
				case R.id.confirm:
					firstLabel = data.get(firstWheel.getCurrentItem()).mLabel;
					secondLabel = data.get(firstWheel.getCurrentItem()).mList.get(secondWheel.getCurrentItem()).mLabel;
					thirdLabel = data.get(firstWheel.getCurrentItem()).mList.get(secondWheel.getCurrentItem()).mList.get(thirdWheel.getCurrentItem()).mLabel;
					if (selectListener != null) {
						// 处理生日 年月日，固定字段为 "年"、"月"、"日"
						if (!firstLabel.contains("年") || !secondLabel.contains("月") || !thirdLabel.contains("日")) {
							selectListener.onThreeLevelSelected(firstLabel, firstWheel.getCurrentItem(), secondLabel, secondWheel.getCurrentItem(), thirdLabel, thirdWheel.getCurrentItem());
						} else {
							selectListener.onThreeLevelSelected(String.valueOf(Integer.parseInt(firstLabel.replace("年", "")) - 1900), firstWheel.getCurrentItem(), String.valueOf(Integer.parseInt(secondLabel.replace("月", "")) - 1), secondWheel.getCurrentItem(), thirdLabel.replace("日", ""), thirdWheel.getCurrentItem());
						}
					}
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				case R.id.cancel:
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};
		view.findViewById(R.id.confirm).setOnClickListener(dialogListener);
		view.findViewById(R.id.cancel).setOnClickListener(dialogListener);
		// 设置一级滚轮
		firstWheel.setViewAdapter(new StringWheelAdapter(context, toLabels(data)));
		// 设置二级滚轮
		secondWheel.setViewAdapter(new StringWheelAdapter(context, toLabels(data.get(0).mList)));
		// 设置三级滚轮
		thirdWheel.setViewAdapter(new StringWheelAdapter(context, toLabels(data.get(0).mList.get(0).mList)));
		firstWheel.setVisibleItems(5);
		firstWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(IMWheelView wheel, int oldValue, int newValue) {
				// Unlike the other dialogs, this listener has no scrolling guard. It rebuilds the
				// second and third wheels on every step of the first wheel.
				firstIndex = newValue;
				firstLabel = data.get(newValue).mLabel;
				// updateWheel installs a new StringWheelAdapter built from the given list's
				// labels.
				updateWheel(context, secondWheel, data.get(firstIndex).mList, newValue);
				// If secondIndex no longer fits the new parent, it is clamped to that parent's
				// last child before it is used as an index below.
				if (secondIndex >= data.get(firstIndex).mList.size()) {
					secondIndex = data.get(firstIndex).mList.size() - 1;
					secondWheel.setCurrentItem(secondIndex);
				}
				// The old item count of the third wheel is taken before the rebuild so that
				// shrinking can be detected.
				int nowSize = thirdWheel.getViewAdapter().getItemsCount();
				// This reuses the static secondIndex from the old first-level entry, moved onto
				// the last item if the new entry has fewer second-level items.
				List<ShowData> nowData = data.get(firstIndex).mList.get(secondIndex).mList;
				updateWheel(context, thirdWheel, nowData, secondIndex);
				int index = thirdWheel.getCurrentItem();
				// When the old third list was longer and the cursor lies past the new last item,
				// the cursor is moved to the new last item. For example, going from 31 days to 30,
				// index 30 becomes 29.
				if (nowSize > nowData.size() && index >= nowData.size()) {
					thirdWheel.setCurrentItem(nowData.size() - 1);
				}
			}
			
		});
		firstWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(IMWheelView wheel) {
				isFirstScrolling = true;
			}
			
			@Override
			public void onScrollingFinished(IMWheelView wheel) {
				isFirstScrolling = false;
				// Once scrolling stops, both lower wheels are rebuilt from the wheels' current
				// items rather than from the static indices.
				updateWheel(context, secondWheel, data.get(firstWheel.getCurrentItem()).mList, firstWheel.getCurrentItem());
				updateWheel(context, thirdWheel, data.get(firstWheel.getCurrentItem()).mList.get(secondWheel.getCurrentItem()).mList, secondWheel.getCurrentItem());
				firstLabel = data.get(firstWheel.getCurrentItem()).mLabel;
			}
		});
		secondWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(IMWheelView wheel, int oldValue, int newValue) {
				// The lookups below combine the static firstIndex with the new second position, so
				// firstIndex must already match the first wheel.
				secondIndex = newValue;
				int nowSize = thirdWheel.getViewAdapter().getItemsCount();
				secondLabel = data.get(firstIndex).mList.get(secondIndex).mLabel;
				updateWheel(context, thirdWheel, data.get(firstIndex).mList.get(secondIndex).mList, newValue);
				int index = data.get(firstIndex).mList.get(secondIndex).mList.size();
				// Example: moving from a 31-day month to a 28-day one with the cursor at 30 gives
				// nowSize 31 and index 28, so the cursor moves to 27.
				if (nowSize > index && thirdWheel.getCurrentItem() >= index) {
					thirdWheel.setCurrentItem(index - 1);
				} else {
					// Re-applies the same position to the rebuilt third wheel.
					thirdWheel.setCurrentItem(thirdWheel.getCurrentItem());
				}
			}
		});
		secondWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(IMWheelView wheel) {
				isSecondScrolling = true;
			}
			
			@Override
			public void onScrollingFinished(IMWheelView wheel) {
				isSecondScrolling = false;
				// Rebuilds the third wheel from the static indices and refreshes both labels after
				// the fling.
				updateWheel(context, thirdWheel, data.get(firstIndex).mList.get(secondIndex).mList, secondWheel.getCurrentItem());
				firstLabel = data.get(firstWheel.getCurrentItem()).mLabel;
				secondLabel = data.get(firstIndex).mList.get(secondIndex).mLabel;
			}
		});
		// Each wheel starts at 0, matching the adapters built from the data.get(0) path above.
		firstWheel.setCurrentItem(0);
		secondWheel.setCurrentItem(0);
		thirdWheel.setCurrentItem(0);
		// 设置对话框显示的动画
		Display display = context.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// 设置对话框宽度为屏幕宽度
		DisplayMetrics m = new DisplayMetrics();
		display.getMetrics(m);
		p.width = m.widthPixels;
		dialog.getWindow().setAttributes(p);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		return dialog;
	}
	
	/**
	 * 选择回调接口
	 * 
	 */
	public interface DateSelectListener {
		
		/**
		 * The single-level dialog calls this too, with null and -1 for the second value and index.
		 */
		public void onTwoLevelSelected(String firstValue, int firstIndex, String secondValue, int secondIndex);
		
		/**
		 * The values arrive either as labels or, for 年/月/日 labels, as the converted numbers.
		 */
		public void onThreeLevelSelected(String firstValue, int firstIndex, String secondValue, int secondIndex, String thirdValue, int thirdIndex);
	}
	
	/**
	 * Each date is split on "-" into year, one-based month and day at positions 0, 1 and 2. Each
	 * year from startYear to endYear inclusive gets one entry whose mPosition is the year. Month
	 * entries carry a zero-based mPosition and a one-based label.
	 */
	public static List<ShowData> buildDateRange(String mStartDateStr,
			String mEndDateStr) {
		List<ShowData> datas = new ArrayList<ShowData>();
		int startYear = Integer.parseInt(mStartDateStr.split("-")[0]);
		int startMonth = Integer.parseInt(mStartDateStr.split("-")[1]);
		int startDay = Integer.parseInt(mStartDateStr.split("-")[2]);
		int endYear = Integer.parseInt(mEndDateStr.split("-")[0]);
		int endMonth = Integer.parseInt(mEndDateStr.split("-")[1]);
		int endDay = Integer.parseInt(mEndDateStr.split("-")[2]);
		for (int i = startYear; i <= endYear; i++) {
			ShowData yearData = new ShowData();
			yearData.mPosition = i;
			yearData.mLabel = i + "年";
			yearData.mList = new ArrayList<ShowData>();
			if (i == startYear) {
				// The first year runs from the start month through December. endMonth − 1 is
				// passed only when the range lies within one year, so that buildDays can stop that
				// month at endDay.
				for (int j = startMonth - 1; j <= 11; j++) {
					ShowData monthData = new ShowData();
					monthData.mPosition = j;
					monthData.mLabel = (j + 1) + "月";
					// 设置每个月的天
					monthData.mList = buildDays(startDay, endDay,
							startMonth - 1, i == endYear ? endMonth - 1 : -1, j, i);
					yearData.mList.add(monthData);
				}
			} else if (i > startYear && i < endYear) {
				for (int j = 0; j <= 11; j++) {
					ShowData monthData = new ShowData();
					monthData.mPosition = j;
					monthData.mLabel = (j + 1) + "月";
					// 设置每个月的天
					monthData.mList = buildDays(startDay, daysInMonth(startYear, startMonth),
							-1, -1, j, i);
					yearData.mList.add(monthData);
				}
			} else if (i == endYear) {
				// The end year runs from January through the end month. Example: end "2020-3-10"
				// gives 1月 to 3月, and 3月 holds days 1 to 10.
				for (int j = 0; j < endMonth; j++) {
					ShowData monthData = new ShowData();
					monthData.mPosition = j;
					monthData.mLabel = (j + 1) + "月";
					// 设置每个月的天
					monthData.mList = buildDays(0, endDay,
							-1, endMonth - 1, j, i);
					yearData.mList.add(monthData);
				}
			}
			datas.add(yearData);
		}
		return datas;
	}
	
	/**
	 * 构建某个月的日期数据
	 * 
	 * @param startDay
	 *            起始日
	 * @param endDay
	 *            结束月的最后一天
	 * @param startMonth
	 * @param endMonth
	 * @param month
	 * @param year
	 * @return
	 */
	private static List<ShowData> buildDays(int startDay, int endDay, int startMonth, int endMonth, int month, int year) {
		List<ShowData> dayList = new ArrayList<ShowData>();
		// The start month is checked before the end month. Example: startDay 15 with month 3
		// (April) gives days 15 to 30, 16 entries. In every branch mPosition equals the day
		// number.
		if (month == startMonth) {
			for (int i = startDay; i <= daysInMonth(year, month); i++) {
				ShowData data = new ShowData();
				data.mPosition = i;
				data.mLabel = i + "日";
				dayList.add(data);
			}
		} else if (month == endMonth) {
			for (int i = 1; i <= endDay; i++) {
				ShowData data = new ShowData();
				data.mPosition = i;
				data.mLabel = i + "日";
				dayList.add(data);
			}
		} else {
			for (int i = 0; i < daysInMonth(year, month); i++) {
				ShowData data = new ShowData();
				data.mPosition = i + 1;
				data.mLabel = (i + 1) + "日";
				dayList.add(data);
			}
		}
		return dayList;
	}
	
	/**
	 * 指定月份有多少天
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	private static int daysInMonth(int year, int month) {
		// Month is zero-based, so 0 is January. Leap years follow the Gregorian rule: 2024 and
		// 2000 give 29, while 1900 gives 28. A month outside 0 to 11 returns 0, which leaves an
		// empty day list.
		int result = 0;
		switch (month) {
		case 0:
		case 2:
		case 4:
		case 6:
		case 7:
		case 9:
		case 11:
			result = 31;
			break;
		case 1:
			result = (year % 100 != 0 && year % 4 == 0) || (year % 400 == 0) ? 29
					: 28;
			break;
		case 3:
		case 5:
		case 8:
		case 10:
			result = 30;
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * A null list returns null. Otherwise the labels come out in list order, one per entry.
	 */
	private static List<String> toLabels(List<ShowData> list) {
		List<String> labels = null;
		if (list != null) {
			labels = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				labels.add(list.get(i).mLabel);
			}
		}
		return labels;
	}
	
	/**
	 * 刷新滚轮
	 */
	private static void updateWheel(Context context, IMWheelView wheel,
	                                List<ShowData> dataList, int position) {
		// 刷新滚轮
		wheel.setViewAdapter(new StringWheelAdapter(context,
				toLabels(dataList)));
	}
}
