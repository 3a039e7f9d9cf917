/*
 * Shows bound accounts as a bottom-anchored list whose rows display each account's name. The
 * account list must be set before the dialog is first shown, because onCreate hands that reference
 * to a new AccountAdapter only once. Replacing the list later with setAccounts does not reach the
 * adapter. Row taps go to LoginItemClickListener, which receives this dialog.
 */
package com.dortefen.loginsdk.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.model.BindAccountResult.BindAccount;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

import java.util.ArrayList;

/**
 * 一键登录中的已绑定账户列表页面
 */
public class AccountListDialog extends Dialog {

    /**
     * 可能使用到的资源
     */
    ArrayList<BindAccount> accounts;
    String title;
    RequestLoadingView loadingView;
    Context context;

    /**
     * The caller's context is kept so the adapter can inflate rows with it.
     */
    public AccountListDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AccountListDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * The list is held by reference, not copied, and a null list shows as empty.
     */
    public void setAccounts(ArrayList<BindAccount> accounts) {
        this.accounts = accounts;
    }

    public void setLoadingView(RequestLoadingView view) {
        this.loadingView = view;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_auth_login_bind_account_list_dialog);

        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Bottom gravity plus full width makes the dialog a sheet. On a screen 1920 pixels tall,
        // the height is 1920 * 0.46 = 883.2, which is truncated to 883.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        p.width = dm.widthPixels; // 宽度为屏幕全宽
        p.height = (int) (dm.heightPixels * 0.46); // 高度为屏幕高度的46%
        getWindow().setAttributes(p);

        ListView listView = (ListView) findViewById(R.id.auth_login_bind_accout_listview);
        AccountAdapter adapter = new AccountAdapter(context, accounts); // 传递数据
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LoginItemClickListener(this));
    }


    /**
     * 列表数据适配
     */
    class AccountAdapter extends BaseAdapter {

        LayoutInflater inflater;
        ArrayList<BindAccount> accounts;

        public AccountAdapter(Context context, ArrayList<BindAccount> accounts) {
            this.accounts = accounts;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list reports zero rows, so the dialog can open without any accounts set.
            return accounts == null ? 0 : accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so they do not stay stable when the list changes.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            ViewHolder holder;
            // Rows are recycled. A newly inflated row gets a fresh holder stored in its tag, while
            // a reused row gets its holder back from the tag.
            if (view == null) {
                view = inflater.inflate(
                        R.layout.loginsdk_auth_login_bind_account_list_item, null);
                holder = new ViewHolder();
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The name view is looked up on every bind, and its text is reset from the account at
            // this position.
            holder.nameView = (TextView) view
                    .findViewById(R.id.auth_login_bind_accout_item_text);
            holder.nameView.setText(accounts.get(position).name);
            return view;
        }

        class ViewHolder {
            TextView nameView;
        }

    }


}
