/*
 * Creates the first certify page only on a fresh start and leaves later pages to the framework's
 * restore. Subclasses change which page comes first by overriding firstPage. Pages report outcomes
 * through setResultCode, which becomes the activity result. Back presses go to the visible
 * BaseFragment before default handling. The shared CertifyTracker is initialised on create and
 * flushed on destroy.
 */
package com.dortefen.certify;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.dortefen.certify.ui.AuthListFragment;
import com.dortefen.certify.ui.BaseFragment;
import com.dortefen.certify.ui.CertifyWebFragment;
import com.dortefen.certify.ui.IdentityInputFragment;
import com.dortefen.certify.ui.LegalInfoFragment;
import com.dortefen.certify.ui.LicenseConfirmFragment;
import com.dortefen.certify.ui.RealNameFragment;

/**
 * Hosts the certify pages: the one its intent names (a page, a web address, or a certify item,
 * the list by default; "q", the address or the prefilled data, goes to the page with the other
 * extras), then whatever the pages move on to. A page's step is its result.
 */
public class CertifyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certify_activity);
        CertifyTracker.getInstance().init(getApplicationContext());
        // Skipped on re-creation, because the fragment manager already restores the page there;
        // adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            Fragment fragment = firstPage();
            // Extras are forwarded only when "q" is present; without it the page gets no arguments
            // at all.
            if (getIntent().getStringExtra("q") != null) {
                fragment.setArguments(getIntent().getExtras());
            }
            getSupportFragmentManager().beginTransaction().add(R.id.activity_certify, fragment).commit();
        }
    }

    protected Fragment firstPage() {
        String page = getIntent().getStringExtra("fragment");
        if (page != null) {
            try {
                // The "fragment" extra is a simple class name resolved inside the ui package, e.g.
                // "AuthListFragment" becomes com.dortefen.certify.ui.AuthListFragment; the class
                // needs an accessible no-argument constructor.
                return (Fragment) Class.forName(BaseFragment.class.getPackage().getName() + "." + page).newInstance();
            } catch (ReflectiveOperationException e) {
                // An unknown or unloadable name fails at once, with the name as the message.
                throw new IllegalArgumentException(page, e);
            }
        }
        // A "q" without an "item" means a web page; when an item is present, the item decides even
        // if "q" is set.
        if (getIntent().getStringExtra("q") != null && getIntent().getSerializableExtra("item") == null) {
            return new CertifyWebFragment();
        }
        CertifyItem item = (CertifyItem) getIntent().getSerializableExtra("item");
        if (item == CertifyItem.ZHIMA) {
            return new RealNameFragment();
        } else if (item == CertifyItem.REALNAME) {
            return new IdentityInputFragment();
        } else if (item == CertifyItem.LICENSE) {
            return new LicenseConfirmFragment();
        } else if (item == CertifyItem.LegalAuth) {
            return new LegalInfoFragment();
        }
        // Reached when no item is given or the item matches none of the four handled values.
        return new AuthListFragment();
    }

    public void setResultCode(int code) {
        setResult(code);
    }

    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.activity_certify);
        // Default back runs unless the current page is a BaseFragment that reports it consumed the
        // press.
        if (!(page instanceof BaseFragment) || !((BaseFragment) page).handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CertifyTracker.getInstance().flushEvents();
    }
}
