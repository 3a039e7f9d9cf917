/*
 * Filter bar with one button per key of a FilterData entity map; each button opens a shared popup
 * list of that key's options, anchored below the bar. Callers pass data through setFilterSource or
 * initializeData, then call refreshFilters or notifyDataChanged to build the buttons. buttonMap
 * links keys to buttons, and buttonCheckedMap marks which dropdown is open. Picking a row stores
 * it in chosenEntities under the open button's key, relabels that button, closes the popup and
 * reports to the FilterChangeListener.
 */
package com.dortefen.bangbang.uicomponents.filtercomponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMButton;
import com.dortefen.bangbang.uicomponents.base.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.base.IMListView;
import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class IMFilterComponent extends LinearLayout {

	private final static String tag = IMFilterComponent.class.getSimpleName();

	private Context mContext;
	
	private IMLinearLayout topViewsContainer;
	private IMLinearLayout topRoot;
	private IMListView contentList;
	private IMLinearLayout holderView;
	private PopupWindow popupWindow;
	private View divider;
	private IMLinearLayout listLayout;
	private LinearLayout.LayoutParams dividerParams;
	
	/**
	 * Maps each filter button to whether its dropdown is open; toggleDropdown keeps at most one
	 * entry true.
	 */
	private Map<View, Boolean> buttonCheckedMap = new HashMap<View, Boolean>();
	/**
	 * Maps each filter key to its button; finding a button's key means scanning these entries.
	 */
	private Map<String, View> buttonMap = new HashMap<String, View>();
	private SimpleFilterAdapter filterAdapter;
	
	/**
	 * Options per key, taken from filterData in refreshFilters or from clearFilter's argument;
	 * null until one of those runs.
	 */
	private Map<String, ArrayList<Object>> entityMap;
	
	/**
	 * The chosen value per key, kept across refreshFilters; only clearFilter removes entries.
	 */
	private Map<String, Object> chosenEntities = new HashMap<String, Object>();
	private FilterChangeListener listener;
	private FilterData filterData;
	public IMFilterComponent(Context context) {
		super(context);
		initViews(context);
		bindListeners();
	}

	public IMFilterComponent(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		initViews(context);
		bindListeners();
	}

	public IMFilterComponent(Context context, AttributeSet attrSet, int defStyle) {
		super(context, attrSet, defStyle);
		initViews(context);
		bindListeners();
	}

	private void initViews(Context context) {
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.filter_component, this);
		topViewsContainer = (IMLinearLayout) findViewById(R.id.ll_filter_top_views);
		topRoot = (IMLinearLayout) findViewById(R.id.ll_filter_top_root);
		listLayout = (IMLinearLayout) LayoutInflater.from(context).inflate(R.layout.filter_list, null);
		contentList = (IMListView) listLayout.findViewById(R.id.lv_filter_content);
		holderView = (IMLinearLayout) listLayout.findViewById(R.id.ll_filter_holder);
		popupWindow = new PopupWindow(listLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		divider = new View(mContext);
		divider.setBackgroundColor(getResources().getColor(R.color.dividing_line));
		dividerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
	}

	private void bindListeners() {
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Resets only the arrows; the checked flags stay as the path that closed the popup
				// left them.
				for (Entry<View, Boolean> entry : buttonCheckedMap.entrySet()) {
					setArrowState((Button) entry.getKey(), false);
				}
			}
		});
		
		contentList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				WmdaAgent.onItemClick(parent, view, position, id);   
				String key = null;
				Object object = parent.getItemAtPosition(position);
				// Only the open button's entry is handled, and the loop stops after it. If no
				// button is open, nothing is stored, but the listener below still runs.
				for (Entry<View, Boolean> entry : buttonCheckedMap.entrySet()) {
					if (!entry.getValue()) {
						continue;
					}
					IMButton btn = (IMButton) entry.getKey();
					for (Entry<String, View> e : buttonMap.entrySet()) {
						if (btn.equals(e.getValue())) {
							key = e.getKey();
							chosenEntities.put(key, object);
						}
					}
					//如果选中的第一个即全部  那么将名称设置为各自的名称 不是第一个item
					if( position == 0) {
						// Row 0 puts the key back as the label, and its value is still stored for
						// the key above.
						btn.setText(key);
					} else {
						if ( object instanceof BaseFilterEntity ) {
							BaseFilterEntity entity = (BaseFilterEntity)object;
							// Same rule as refreshFilters: with one or two keys the full name is
							// shown, and with three or more it is cut by setTruncatedText.
							if ( entityMap.size() == 1 || entityMap.size() == 2) {
								setButtonLabel(entity.getName(), btn, false);
							} else {
								setButtonLabel(entity.getName(), btn, true);
							}
						} else {
							setTruncatedText(object.toString(), btn);
						}
					}
					setArrowState(btn, false);
					popupWindow.dismiss();
					buttonCheckedMap.put(entry.getKey(), false);
					break;
				}
				// Must be set before any row is picked, because it is called without a null check;
				// it receives the live chosenEntities map.
				listener.onChooseFilterChanged(chosenEntities);
			}
		});
		
		holderView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WmdaAgent.onViewClick(v);   
				popupWindow.dismiss();
				// dismiss() does not clear the flags, so they are reset here to let the next
				// button tap open the dropdown again.
				for ( Entry<View, Boolean> en : buttonCheckedMap.entrySet() ) {
					setArrowState( (Button)en.getKey(), false);
					buttonCheckedMap.put(en.getKey(), false);
				}
				
			}
		});
		
		popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch that reaches the popup's content view toggles the open button again,
				// which dismisses the popup and unchecks the button. Returning true consumes the
				// touch.
				for (Entry<View, Boolean> en : buttonCheckedMap.entrySet()) {
					setArrowState((Button) en.getKey(), false);
					if (en.getValue()) {
						Button b = (Button) en.getKey();
						String key = "";
						for (Entry<String, View> ent : buttonMap.entrySet()) {
							if (b.equals(ent.getValue())) {
								key = ent.getKey();
								toggleDropdown(b, key);
								break;
							}
						}
					}
				}
				return true;
			}
		});
	}
	
	/**
	 * True sets the zp_tab_up drawable and the yellow_background colour for an open dropdown;
	 * false sets zp_tab_down and black text. Bounds must be set first, because
	 * setCompoundDrawables draws each drawable at its own bounds.
	 */
	public void setArrowState(Button button, boolean isDown) {
		Drawable upD = getResources().getDrawable(R.drawable.zp_tab_up);
		Drawable downD = getResources().getDrawable(R.drawable.zp_tab_down);
		if (isDown) {
			upD.setBounds(0, 0, upD.getMinimumWidth(), upD.getMinimumHeight());
			button.setCompoundDrawables(null, null, upD, null);
			button.setTextColor(getResources().getColor(R.color.yellow_background));
		} else {
			downD.setBounds(0, 0, downD.getMinimumWidth(), downD.getMinimumHeight());
			button.setCompoundDrawables(null, null, downD, null);
			button.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Only stores the data and listener; no button changes until refreshFilters or
	 * notifyDataChanged runs.
	 */
	public void setFilterSource(FilterData filterData, FilterChangeListener filterListener) {
		this.filterData = filterData;
		this.listener = filterListener;
	}
	
	/**
	 * Returns false and hides the view when no source is set. Each call removes the previous
	 * buttons and adds a new button per key.
	 */
	/** Takes the filters from a descriptor: its keys, their options and what is chosen already. */
	public void initializeData(IMFilterComponentDescriptor descriptor, FilterChangeListener filterListener) {
		// Wraps the descriptor's data in a FilterData and stores it through setFilterSource, so
		// refreshFilters must still run before any buttons appear.
		FilterData data = new FilterData(descriptor.getmFilterDatas());
		data.setNames(descriptor.getFilterContent());
		data.setValueMap(descriptor.getHasChosenDataMap());
		setFilterSource(data, filterListener);
	}

	public void notifyDataChanged() {
		refreshFilters();
	}

	/**
	 * Rebuilds the bar from filterData. Buttons follow the entity map's iteration order,
	 * preselected names are applied last, and chosenEntities is not cleared.
	 */
	public boolean refreshFilters() {
		boolean ret = true;
		if ( filterData == null ) {
			this.setVisibility(View.GONE);
			ret = false;
		} else {
			entityMap = filterData.getEntities();
			// Old buttons can be found only through buttonCheckedMap, so they must leave the
			// layout before the maps are cleared.
			for (View oldButton : buttonCheckedMap.keySet()) {
				topViewsContainer.removeView(oldButton);
			}
			buttonCheckedMap.clear();
			buttonMap.clear();
			Iterator<String> keys = entityMap.keySet().iterator();
			while( keys.hasNext() ) {
				String key = keys.next();
				// Example: keys A and B give two wrap-content buttons with full labels. Keys A, B
				// and C give three buttons with weight 1 that share the width, each label cut by
				// setTruncatedText.
				if( entityMap.size() == 1 || entityMap.size() == 2 ) {
					addFilterButton(key, false);
				} else {
					addFilterButton(key, true);
				}
			}
			updateButtonTexts();
		}
		return ret;
	}
	
	/**
	 * Gives each button whose key is in valueMap the getName() of that value, without truncation.
	 * Values must be BaseFilterEntity instances, and chosenEntities is not updated.
	 */
	private void updateButtonTexts() {
		Map<String, ?> map = filterData.getValueMap();
		if ( map != null && map.size() > 0 ) {
			Iterator<?> itr = map.entrySet().iterator();
			while( itr.hasNext() ) {
				Entry<String, BaseFilterEntity> entry = (Entry<String, BaseFilterEntity>) itr.next();
				String key = entry.getKey();
				String name = entry.getValue().getName();
				Iterator<Entry<String, View>> itr2 = buttonMap.entrySet().iterator();
				while( itr2.hasNext() ) {
					Entry<String, View> en2 = itr2.next();
					if ( key.equals( en2.getKey() ) ) {
						IMButton b = (IMButton) en2.getValue();
						b.setText(name);
						buttonMap.put( en2.getKey(), b);
					}
				}
			}
		}
	}
	 
	@SuppressWarnings("deprecation")
	private void addFilterButton(String buttonName, boolean isTruncateNeeded) {
		// Each new button goes after the existing children and is entered in both maps with its
		// dropdown closed.
		IMButton filterButton = new IMButton(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if ( isTruncateNeeded ) {
			params.weight = 1;
		}
		filterButton.setCompoundDrawablePadding(15);
		params.rightMargin = 3;
		filterButton.setBackgroundColor( getResources().getColor(R.color.white_button_normal_background));
		filterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_14_text));
		filterButton.setTextColor(getResources().getColor(R.color.normal_text));
		filterButton.setSingleLine(true);
		setButtonLabel(buttonName, filterButton, isTruncateNeeded);
		setArrowState(filterButton, false);
		buttonMap.put(buttonName, filterButton);
		filterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WmdaAgent.onViewClick(v);   
				Iterator<Entry<String, View>> it = buttonMap.entrySet().iterator();
				while(it.hasNext()) {
					Entry<String, View> next = it.next();
					if ( next.getValue().equals(v) ) {
						toggleDropdown((Button) v, next.getKey());
						break;
					} 
				}
			}
		});
		topViewsContainer.addView(filterButton, params);
		buttonCheckedMap.put( filterButton, false );
	}
	
	private void setButtonLabel(String name, IMButton button, boolean isTruncateNeeded) {
		if( !isTruncateNeeded ) {
			button.setText(name);
		} else {
			setTruncatedText(name, button);
		}
	}
	
	private void setTruncatedText(String text, IMButton button) {
		// Text with a dash keeps 6 characters and other text keeps 3, each followed by two dots
		// when longer. For example, "1000-2000" becomes "1000-2..", "Average" becomes "Ave..", and
		// "abc" stays as it is.
		if( text.contains("-") ) {
			if ( text.length() > 6 ) {
				text = text.substring(0, 6) + "..";
				button.setText(text);
			} else {
				button.setText(text);
			}
		} else {
			if ( text.length() > 3 ) {
				text = text.substring(0, 3) + "..";
				button.setText(text);
			} else {
				button.setText(text);
			}
		}
	}
	
	protected void toggleDropdown(Button button, String key) {
		if (!buttonCheckedMap.get(button) ) {//当前状态为未选中 即向下箭头
			 // Opening marks this button and clears every other one, so switching buttons moves
			 // the single open flag without closing the popup first.
			 popupWindow.showAsDropDown(topRoot);
			 Iterator<Entry<View, Boolean>> it = buttonCheckedMap.entrySet().iterator();
			 while( it.hasNext() ) {
				 Entry<View, Boolean> entry = it.next();
				 if ( entry.getKey().equals(button) ) {
					 buttonCheckedMap.put( entry.getKey(), true);
					 setArrowState(button, true);
				 } else {
					 setArrowState((Button) entry.getKey(), false);
					 buttonCheckedMap.put( entry.getKey(), false);
				 }
			 }
			 // The shared adapter is created on the first open and afterwards is only given the
			 // new key's list. A key missing from entityMap yields a null list.
			 ArrayList<Object> entities = entityMap.get(key);
			 if ( filterAdapter == null ) {
				 filterAdapter = new SimpleFilterAdapter<Object>(mContext, entities);
				 contentList.setAdapter(filterAdapter);
			 } else {
				 filterAdapter.setItems(entities);
			 }
		} else {
			popupWindow.dismiss();
			buttonCheckedMap.put(button, false);
			setArrowState(button, false);
		}
	}
	
	/**
	 * Removes the choice for fKey and, when isButtonNamesSet is true, puts the key back as its
	 * button's label. entityMap is replaced by fData's entities either way, and the listener is
	 * not told. A key with no button leaves chosenEntities unchanged.
	 */
	public void clearFilter( FilterData fData, String fKey, boolean isButtonNamesSet) {
		this.entityMap = fData.getEntities();
		if ( buttonMap.size() > 0 ) {
			Iterator<Entry<String, View>> it = buttonMap.entrySet().iterator();
			while( it.hasNext() ) {
				Entry<String, View> entry = it.next();
				if ( entry.getKey().equals(fKey) ) {
					if ( isButtonNamesSet ) {
						((Button)(entry.getValue())).setText(fKey);
					}
					chosenEntities.remove(fKey);
					break;
				}
			}
		}
	}
	
	public void clearFilters( FilterData fData, List<String> fKeys) {
		for ( String fKey : fKeys) {
			clearFilter( fData, fKey, true);
		}
	}
	
	/**
	 * Returns the component's own map, not a copy, so later picks show up in it and edits by
	 * callers change it.
	 */
	public Map<String, Object> getChooseFilterEntities() {
		return chosenEntities;
	}
	
	public boolean isDropdownShowing() {
		return popupWindow.isShowing();
	}
	
	/**
	 * Leaves the open flag set, so the next tap on that button closes rather than opens the
	 * dropdown.
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}
}
