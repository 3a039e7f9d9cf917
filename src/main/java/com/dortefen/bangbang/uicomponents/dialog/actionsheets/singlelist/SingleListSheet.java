package com.dortefen.bangbang.uicomponents.dialog.actionsheets.singlelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMListView;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.ActionSheet;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.ActionSheetDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

/**
 * Action sheet showing one list of items of type T, with click callbacks by position and an
 * optional highlighted row.
 */
public class SingleListSheet<T> extends ActionSheet {

    public SingleListSheet(Context context) {
		super(context);
		this.mContext = context;
	}

    public SingleListSheet(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }


    private View mView;
    private Context mContext;
    private TextListAdapter adapter;
    private ItemClickListener itemClickListener;

    private IMListView listView;
    private String fieldName;

	@Override
	public ActionSheetDialog build() {
		return buildView();
	}
	
	/**
     * 创建Sheet
     * @return
     */
	@Override
	public ActionSheet buildView() {
        ActionSheet sheet = super.buildView();
        // The layout is inflated fresh on every buildView call, so each built sheet gets its own
        // list view.
        mView = LayoutInflater.from(mContext).inflate(R.layout.actionsheet_single_list, null);
        sheet.addView(mView);
        // initView looks up the list inside mView, so it must run after the inflate above.
        initView();
        return  sheet;
    }

    /**
     * 初始化列表
     */
    private void initView() {
        listView = (IMListView) mView.findViewById(R.id.list);
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

    }

    /**
     * 设置选项单
     * @param items
     */
    public void  setItems(ArrayList<T> items) {
        refresh(items, -1);
    }

    /**
     * 设置选中位置
     * @param position
     */
    public void selectPosition(int position) {
        refresh(null, position);
    }

    /**
     * Needs buildView to have run first, since listView is only set there. The adapter is made
     * once, using the fieldName set at that moment. A null items list keeps the current data. A
     * position of -1 only redraws and leaves the highlight as it was.
     */
    public void refresh(ArrayList<T> items, int position ) {
        if(adapter == null) {
            // A later setFieldName call does not reach this adapter, so the field name has to be
            // set before the first setItems or selectPosition.
            adapter = new TextListAdapter(mContext, fieldName);
            listView.setAdapter(adapter);
        }

        if(items != null) {
            adapter.setData(items);
        }

        if(position == -1) {
            adapter.notifyDataSetChanged();
        }else {
            adapter.setSelectedPosition(position);
            // Scrolls the list so the chosen row is visible, besides colouring it.
            listView.setSelection(position);
        }
    }

    /**
     * 点击事件类
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 设置点击监听事件
     * @param itemClickListener
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置字段名称
     * @param fieldName
     * @return
     */
    public ActionSheet setFieldName(String fieldName) {
        this.fieldName = fieldName;
        return this;
    }
}
