/*
 * Holds one call-log entry: number, caller name, call type, raw call time and a preformatted
 * display date, plus a selection flag and an optional linked CustomerEntity. Nothing is validated
 * or derived from another field, so whoever sets mShowDate and mDate must keep them in agreement.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.bean;

import air.com.wuba.bangbang.base.IBaseBean;

/**
 * 通讯记录
 */
public class ContactEntity extends IBaseBean {
    private static final long serialVersionUID = 2588189295935029254L;
    /**
     * These three constants are the only values the mType comment lists, but setType and the
     * constructor accept any int without checking.
     */
    public static final int INCOMING_TYPE = 1;//来电
    public static final int OUTGOING_TYPE = 2;//去电
    public static final int MISSED_TYPE = 3;//未接来电

    /**
     * 号码
     */
    private String mNumber;
    /**
     * 展示的时间
     */
    private String mShowDate;
    /**
     * 通话类型：1）拨入2）拨出3）未接。
     */
    private int mType;
    /**
     * 来电姓名
     */
    private String mName;
    /**
     * 是否选中
     */
    private boolean mIsSelected;
    /**
     * 拨打时间
     */
    private long mDate;

    /**
     * Customer linked to this call entry. Neither constructor sets it, so it stays null until
     * setCustomerEntity is called.
     */
    private CustomerEntity mCustomerEntity;


    public ContactEntity() {

    }

    /**
     * mIsSelected stays false and mCustomerEntity stays null here.
     */
    public ContactEntity(String number, String showDate, int type, String name, long date) {
        mNumber = number;
        mShowDate = showDate;
        mType = type;
        mName = name;
        mDate = date;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public String getShowDate() {
        return mShowDate;
    }

    public void setShowDate(String showDate) {
        mShowDate = showDate;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public CustomerEntity getCustomerEntity() {
        return mCustomerEntity;
    }

    public void setCustomerEntity(CustomerEntity customerEntity) {
        mCustomerEntity = customerEntity;
    }

    /**
     * @return the mDate
     */
    public long getDate() {
        return mDate;
    }

    /**
     * @param mDate the mDate to set
     */
    public void setDate(long mDate) {
        this.mDate = mDate;
    }

}
