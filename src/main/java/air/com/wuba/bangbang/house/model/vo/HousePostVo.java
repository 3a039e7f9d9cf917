/*
 * Serializable listing record with public fields, filled from one of two JSON shapes. The
 * constructor reads the listing format key by key, while parseSpread reads a differently named
 * format onto the same fields and resets the ones it lacks. The selected and isShowSelect flags
 * come from neither source and change only through their setters. Both parsers catch JSONException
 * and print it, so a bad value stops parsing at that key and leaves the fields read so far in
 * place.
 */
package air.com.wuba.bangbang.house.model.vo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HousePostVo implements Serializable {

    /**
     * Numeric fields start at 0 and object fields at null; only keys present in the JSON overwrite
     * them.
     */
    public long               postInfoId;
    public String             price;
    public String             postTitle;
    public long               publishTime;
    public String             houseType;
    public String             villageName;
    public String             postURL_M;    // 手机端URL
    public String             postURL_PC;
    /**
     * state is filled only by parseSpread; the JSON constructor never reads it.
     */
    public String             state;
    public int                visitCount;
    public int                refreshCount;
    public int                canRefresh;
    public int                canDelete;
    public int                canPush;
    public int                canCancelPush;
    public int                cateId;
    public boolean            isHonest;      // 是否显示诚信
    public boolean            isDutyFree;    // 是否免责发房
    public boolean            isPriorityPush; // 是否优先推送
    public String             area;
    public String             area_business;
    /**
     * productId is never set by either parser, so it stays 0 unless assigned directly.
     */
    public int                productId;
    /**
     * discount starts at "-1" and neither parser changes it.
     */
    public String             discount = "-1";
    public String             picurl;

    private boolean           selected = false;
    private boolean           isShowSelect = false;

    public HousePostVo() {
        super();
    }

    /**
     * A null object gives an empty record rather than an error. Each has() guard skips absent
     * keys, but a present key of the wrong type, such as non-numeric text in visitCount, makes
     * getInt throw and ends the remaining reads.
     */
    public HousePostVo(JSONObject jsonObj) {
        super();
        if (null != jsonObj) {
            try {
                if (jsonObj.has("postInfoId")) {
                    this.postInfoId = jsonObj.getLong("postInfoId");
                }
                if (jsonObj.has("price")) {
                    this.price = jsonObj.getString("price");
                }
                if (jsonObj.has("postTitle")) {
                    this.postTitle = jsonObj.getString("postTitle");
                }
                if (jsonObj.has("publishTime")) {
                    this.publishTime = jsonObj.getLong("publishTime");
                }
                if (jsonObj.has("houseType")) {
                    this.houseType = jsonObj.getString("houseType");
                }
                if (jsonObj.has("villageName")) {
                    this.villageName = jsonObj.getString("villageName");
                }
                if (jsonObj.has("postURL_M")) {
                    this.postURL_M = jsonObj.getString("postURL_M");
                }
                if (jsonObj.has("postURL_PC")) {
                    this.postURL_PC = jsonObj.getString("postURL_PC");
                }
                if (jsonObj.has("visitCount")) {
                    this.visitCount = jsonObj.getInt("visitCount");
                }
                if (jsonObj.has("refreshCount")) {
                    this.refreshCount = jsonObj.getInt("refreshCount");
                }
                if (jsonObj.has("canRefresh")) {
                    this.canRefresh = jsonObj.getInt("canRefresh");
                }
                if (jsonObj.has("canDelete")) {
                    this.canDelete = jsonObj.getInt("canDelete");
                }
                if (jsonObj.has("canPush")) {
                    this.canPush = jsonObj.getInt("canPush");
                }
                if (jsonObj.has("canCancelPush")) {
                    this.canCancelPush = jsonObj.getInt("canCancelPush");
                }
                if (jsonObj.has("cateId")) {
                    this.cateId = jsonObj.getInt("cateId");
                }
                // getBoolean accepts a JSON boolean or the strings "true" and "false"; any other
                // value throws.
                if (jsonObj.has("isHonest")) {
                    this.isHonest = jsonObj.getBoolean("isHonest");
                }
                if (jsonObj.has("isDutyFree")) {
                    this.isDutyFree = jsonObj.getBoolean("isDutyFree");
                }
                if (jsonObj.has("isPriorityPush")) {
                    this.isPriorityPush = jsonObj.getBoolean("isPriorityPush");
                }
                if (jsonObj.has("area")) {
                    this.area = jsonObj.getString("area");
                }
                if (jsonObj.has("area_business")) {
                    this.area_business = jsonObj.getString("area_business");
                }
                if (jsonObj.has("picurl")) {
                    this.picurl = jsonObj.getString("picurl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowSelect() {
        return isShowSelect;
    }

    public void setShowSelect(boolean isShowSelect) {
        this.isShowSelect = isShowSelect;
    }

    /**
     * Maps the alternate key names onto this record: infoId to postInfoId, title to postTitle,
     * postDate to publishTime, village to villageName and visCount to visitCount. It may run on an
     * already filled object: absent keys leave earlier values, while fields this format has no key
     * for are cleared below.
     */
    public void parseSpread(JSONObject jsonObj) {
        if (null != jsonObj) {
            try {
                if (jsonObj.has("infoId")) {
                    this.postInfoId = jsonObj.getLong("infoId");
                }
                if (jsonObj.has("state")) {
                    this.state = jsonObj.getString("state");
                }

                if (jsonObj.has("price")) {
                    this.price = jsonObj.getString("price");
                }
                if (jsonObj.has("title")) {
                    this.postTitle = jsonObj.getString("title");
                }
                if (jsonObj.has("postDate")) {
                    this.publishTime = jsonObj.getLong("postDate");
                }
                // houseType has no source in this format and is cleared before the later reads, so
                // it stays cleared even if one of them fails.
                this.houseType = "";
                if (jsonObj.has("village")) {
                    this.villageName = jsonObj.getString("village");
                }
                // A single postUrl feeds both the mobile and the PC URL, so the two match after
                // this method whenever the key is present.
                if (jsonObj.has("postUrl")) {
                    this.postURL_M = jsonObj.getString("postUrl");
                }
                if (jsonObj.has("postUrl")) {
                    this.postURL_PC = jsonObj.getString("postUrl");
                }
                if (jsonObj.has("visCount")) {
                    this.visitCount = jsonObj.getInt("visCount");
                }
                // These resets run only if every read above succeeded; an exception skips them,
                // leaving prior flags and counts in place. picurl, productId and discount are not
                // reset.
                this.refreshCount = 0;
                this.canRefresh = 0;
                this.canDelete = 0;
                this.canPush = 0;
                this.canCancelPush = 0;
                this.cateId = 0;
                this.isHonest = false;
                this.isDutyFree = false;
                this.isPriorityPush = false;
                this.area = "";
                this.area_business = "";

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
