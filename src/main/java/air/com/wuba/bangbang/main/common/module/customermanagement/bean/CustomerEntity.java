/*
 * Models a customer with an ordered list of follow-up records, and converts that list to and from
 * a JSON object whose "follows" array holds time, type and remark per record. The newest
 * follow-up's remark and time are cached in mFollowRecord and mTime. Only setFollows and wapper
 * refresh them, and each takes the last list element as the newest. getFollows hands out the
 * stored list itself, so adding to it leaves the cached pair unchanged.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.bean;

import air.com.wuba.bangbang.base.IBaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户
 */
public class CustomerEntity extends IBaseBean {

    private static final String mTag = "CustomerEntity.class";

    private static final long serialVersionUID = 9097071826109769318L;

    /**
     * 来电姓名
     */
    private String mName;
    /**
     * 来源
     */
    private String mSource;
    /**
     * 号码
     */
    private String mPhone;
    /**
     * 接待需求
     */
    private String mDemand;
    /**
     * 备注信息
     */
    private String mRemark;
    /**
     * 最新备注信息
     */
    private String mFollowRecord;

    /**
     * Time of the newest follow-up, copied from the last record. It stays null until setFollows or
     * wapper runs.
     */
    private String mTime;
    /**
     * 跟进记录
     */
    private ArrayList<FollowRecordEntity> mFollows;
    /**
     * 跟进记录 JSON 键名
     */
    private static final String mJsonTag = "follows";
    /**
     * 更新时间
     */
    private long modifyTime;

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public CustomerEntity() {
    }

    /**
     * follows is stored as given, but mFollowRecord and mTime are not filled, so getFollowRecord
     * and getTime return null until setFollows or wapper runs.
     */
    public CustomerEntity(String name, String source, String phone, String demand,
            String remark, ArrayList<FollowRecordEntity> follows) {
        mName = name;
        mSource = source;
        mPhone = phone;
        mDemand = demand;
        mRemark = remark;
        mFollows = follows;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getDemand() {
        return mDemand;
    }

    public void setDemand(String demand) {
        mDemand = demand;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public String getFollowRecord() {
        return mFollowRecord;
    }

    public String getTime() {
        return mTime;
    }

    public ArrayList<FollowRecordEntity> getFollows() {
        return mFollows;
    }

    public void setFollows(ArrayList<FollowRecordEntity> follows) {
        mFollows = follows;
        // The last element is read as the newest follow-up, so follows must be non-null and hold
        // at least one record.
        mFollowRecord = follows.get(follows.size() - 1).getRemark();
        mTime = follows.get(follows.size() - 1).getRecordTime();
    }

    public String getFollowsJson() {
        // A null or empty list yields an empty string, not an empty "follows" array.
        if (mFollows != null && mFollows.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            int size = mFollows.size();
            try {
                for (int i = 0; i < size; i++) {
                    FollowRecordEntity follow = mFollows.get(i);
                    JSONObject jsonObject1 = new JSONObject();
                    // Keys come from FollowRecordEntity's JSON_* constants, the same ones wapper
                    // reads back. Two records give
                    // {"follows":[{time,type,remark},{time,type,remark}]} in list order.
                    jsonObject1.put(FollowRecordEntity.JSON_TIME, follow.getRecordTime());
                    jsonObject1.put(FollowRecordEntity.JSON_TYPE, follow.getType());
                    jsonObject1.put(FollowRecordEntity.JSON_REMARK, follow.getRemark());

                    jsonArray.put(jsonObject1);
                }
                jsonObject.put(mJsonTag, jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
                // On a put failure the partial array is dropped and an empty string is returned,
                // the same result as for an empty list.
                return "";
            }
            return jsonObject.toString();
        }
        return "";
    }

    /**
     * The list is reset before parsing. A missing "follows" key, malformed text or a record
     * lacking one of the three keys is logged rather than thrown, leaving only the records read so
     * far.
     */
    public void wapper(String json) {
        JSONObject jsonObject;
        try {
            mFollows = new ArrayList<FollowRecordEntity>();
            jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray(mJsonTag);
            int len = array.length();
            JSONObject object;
            for (int i = 0; i < len; i++) {

                FollowRecordEntity entity = new FollowRecordEntity();

                object = array.getJSONObject(i);

                String time = object.getString(FollowRecordEntity.JSON_TIME);
                entity.setRecordTime(time);
                String type = object.getString(FollowRecordEntity.JSON_TYPE);
                entity.setType(type);
                String remark = object.getString(FollowRecordEntity.JSON_REMARK);
                entity.setRemark(remark);

                mFollows.add(entity);

                // Only the last element updates the cached remark and time. An empty array, or a
                // failure before the last element, leaves both at their previous values.
                if (i == len - 1) {
                    mFollowRecord = entity.getRemark();
                    mTime = entity.getRecordTime();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
