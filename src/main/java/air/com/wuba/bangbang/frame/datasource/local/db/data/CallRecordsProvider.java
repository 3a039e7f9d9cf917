/*
 * Builds lists of phone contacts and stored customers for the customer screens and writes
 * customers through CustomersDao. loadCallRecords, loadContacts, loadCustomers and importContacts
 * each return an Observable whose work runs on subscription and emits a single ProxyEvent carrying
 * one of the ACTION constants and its data; importContacts emits nothing when the context is null.
 * Call-log entries are matched to stored customers by exact phone string, and the add, update and
 * import methods write customer rows that loadCustomers later sorts newest first by modify time.
 * The DAO is taken from DatabaseManager in the constructor, so init must have run first.
 */
package air.com.wuba.bangbang.frame.datasource.local.db.data;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.frame.datasource.local.db.DatabaseManager;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.CustomersDao;
import air.com.wuba.bangbang.frame.eventbus.ProxyEvent;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.Customers;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.FollowRecordEntity;
import air.com.wuba.bangbang.utils.DateUtils;
import air.com.wuba.bangbang.utils.StringUtils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import rx.Observable;
import rx.Subscriber;

/**
 * 处理通话记录数据
 *
 */
public class CallRecordsProvider {
    // data的结果是ArrayList
    public static final String ACTION_CALL_RECORD_RESULT = "com.dortefen.bangbang.universal.proxy.CallRecordsProxy.SELECT_CALL_RECORD_RESULT";
    // data的结果是ArrayList
    public static final String ACTION_SELECT_CONTACT_RESULT = "com.dortefen.bangbang.universal.proxy.CallRecordsProxy.SELECT_CONTACT_RESULT";
    // 获取的客户数据
    public static final String ACTION_SELECT_CUSTOMER_RESULT = "com.dortefen.bangbang.universal.proxy.CallRecordsProxy.SELECT_CUSTOMER_RESULT";
    // action
    public static final String ACTION_IMPORT_CUSTOMER_BY_CONTACT_RESULT = "com.dortefen.bangbang.universal.proxy.CallRecordsProxy.IMPORT_CUSTOMER_BY_CONTACT_RESULT";

    private CustomersDao customersDao;
    private Context mContext;
    /**
     * Cap on the entries read from the call log and from the contacts list.
     */
    private static final int MAX_CONTACT_COUNT = 100;

    public CallRecordsProvider(DatabaseManager customerDbManager, Context context) {
        this.mContext = context;
        // Read once here; if DatabaseManager.init has not run this is null and getAllCustomers
        // returns null, which loadCallRecords and loadCustomers treat as no customers.
        this.customersDao = customerDbManager.getCustomersDao();
    }

