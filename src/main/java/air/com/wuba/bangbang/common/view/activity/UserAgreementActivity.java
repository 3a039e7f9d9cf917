/*
 * Shows the user agreement layout under a head bar whose back button closes the screen.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;

import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

public class UserAgreementActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {
    
    private IMHeadBar mHeadBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement_view);
        
        mHeadBar = (IMHeadBar) this.findViewById(R.id.agreement_headbar);
        // Registering the activity as listener routes the head bar's back tap to onBackClick,
        // which finishes the screen.
        mHeadBar.setOnBackClickListener(this);
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackClick(View v) {
        finish(); 
    }
}
