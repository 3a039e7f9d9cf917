package air.com.wuba.bangbang.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.math.BigInteger;
import java.security.MessageDigest;

/** Small helpers: MD5 digests and lists laid out at their full height. */
public class Tools {

    /** The MD5 of the text in hex, 32 characters, or its middle 16 for a length of 16. */
    public static String Md5(String text, int length) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // %032x restores the leading zeros that BigInteger drops, so the result is always 32
            // characters. Signum 1 keeps the digest from being read as negative.
            String hex = String.format("%032x", new BigInteger(1, d));
            // A length of 16 gives characters 8 to 23. Any other length gives all 32, and a
            // failure gives "".
            return length == 16 ? hex.substring(8, 24) : hex;
        } catch (Exception e) {
            return "";
        }
    }

    /** Makes a list inside a scroll view as tall as all its rows. */
    public static void setListViewHeight(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, list);
            // An UNSPECIFIED measure in both directions gives each row its natural height.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        // n rows have n-1 dividers: three 50px rows with a 2px divider give 154.
        params.height = height + list.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        list.setLayoutParams(params);
    }
}