    /**
     * Emits the most recent distinct numbers from the call log, at most 100 and newest first, each
     * with a time string from DateUtils.formatRelativeTime and, when a stored customer has the
     * same phone, that customer and its name attached.
     */
    public Observable loadCallRecords() {
        return Observable.create(new Observable.OnSubscribe<ProxyEvent>() {
            @Override
            public void call(Subscriber<? super ProxyEvent> subscriber) {
                ProxyEvent event = new ProxyEvent();
                event.setAction(CallRecordsProvider.ACTION_CALL_RECORD_RESULT);
                ArrayList<ContactEntity> contacts = new ArrayList<ContactEntity>();

                ContentResolver cr = mContext.getContentResolver();
                Cursor cursor = null;
                try {
                    // Only a toast is shown when the permission is missing; the query is still
                    // attempted, and any exception it throws is printed and leaves cursor null, so
                    // an empty list is emitted.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(mContext, "该操作未被授权，请授权后重试！", Toast.LENGTH_SHORT).show();
                    }
                    // Sorted by date descending so the first occurrence of each number kept below
                    // is its latest call.
                    cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE,
                            CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME}, null, null, CallLog.Calls.DATE + " DESC");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Iterate on the cursor

                // 用来对重复的电话号码去重
                Vector<String> tempVec = new Vector<String>();
                if (cursor != null) {
                    int i = 0;
                    int idxNumber = cursor.getColumnIndex(CallLog.Calls.NUMBER);
                    int idxDate = cursor.getColumnIndex(CallLog.Calls.DATE);
                    int idxDirection = cursor.getColumnIndex(CallLog.Calls.TYPE);
                    int idxName = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
                    while (cursor.moveToNext()) {
                        String tempPhone = cursor.getString(idxNumber);
                        // A number already seen, and so one with a newer call, is skipped; the
                        // same number written in different formats counts as distinct.
                        if (tempVec.contains(tempPhone)) {
                            continue;
                        }
                        tempVec.add(tempPhone);
                        long dateVal = cursor.getLong(idxDate);
                        int directionVal = cursor.getInt(idxDirection);
                        String nameVal = cursor.getString(idxName);
                        String date = DateUtils.formatRelativeTime(dateVal);
                        ContactEntity contactEntity = new ContactEntity(tempPhone, date, directionVal, nameVal, dateVal);
                        contacts.add(contactEntity);
                        // i counts kept entries only, so skipped duplicates do not use up the 100
                        // slots.
                        if (++i == MAX_CONTACT_COUNT) {
                            break;
                        }
                    }
                }
                List<Customers> contactList = null;
                try {
                    // Any SQLException here is ignored and the list is emitted without customer
                    // matches.
                    contactList = getAllCustomers();
                } catch (SQLException e) {
                }
                if (null != contactList && contactList.size() > 0) {
                    int size = contactList.size();
                    // Each stored row is copied into a CustomerEntity; its data column is passed
                    // to wapper.
                    List<CustomerEntity> cstList = new ArrayList<CustomerEntity>();
                    for (int j = 0; j < size; j++) {
                        Customers cObj = contactList.get(j);
                        CustomerEntity cEntity = new CustomerEntity();
                        cEntity.setDemand(cObj.getDemand());
                        cEntity.setName(cObj.getName());
                        cEntity.setPhone(cObj.getPhone());
                        cEntity.setRemark(cObj.getRemark());
                        cEntity.setSource(cObj.getSource());
                        cEntity.wapper(cObj.getData());
                        cstList.add(cEntity);
                    }
                    int sizeCur = contacts.size();
                    // uid counts matched contacts, checked in call-log order; once it equals the
                    // number of customers the outer loop stops, e.g. with 3 customers and 50
                    // call-log numbers, matching ends right after the third match.
                    int uid = 0;
                    for (int i = 0; i < sizeCur; i++) {
                        ContactEntity contactEntity = contacts.get(i);
                        if (uid == size) {
                            break;
                        }
                        for (int j = 0; j < size; j++) {
                            CustomerEntity cEntityCur = cstList.get(j);
                            // Phones must match exactly; the first customer with that phone wins,
                            // and its name replaces the cached call-log name.
                            if (contactEntity.getNumber().equals(cEntityCur.getPhone())) {
                                contactEntity.setCustomerEntity(cEntityCur);
                                contactEntity.setName(cEntityCur.getName());
                                ++uid;
                                break;
                            }
                        }
                    }
                    if (null != cursor && !cursor.isClosed()) {
                        cursor.close();
                    }
                    event.setData(contacts);
                    subscriber.onNext(event);
                } else {
                    // Without stored customers the call-log entries are emitted unmatched.
                    if (null != cursor && !cursor.isClosed()) {
                        cursor.close();
                    }
                    event.setData(contacts);
                    subscriber.onNext(event);
                }
            }
        });
    }

    /**
     * 过滤联系人
     */
    public ArrayList<ContactEntity> filterContacts(ArrayList<ContactEntity> dataList, String filterKey) {
        // An entry with a name is matched on the name only, otherwise on its number; matching is a
        // case-sensitive substring test, so an empty key keeps every entry. For example, the key
        // "138" keeps an unnamed entry whose number starts with 138 but drops an entry named
        // "Wang" with that same number.
        ArrayList<ContactEntity> retList = new ArrayList<ContactEntity>();
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            ContactEntity tempEntity = dataList.get(i);
            String name = tempEntity.getName();
            if (!StringUtils.isNullOrEmpty(name)) {
                if (name.contains(filterKey)) {
                    retList.add(tempEntity);
                }
            } else {
                if (tempEntity.getNumber().contains(filterKey)) {
                    retList.add(tempEntity);
                }
            }
        }
        return retList;
    }

    /**
     * 过滤手动添加联系人
     */
    public ArrayList<CustomerEntity> filterCustomers(ArrayList<CustomerEntity> dataList, String filterKey) {
        // Same rule as filterContacts applied to customers: the name when present, the phone
        // otherwise.
        ArrayList<CustomerEntity> retList = new ArrayList<CustomerEntity>();
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            CustomerEntity tempEntity = dataList.get(i);
            String name = tempEntity.getName();
            if (!StringUtils.isNullOrEmpty(name)) {
                if (name.contains(filterKey)) {
                    retList.add(tempEntity);
                }
            } else {
                if (tempEntity.getPhone().contains(filterKey)) {
                    retList.add(tempEntity);
                }
            }
        }
        return retList;
    }

    /**
     * Emits up to 100 device contacts, each with its display name and one phone number, sorted
     * with PinyinContactComparator; a null context yields an empty list.
     */
    public Observable loadContacts() {
        return Observable.create(new Observable.OnSubscribe<ProxyEvent>() {
            @Override
            public void call(Subscriber<? super ProxyEvent> subscriber) {
                ProxyEvent event = new ProxyEvent();
                event.setAction(CallRecordsProvider.ACTION_SELECT_CONTACT_RESULT);
                ArrayList<ContactEntity> cList = new ArrayList<ContactEntity>();
                if (null == mContext) {
                    event.setData(cList);
                    subscriber.onNext(event);
                } else {
                    ContentResolver cr = mContext.getContentResolver();
                    Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                    if (null != cursor) {
                        while (cursor.moveToNext()) {
                            ContactEntity contactEntity = new ContactEntity();
                            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            // A second query per contact fetches its phone rows; the loop keeps
                            // the last number returned, and contactNum stays null for a contact
                            // with no phone.
                            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                            String contactNum = null;
                            while (phones.moveToNext()) {
                                contactNum = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                            contactEntity.setName(contactName);
                            contactEntity.setNumber(contactNum);
                            cList.add(contactEntity);
                            phones.close();
                            // The cap counts every contact read, including those without a number.
                            if (cList.size() >= MAX_CONTACT_COUNT) {
                                break;
                            }
                        }
                        cursor.close();
                    }
                    // Sorting happens after the cap, so the 100 kept are the first 100 in the
                    // provider's order, not the first 100 by pinyin.
                    Collections.sort(cList, new PinyinContactComparator());
                    event.setData(cList);
                    subscriber.onNext(event);
                }
            }
        });
    }

    /**
     * Emits every stored customer as a CustomerEntity, sorted newest modify time first; with no
     * customers the event is emitted with no data set.
     */
    public Observable loadCustomers() {
        return Observable.create(new Observable.OnSubscribe<ProxyEvent>() {
            @Override
            public void call(Subscriber<? super ProxyEvent> subscriber) {
                ProxyEvent event = new ProxyEvent();
                event.setAction(CallRecordsProvider.ACTION_SELECT_CUSTOMER_RESULT);
                List<Customers> contactList = getAllCustomers();
                if (null != contactList && contactList.size() > 0) {
                    int size = contactList.size();
                    List<CustomerEntity> cstList = new ArrayList<CustomerEntity>();
                    for (int j = 0; j < size; j++) {
                        Customers cObj = contactList.get(j);
                        CustomerEntity cEntity = new CustomerEntity();
                        cEntity.setDemand(cObj.getDemand());
                        cEntity.setName(cObj.getName());
                        cEntity.setPhone(cObj.getPhone());
                        cEntity.setRemark(cObj.getRemark());
                        cEntity.setSource(cObj.getSource());
                        cEntity.wapper(cObj.getData());
                        // Unlike loadCallRecords, the modify time is copied here because the sort
                        // below needs it.
                        cEntity.setModifyTime(cObj.getModfytime());
                        cstList.add(cEntity);
                    }
                    // The data is set before sorting, but it is the same list object, so
                    // subscribers see the sorted order.
                    event.setData(cstList);
                    Collections.sort(cstList, new CustomerModifyTimeComparator());
                    subscriber.onNext(event);
                } else {
                    subscriber.onNext(event);
                }
            }
        });
    }

    /**
     * 新增一条顾客数据
     */
    public boolean addCustomerIfAbsent(CustomerEntity customerEntity) {
        // Returns false and writes nothing when any stored customer has exactly the same phone;
        // otherwise inserts a new row stamped with the current time and returns true.
        List<Customers> contactList = null;
        try {
            // All customers are loaded and compared one by one, so the cost grows with the table;
            // a SQLException here is ignored and treated as no duplicates.
            contactList = customersDao.loadAll();
        } catch (SQLException e) {
        }
        if (null != contactList && contactList.size() > 0) {
            boolean bFlag = false;
            for (int i = 0; i < contactList.size(); i++) {
                Customers cCur = contactList.get(i);
                if (customerEntity.getPhone().equals(cCur.getPhone())) {
                    bFlag = true;
                    break;
                }
            }
            if (bFlag) {
                return false;
            }
        }

        Customers customers = new Customers();
        customers.setData(customerEntity.getFollowsJson());
        customers.setDemand(customerEntity.getDemand());
        customers.setName(customerEntity.getName());
        customers.setPhone(customerEntity.getPhone());
        customers.setRemark(customerEntity.getRemark());
        customers.setSource(customerEntity.getSource());
        // The current time makes the new customer sort first in loadCustomers.
        customers.setModfytime(System.currentTimeMillis());
        customersDao.insertOrReplace(customers);
        return true;
    }

    /**
     * Used by loadCustomers; e.g. modify times 300, 100, 200 sort as 300, 200, 100.
     */
    class CustomerModifyTimeComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByModifyTime((CustomerEntity) obj1, (CustomerEntity) obj2);
        }

        public int compareByModifyTime(CustomerEntity c1, CustomerEntity c2) {
            // Newest first. Equal times return 0.
            return ((c1.getModifyTime() > c2.getModifyTime()) ? -1
                    : ((c1.getModifyTime() < c2.getModifyTime()) ? 1 : 0));
        }
    }

    class PinyinContactComparator implements Comparator {
        public int compare(Object obj1, Object obj2) {
            return compareByPinyin((ContactEntity) obj1, (ContactEntity) obj2);
        }

        /**
         * Walks both names position by position: equal characters are skipped, and at the first
         * difference the first pinyin reading of each character is compared, falling back to the
         * character codes when either has no reading, such as a Latin letter. If the readings
         * match the walk continues, and when one name is a prefix of the other the shorter comes
         * first; if either name is null the result is 1.
         */
        public int compareByPinyin(ContactEntity c1, ContactEntity c2) {
            int ret = 1;
            String n1 = c1.getName();
            String n2 = c2.getName();
            if (n1 != null && n2 != null) {
                for (int i = 0; i < n1.length() && i < n2.length(); i++) {
                    char ch1 = n1.charAt(i);
                    char ch2 = n2.charAt(i);
                    if (Character.isSupplementaryCodePoint(ch1) || Character.isSupplementaryCodePoint(ch2)) {
                        i++;
                    }
                    if (ch1 == ch2) {
                        continue;
                    }
                    if (Character.isSupplementaryCodePoint(ch1) || Character.isSupplementaryCodePoint(ch2)) {
                        return ch1 - ch2;
                    }
                    String py1 = toPinyinInitial(ch1);
                    String py2 = toPinyinInitial(ch2);
                    if (py1 == null || py2 == null) {
                        return ch1 - ch2;
                    }
                    if (!py1.equals(py2)) {
                        // Readings include the tone digit, so e.g. 李 (li3) sorts before 张 (zhang1)
                        // because "li3" is less than "zhang1".
                        return py1.compareTo(py2);
                    }
                }
                ret = n1.length() - n2.length();
            }
            return ret;
        }

        /**
         * pinyin4j returns null for a character it has no reading for; for a character with
         * several readings only the first is used.
         */
        private String toPinyinInitial(char c) {
            String[] pyList = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
            if (pyList == null) {
                return null;
            }
            return pyList[0];
        }
    }

    class ContactNumberComparator implements Comparator {
        public int compare(Object obj1, Object obj2) {
            // Orders contacts by number as plain strings, so "10" comes before "9".
            return ((ContactEntity) obj1).getNumber().compareTo(((ContactEntity) obj2).getNumber());
        }
    }

    class ContactDateComparator implements Comparator {
        public int compare(Object obj1, Object obj2) {
            return (int) (((ContactEntity) obj1).getDate() - ((ContactEntity) obj2).getDate());
        }
    }

    class CustomerPhoneComparator implements Comparator<Object> {
        @Override
        public int compare(Object arg0, Object arg1) {
            CustomerEntity a1 = (CustomerEntity) arg0;
            CustomerEntity a2 = (CustomerEntity) arg1;
            // Orders customers by phone as plain strings.
            return a1.getPhone().compareTo(a2.getPhone());
        }
    }

    /**
     * Maps a demand label to its code string, e.g. "求租" gives "102"; any label not listed gives
     * "-1", and a null label throws.
     */
    private String demandToCode(String demand) {
        String code = "0";
        if (demand.equals("手动填写")) {
            code = "0";
        } else if (demand.equals("求购")) {
            code = "101";
        } else if (demand.equals("求租")) {
            code = "102";
        } else if (demand.equals("出租")) {
            code = "103";
        } else if (demand.equals("出售")) {
            code = "104";
        } else {
            code = "-1";
        }
        return code;
    }

    /**
     * Maps a source label to its code string, e.g. "通讯录导入" gives "3"; any label not listed gives
     * "-1".
     */
    private String sourceToCode(String source) {
        String code = "1";
        if (source.equals("手动添加")) {
            code = "1";
        } else if (source.equals("示例平台客户")) {
            code = "2";
        } else if (source.equals("通讯录导入")) {
            code = "3";
        } else if (source.equals("通话记录导入")) {
            code = "4";
        } else {
            code = "-1";
        }
        return code;
    }

    /**
     * 更新一条顾客数据
     */
    public void updateCustomer(String cId, CustomerEntity customerEntity) {
        // The old row is removed by key and a new one is written from the entity with the current
        // time, so the edited customer sorts first in loadCustomers.
        customersDao.deleteByKey(cId);
        Customers customers = new Customers();
        customers.setData(customerEntity.getFollowsJson());
        customers.setDemand(customerEntity.getDemand());
        customers.setName(customerEntity.getName());
        customers.setPhone(customerEntity.getPhone());
        customers.setRemark(customerEntity.getRemark());
        customers.setSource(customerEntity.getSource());
        customers.setModfytime(System.currentTimeMillis());
        customersDao.insertOrReplace(customers);
    }

    public List<Customers> getAllCustomers() {
        if (null == customersDao) {
            return null;
        }
        // Ascending by modify time, oldest first; loadCustomers re-sorts its copies newest first.
        return customersDao.queryBuilder().orderAsc(CustomersDao.Properties.modfytime).list();
    }

    public void deleteCustomer(String id) {
        customersDao.deleteByKey(id);
    }

    /**
     * 导入联系人
     */
    public Observable importContacts(final Map<String, ContactEntity> customerList) {
        // Writes one customer per map entry, using the localized demand, source and remark texts
        // and a single follow record timed with the current hour and minute, then emits the entry
        // count; with a null context nothing is written or emitted.
        return Observable.create(new Observable.OnSubscribe<ProxyEvent>() {
            @Override
            public void call(Subscriber<? super ProxyEvent> subscriber) {
                ProxyEvent event = new ProxyEvent();
                event.setAction(ACTION_IMPORT_CUSTOMER_BY_CONTACT_RESULT);
                event.setData(customerList.size());
                Set<String> entrySet = customerList.keySet();
                Iterator<String> it = entrySet.iterator();
                if (null == mContext) {
                    return;
                }
                Resources resources = mContext.getResources();
                String demand = resources.getString(R.string.common_requirement_text);
                String source = resources.getString(R.string.common_add_by_contact);
                String remark = resources.getString(R.string.common_import_customer_by_contact);
                String type = resources.getString(R.string.common_call_phone);
                int size = 0;
                while (it.hasNext()) {
                    ++size;
                    String key = it.next();
                    ContactEntity contactNumber = customerList.get(key);
                    Customers customers = new Customers();
                    customers.setDemand(demand);
                    customers.setName(contactNumber.getName());
                    // An empty or null number is stored as an empty string.
                    customers.setPhone((TextUtils.isEmpty(contactNumber.getNumber())) ? "" : contactNumber.getNumber());
                    customers.setRemark("");
                    customers.setSource(source);
                    // Modify time 0 puts imported customers after all others in loadCustomers and
                    // first in getAllCustomers.
                    customers.setModfytime(0l);
                    ArrayList<FollowRecordEntity> follows = new ArrayList<FollowRecordEntity>();
                    FollowRecordEntity frEntity = new FollowRecordEntity();
                    frEntity.setRemark(remark);
                    frEntity.setRecordTime(DateUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
                    frEntity.setType(type);
                    follows.add(frEntity);
                    CustomerEntity cEntity = new CustomerEntity();
                    cEntity.setFollows(follows);
                    customers.setData(cEntity.getFollowsJson());
                    // Unlike addCustomerIfAbsent, no phone check is made here before writing.
                    customersDao.insertOrReplace(customers);
                }
                subscriber.onNext(event);
            }
        });
    }

}
