/*
 * startForResult is the entry point: it puts the permission names in the intent and starts this
 * screen for a result. onCreate makes the single request, and onRequestPermissionsResult reads the
 * answer, sets the result code and finishes.
 */
package air.com.wuba.bangbang.frame.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for the given runtime permissions and answers its caller: RESULT_OK when all are granted,
 * PERMISSIONS_DENIED (1001) otherwise.
 */
public class PermissionsActivity extends Activity {
    public static final int PERMISSIONS_DENIED = 1001;
    private static final String EXTRA_PERMISSIONS = "permissions";

    public static void startForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen rebuilt while the request is open gets that request's answer; asking again
        // would be answered at once with no results.
        if (savedInstanceState == null) {
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            // A missing extra becomes an empty request, which the result handler then treats as
            // granted.
            ActivityCompat.requestPermissions(this, permissions == null ? new String[0] : permissions, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String[] requested = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // An empty answer to a non-empty request, as happens when the request is cancelled, counts
        // as denied.
        if (grantResults.length == 0 && requested != null && requested.length > 0) {
            setResult(PERMISSIONS_DENIED);
            finish();
            return;
        }
        // One refusal is enough to deny; every permission must be granted for RESULT_OK.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                setResult(PERMISSIONS_DENIED);
                finish();
                return;
            }
        }
        setResult(RESULT_OK);
        finish();
    }
}
