package com.telnetor.sdk.display;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.telnetor.sdk.common.BalanceType;

/**
 * Routes to the old or new recharge or pay screen by balance_type, then finishes itself. An
 * unknown type opens nothing, and the activity stays until Back closes it.
 */
public class TransitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        if (TextUtils.equals(type, "recharge")) {
            startRechargeActivity(intent);
        } else if (TextUtils.equals(type, "pay")) {
            startPayActivity(intent);
        }
    }

    private void startRechargeActivity(Intent intent) {
        BalanceType balanceType = (BalanceType) intent.getSerializableExtra("balance_type");
        // When balance_type is neither Balance nor Balance3, the intent keeps its original
        // component and is restarted as is.
        if (BalanceType.Balance == balanceType) {
            intent.setClass(this, com.telnetor.sdk.display.old.RechargeActivity.class);
        } else if (BalanceType.Balance3 == balanceType) {
            intent.setClass(this, RechargeActivity.class);
        }
        // The routing extras are removed so the target screen only receives the payment data.
        intent.removeExtra("balance_type");
        intent.removeExtra("type");
        startActivity(intent);
        finish();
    }

    private void startPayActivity(Intent intent) {
        BalanceType balanceType = (BalanceType) intent.getSerializableExtra("balance_type");
        if (BalanceType.Balance == balanceType) {
            intent.setClass(this, com.telnetor.sdk.display.old.PayActivity.class);
        } else if (BalanceType.Balance3 == balanceType) {
            intent.setClass(this, PayActivity.class);
        }
        intent.removeExtra("balance_type");
        intent.removeExtra("type");
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the screen routes away; one that opened nothing closes with it.
        return keyCode == KeyEvent.KEYCODE_BACK && (isFinishing() || super.onKeyDown(keyCode, event));
    }
}
