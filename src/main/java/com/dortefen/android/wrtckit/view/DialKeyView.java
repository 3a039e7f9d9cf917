/*
 * Builds a twelve-key phone keypad: it inflates a layout holding a GridView and fills a list of
 * maps, each with a "name" and a "letter", in keypad order. No adapter is attached here. Callers
 * take the grid from getGridView and the data from getValueList to bind them.
 */
package com.dortefen.android.wrtckit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dortefen.android.wrtckit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DialKeyView extends RelativeLayout {
	private ArrayList<Map<String, String>> keyItems = new ArrayList<Map<String, String>>();
	Context context;
	private GridView keyboardGrid;

	public DialKeyView(Context context) {
		this(context, null);
	}

	public DialKeyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout is inflated with no parent, so its root's layout attributes are ignored;
		// addView then gives it default params.
		View view = View.inflate(context, R.layout.wrtc_dial_key_view, null);
		keyboardGrid = (GridView) view.findViewById(R.id.gv_keyboard);

		populateKeys();
		addView(view);
	}

	/**
	 * Returns the field itself, so changes made by callers alter the keypad data.
	 */
	public ArrayList<Map<String, String>> getValueList() {
		return keyItems;
	}

	private void populateKeys() {
		// letters printed under keys 2 to 9
		String[] letters = {"ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};
		// Positions 1–9 hold digits, 10 holds "*", 11 holds "0" with "+", and 12 holds "#". For
		// digits 2–9, letters[i - 2] maps 2 to "ABC" and 9 to "WXYZ".
		for (int i = 1; i <= 12; i++) {
			Map<String, String> item = new HashMap<String, String>();
			if (i == 1) {
				item.put("name", String.valueOf(i));
				item.put("letter", "");
			} else if (i < 10) {
				item.put("name", String.valueOf(i));
				item.put("letter", letters[i - 2]);
			} else if (i == 10) {
				item.put("name", "*");
				item.put("letter", "");
			} else if (i == 11) {
				item.put("name", String.valueOf(0));
				item.put("letter", "+");
			} else if (i == 12) {
				item.put("name", "#");
				item.put("letter", "");
			}
			keyItems.add(item);
		}
	}

	public GridView getGridView(){
		return keyboardGrid;
	}

}
