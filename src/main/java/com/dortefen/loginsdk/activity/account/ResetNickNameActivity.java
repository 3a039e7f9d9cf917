/*
 * Hosts NicknameResetFragment in the layout's container. The fragment is added only on first
 * creation; when savedInstanceState is non-null the fragment manager restores the earlier fragment
 * itself, and adding it again would stack a second copy.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.BaseFragmentActivity;

public class ResetNickNameActivity extends  BaseFragmentActivity
{

	@Override
    protected  void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.loginsdk_activity_reset_nick_name);

		if (savedInstanceState == null)
		{
			FragmentManager supportFragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
			NicknameResetFragment nicknameResetFragment = new NicknameResetFragment();
			fragmentTransaction.add(R.id.container, nicknameResetFragment);
			fragmentTransaction.commit(); 
		}       
    }   
}
