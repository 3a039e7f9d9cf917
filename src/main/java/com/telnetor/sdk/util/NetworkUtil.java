/*
 * Static helpers: two map a result flag to a Chinese status text, two inspect connectivity through
 * ConnectivityManager, and one sizes a ListView so that all its rows show at once. None of them
 * keeps state between calls.
 */
package com.telnetor.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NetworkUtil {

    private static int[] sizesA = new int[8];
    private static int[] sizesB = new int[8];

    /**
     * Flag 0 picks the payment-failure text and 1 the recharge-failure text. Any other value,
     * including a negative one, gets the generic failure text.
     */
    public static String payStatusText(int resultResultInfoStatusFlag) {
        String action = "操作失败";
        if (resultResultInfoStatusFlag == 0) {
            action = "支付失败";
        } else if (resultResultInfoStatusFlag == 1) {
            action = "充值失败";
        }
        return action;
    }

    /**
     * 获取当前网络状态：wifi、2/3/4G、无网络，其他类型返回空串
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is checked, so a network that is connected but not the default
        // is ignored.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "2/3/4G";
            } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // Connected types other than mobile and Wi-Fi, such as Ethernet, yield the empty
            // string.
            return "";
        } else {
            return "noNetwork";
        }
    }

    /**
     * Every row is built and measured, so the cost grows with the adapter's size. With three 40 px
     * rows and a 2 px divider, the list height is set to 124 px.
     */
    public static void fitListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listViewItem = listAdapter.getView(i, null, listView);
            // Zero for both measure specs means UNSPECIFIED, so each row reports its natural
            // height.
            listViewItem.measure(0, 0);
            totalHeight += listViewItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Uses the same flag rules as payStatusText, but returns the success texts.
     */
    public static String successStatusText(int resultResultInfoStatusFlag) {
        String action = "操作失败";
        if (resultResultInfoStatusFlag == 0) {
            action = "支付成功";
        } else if (resultResultInfoStatusFlag == 1) {
            action = "充值成功";
        }
        return action;
    }

    /**
     * Check if there is any connectivity
     */
    @SuppressWarnings({ "deprecation", "unchecked", "rawtypes" })
    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        // From Lollipop on, this scans every network the manager knows. Before that it uses the
        // older getAllNetworkInfo, where a null manager or a null array yields false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = manager.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = manager.getNetworkInfo(network);
                if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    result = true;
                    break;
                }
            }
            return result;
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;

    }
}
