/*
 * Static holder for the time and house a user picks across screens, plus a list of Activities to
 * finish together. resetTime and resetHouse clear the two groups, and reset does both.
 * getShowHouse formats the house fields into one line. All state is static, so it is shared by
 * every caller for the life of the process.
 */
package air.com.wuba.bangbang.anjubao.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;

public class OrderDataPool {

    //选择的时间戳
    public static long mills;

    public static String ymdTime;

    //选择的日期
    public static String selectDate;

    //选择的星期几
    public static String selectWeek;

    //选择的钟点
    public static int selectHour;

    //选择的分钟
    public static int selectMin;

    //选择的房子名称
    public static String houseName;

    //选择的房子户型
    public static String room;

    public static String hall;

    //选择的房子面积
    public static String area;

    //选择的房子价格
    public static String price;

    public static long infoid;

    public static String demandId;

    public static int changeTimes;

    private static ArrayList<Activity> activityStack = new ArrayList<Activity>();

    public static void resetTime() {
        ymdTime = null;
        selectDate = null;
        selectWeek = null;
        selectHour = 0;
        selectMin = 0;
        mills = 0;
    }

    /**
     * demandId and changeTimes are cleared by no reset method.
     */
    public static void resetHouse() {
        houseName = null;
        room = null;
        hall = null;
        price = null;
        area = null;
        infoid = 0;
    }

    public static void reset() {
        resetTime();
        resetHouse();
    }

    public static String getShowHouse() {
        StringBuilder sbu = new StringBuilder();
        if (!TextUtils.isEmpty(room)) {
            sbu = sbu.append(room).append("室");
        }
        if (!TextUtils.isEmpty(hall)) {
            sbu = sbu.append(hall).append("厅");
        }
        if (!TextUtils.isEmpty(area)) {
            sbu = sbu.append("   ").append(area).append("㎡");
        }
        // For example, room "2", hall "1", area "89" and price "120" give "2室1厅   89㎡   120万". A
        // price of "面议" or an empty one is shown without the unit, and a null one prints as
        // "null".
        if (!TextUtils.isEmpty(price) && !"面议".equals(price)) {
            sbu.append("   ").append(price).append("万");
        } else {
            sbu.append("   ").append(price);
        }
        return sbu.toString();
    }

    public static void addActivity(Activity act) {
        activityStack.add(act);
    }

    public static void clearActStack() {
        // Finishes them in the order added, then drops the references.
        for (Activity child : activityStack) {
            child.finish();
        }
        activityStack.clear();
    }

}
