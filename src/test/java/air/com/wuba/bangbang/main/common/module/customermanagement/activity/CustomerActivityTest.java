/*
 * Drives customer management, opened from the My tab of WubaMainActivity for a given user id.
 * MainScreens helpers tap views, build queued screens and gather the texts on a screen. The tests
 * add customers from the card tab and expect them on the detail screen and, after a pause and
 * resume, in the card list. They also pick a follow-up date on the wheel picker, check that an
 * empty permission answer closes the screen, and filter cards by search before opening one.
 * closeScreens runs after each test and shuts every screen MainScreens opened, so none outlives
 * its test.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.frame.permissions.PermissionsActivity;
import air.com.wuba.bangbang.main.MainScreens;
import air.com.wuba.bangbang.main.wuba.main.activity.WubaMainActivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CustomerActivityTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void addedCustomerIsShownAndListedOnTheCards() throws Exception {
        WubaMainActivity main = MainScreens.open(LoginTestSupport.startApp(), "20116");
        MainScreens.tap(main.findViewById(R.id.rv_my), main.getString(R.string.my_customer_management));
        // The controller is kept, not only the activity, so the test can later pause and resume
        // the customer screen to make it reload.
        ActivityController<CustomerActivity> screen = MainScreens.build(CustomerActivity.class, shadowOf(main).getNextStartedActivity());
        CustomerActivity customers = screen.get();
        // Robolectric's tab host keeps the tab indicators outside its tab widget: switch by tag.
        ((TabHost) customers.findViewById(R.id.common_customer_title_tab)).setCurrentTabByTag("客户名片");
        // Idling runs the tab switch's pending work, so the fragment tagged "客户名片" exists and has
        // a view before it is looked up.
        ShadowLooper.idleMainLooper();
        View cards = customers.getSupportFragmentManager().findFragmentByTag("客户名片").getView();
        cards.findViewById(R.id.mAddCustomerIV).performClick();

        AddCustomerActivity add = MainScreens.next(customers, AddCustomerActivity.class);
        ((EditText) add.findViewById(R.id.common_call_text_tv)).setText("周先生");
        ((EditText) add.findViewById(R.id.common_phone_text_tv)).setText("13600136000");
        // Saving is expected to open the new customer's detail screen, which is then taken from
        // the queue of started intents.
        add.findViewById(R.id.common_add_customer_save_btn).performClick();
        CustomerDetailActivity detail = MainScreens.next(add, CustomerDetailActivity.class);
        assertTrue(MainScreens.texts(detail.getWindow().getDecorView()).contains("13600136000"));

        // Back on the cards, the list is read again.
        screen.pause().resume();
        // The reload after resume completes later, so the test polls the card list's texts until
        // the new name appears.
        LoginTestSupport.await(() -> MainScreens.texts(cards.findViewById(R.id.common_customer_card_lv)).contains("周先生"));
    }

    @Test
    public void aFollowUpDateInFebruaryOfThisYearKeepsItsFirstDay() throws Exception {
        WubaMainActivity main = MainScreens.open(LoginTestSupport.startApp(), "20183");
        MainScreens.tap(main.findViewById(R.id.rv_my), main.getString(R.string.my_customer_management));
        CustomerActivity customers = MainScreens.build(CustomerActivity.class, shadowOf(main).getNextStartedActivity()).get();
        ((TabHost) customers.findViewById(R.id.common_customer_title_tab)).setCurrentTabByTag("客户名片");
        ShadowLooper.idleMainLooper();
        customers.getSupportFragmentManager().findFragmentByTag("客户名片").getView().findViewById(R.id.mAddCustomerIV).performClick();
        AddCustomerActivity add = MainScreens.next(customers, AddCustomerActivity.class);
        add.findViewById(R.id.common_add_customer_follow_bt).performClick();
        AddFollowRecordActivity follow = MainScreens.next(add, AddFollowRecordActivity.class);
        TextView date = follow.findViewById(R.id.common_follow_date_text_tv);
        date.performClick();
        // the user turns the wheels to this year, February, its first day, and confirms
        Dialog picker = ShadowDialog.getLatestDialog();
        IMWheelView years = picker.findViewById(R.id.firstDataWheel);
        // The test takes the year wheel's last item to be this year, which the assertion relies
        // on. Index 1 on the second wheel and index 0 on the third give February and its first
        // day.
        years.setCurrentItem(years.getViewAdapter().getItemsCount() - 1);
        ((IMWheelView) picker.findViewById(R.id.secondDataWheel)).setCurrentItem(1);
        ((IMWheelView) picker.findViewById(R.id.thirdDataWheel)).setCurrentItem(0);
        picker.findViewById(R.id.confirm).performClick();
        // The expected text is this year's four-digit number followed by "-02-01", so the month
        // and day must come out zero-padded.
        assertEquals(new SimpleDateFormat("yyyy").format(new Date()) + "-02-01", date.getText().toString());
    }

    @Test
    public void anInterruptedPermissionRequestClosesTheScreen() throws Exception {
        WubaMainActivity main = MainScreens.open(LoginTestSupport.startApp(), "20141");
        // CALL_PHONE is denied before the screen opens, so the customer screen asks through
        // PermissionsActivity, whose intent is the next one queued.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        MainScreens.tap(main.findViewById(R.id.rv_my), main.getString(R.string.my_customer_management));
        CustomerActivity customers = MainScreens.build(CustomerActivity.class, shadowOf(main).getNextStartedActivity()).get();
        Intent ask = shadowOf(customers).getNextStartedActivity();
        PermissionsActivity permissions = MainScreens.build(PermissionsActivity.class, ask).get();
        permissions.onRequestPermissionsResult(0, new String[0], new int[0]); // the system's answer to an interrupted request
        // An answer with empty arrays must count as a denial, not as a grant.
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(permissions).getResultCode());
        // The result goes back to the customer screen with no data, as the system would deliver
        // it, and the screen must then finish.
        shadowOf(customers).receiveResult(ask, shadowOf(permissions).getResultCode(), null);
        assertTrue(customers.isFinishing());
    }

    @Test
    public void aCardFoundBySearchOpensThatCustomer() throws Exception {
        WubaMainActivity main = MainScreens.open(LoginTestSupport.startApp(), "20116");
        MainScreens.tap(main.findViewById(R.id.rv_my), main.getString(R.string.my_customer_management));
        ActivityController<CustomerActivity> screen = MainScreens.build(CustomerActivity.class, shadowOf(main).getNextStartedActivity());
        CustomerActivity customers = screen.get();
        ((TabHost) customers.findViewById(R.id.common_customer_title_tab)).setCurrentTabByTag("客户名片");
        ShadowLooper.idleMainLooper();
        View cards = customers.getSupportFragmentManager().findFragmentByTag("客户名片").getView();
        // Two customers are added so the search below has a card to exclude.
        for (String[] c : new String[][] {{"周先生", "13600136000"}, {"吴女士", "13700137000"}}) {
            cards.findViewById(R.id.mAddCustomerIV).performClick();
            AddCustomerActivity add = MainScreens.next(customers, AddCustomerActivity.class);
            ((EditText) add.findViewById(R.id.common_call_text_tv)).setText(c[0]);
            ((EditText) add.findViewById(R.id.common_phone_text_tv)).setText(c[1]);
            add.findViewById(R.id.common_add_customer_save_btn).performClick();
            // Taking each detail screen keeps the queue of started intents in step for the next
            // round's add screen.
            MainScreens.next(add, CustomerDetailActivity.class);
        }
        screen.pause().resume();
        ListView list = cards.findViewById(R.id.common_customer_card_lv);
        LoginTestSupport.await(() -> MainScreens.texts(list).containsAll(Arrays.asList("周先生", "吴女士")));

        ((EditText) cards.findViewById(R.id.search_edit)).setText("周");
        MainScreens.texts(list);
        // After filtering by "周", child 0 is expected to be 周先生's card, so the detail must show
        // his number.
        list.performItemClick(list.getChildAt(0), 0, 0);
        CustomerDetailActivity detail = MainScreens.next(customers, CustomerDetailActivity.class);
        assertTrue(MainScreens.texts(detail.getWindow().getDecorView()).contains("13600136000"));
    }
}
