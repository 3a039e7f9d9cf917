package com.dortefen.loginsdk.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The login page's drop-down of remembered accounts: a tap picks one, the cross removes it.
 */
public class AccountListAdapter extends BaseAdapter {
    public interface AccountActionListener {
        void onSelectAccount(String username);

        void onRemoveAccount(int position);
    }

    private final Context context;
    private final AccountActionListener listener;
    private ArrayList<String> accounts = new ArrayList<>();

    public AccountListAdapter(Context context, AccountActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setAccounts(ArrayList<String> accounts) {
        // Null becomes an empty list, so getCount and getView never see null. The given list is
        // held itself, and nothing here calls notifyDataSetChanged.
        this.accounts = accounts == null ? new ArrayList<String>() : accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Builds a new row on every call; convertView is not reused.
        LinearLayout row = new LinearLayout(context);
        TextView name = new TextView(context);
        name.setText(accounts.get(position));
        name.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView remove = new TextView(context);
        remove.setText("×");
        row.addView(name);
        row.addView(remove);
        // Looks the name up at tap time by the position captured when this row was built.
        name.setOnClickListener(v -> listener.onSelectAccount(accounts.get(position)));
        // Reports the row's index as it was when this row was built.
        remove.setOnClickListener(v -> listener.onRemoveAccount(position));
        return row;
    }
}
