package air.com.wuba.bangbang.main.common.module.customermanagement.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import air.com.wuba.bangbang.base.ResultCallback;
import air.com.wuba.bangbang.frame.datasource.local.db.DatabaseManager;
import air.com.wuba.bangbang.frame.datasource.local.db.data.CallRecordsProvider;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.frame.eventbus.ProxyEvent;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.FollowRecordEntity;

import android.app.Activity;
import android.content.Context;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomerManagePresenterTest {

    /**
     * This is a customer with a demand and a single phone follow record, as the add screen would
     * save it.
     */
    static CustomerEntity customer(String name, String phone) {
        CustomerEntity c = new CustomerEntity();
        c.setName(name);
        c.setPhone(phone);
        c.setDemand("买房");
        FollowRecordEntity follow = new FollowRecordEntity();
        follow.setType("电话");
        follow.setRemark("新建客户卡片");
        follow.setRecordTime("2026-12-01 10:00");
        ArrayList<FollowRecordEntity> follows = new ArrayList<>();
        follows.add(follow);
        c.setFollows(follows);
        return c;
    }

    @Test
    public void addedCustomerIsListedOnceAndItsPhoneCannotBeAddedAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The database must be initialised before the provider is built on it.
        DatabaseManager.getInstance().init(app, "30003-main-db");
        CallRecordsProvider store = new CallRecordsProvider(DatabaseManager.getInstance(), app);
        assertTrue(store.addCustomerIfAbsent(customer("张先生", "13700137000")));
        // Same phone, different name: refused, so a customer is unique by phone.
        assertFalse(store.addCustomerIfAbsent(customer("张太太", "13700137000")));

        final List<ProxyEvent> events = new ArrayList<>();
        // An error adds nothing to events, leaving the await below unmet.
        new CustomerManagePresenter(new ResultCallback() {
            public void onSuccess(Object result) {
                events.add((ProxyEvent) result);
            }

            public void onError(ApiException ex) {
            }
        }, Robolectric.buildActivity(Activity.class).setup().get()).loadPendingCustomers();
        LoginTestSupport.await(() -> !events.isEmpty());

        // The first event's data holds the pending customers. The cast is unchecked.
        List<CustomerEntity> listed = (List<CustomerEntity>) events.get(0).getData();
        // Only one customer is listed even though the add was attempted twice.
        assertEquals(1, listed.size());
        assertEquals("张先生", listed.get(0).getName());
    }
}
