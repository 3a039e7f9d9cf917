/*
 * Serializable entry pairing a village id and name with a signed flag, built empty, from a
 * SignInfo, or from a HouseXiaoQuVo; fields are then read and changed through accessors.
 */
package air.com.wuba.bangbang.house.model.vo;

import com.belnotec.bean.sign.SignInfo;

import java.io.Serializable;

public class HouseSignSearchVo implements Serializable {

    private int               mVillageId;
    private String            mVillageName;
    private boolean           mIsSigned;

    public HouseSignSearchVo() {
        super();
        mVillageId = 0;
        mVillageName = "";
        mIsSigned = false;
    }

    /**
     * Only getSigned() == 1 gives true; 0 and any other value leave the flag false, the boolean
     * default. A null argument throws NullPointerException.
     */
    public HouseSignSearchVo(SignInfo infos) {
        super();

        if (infos.getSigned() == 1) {
            mIsSigned = true;
        } else if (infos.getSigned() == 0) {
            mIsSigned = false;
        }
        mVillageId = infos.getmVillageId();
        mVillageName = infos.getmVillageName();
    }

    /**
     * Takes the id from getId() and the name from getK(), and marks the entry unsigned.
     */
    public HouseSignSearchVo(HouseXiaoQuVo vo) {
        super();

        mIsSigned = false;
        mVillageId = vo.getId();
        mVillageName = vo.getK();
    }

    public String getmVillageName() {
        return mVillageName;
    }

    public void setmVillageName(String mVillageName) {
        this.mVillageName = mVillageName;
    }

    public int getmVillageId() {
        return mVillageId;
    }

    public void setmVillageId(int mVillageId) {
        this.mVillageId = mVillageId;
    }

    public boolean ismIsSigned() {
        return mIsSigned;
    }

    public void setmIsSigned(boolean mIsSigned) {
        this.mIsSigned = mIsSigned;
    }

}
