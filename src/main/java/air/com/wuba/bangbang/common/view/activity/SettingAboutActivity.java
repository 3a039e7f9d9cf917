/*
 * Shows the about screen, where the back button closes it, the agreement entry opens the user
 * agreement screen, and two labels show the installed package's version name and version code. The
 * version data is read from the package manager once, in onCreate.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;

public class SettingAboutActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener, View.OnClickListener {

    private IMTextView mAgreenmentButton;
    private IMHeadBar  mHeadBar;

    private IMTextView mVersionTextView;
    private IMTextView mVersionCodeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about_view);
        mAgreenmentButton = (IMTextView) findViewById(R.id.user_agreement);
        mHeadBar = (IMHeadBar) findViewById(R.id.about_headbar);
        mHeadBar.setOnBackClickListener(this);
        mAgreenmentButton.setOnClickListener(this);
        mVersionTextView = (IMTextView) findViewById(R.id.about_version);
        mVersionCodeTextView = (IMTextView) findViewById(R.id.about_version_code);
        // These defaults stay in place if the package lookup throws: version stays null and code
        // stays 0.
        String version = null;
        int code = 0;
        try {
            // Flag 0 asks for no extra package data, because only versionName and versionCode are
            // read.
            version = this.getPackageManager().getPackageInfo(this.getApplication().getPackageName(), 0)
                    .versionName;
            code = this.getPackageManager().getPackageInfo(this.getApplication().getPackageName(), 0)
                    .versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The label wraps the version name, so a versionName of "3.1" is shown as "V3.1 Beta".
        mVersionTextView.setText("V" + version + " Beta");
        mVersionCodeTextView.setText("版本号:"+code);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackClick(View v) {
        this.finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the agreement view opens a new screen; clicks from any other view are ignored.
            case R.id.user_agreement:
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;
            default:
                break;
        }

    }
}
