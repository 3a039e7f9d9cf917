/*
 * Carries three lists of LifeVIPDataPlatformPopularItemVo, one each for area, district and
 * service, behind plain getters and setters. Each list starts empty, but a setter may replace it
 * with any list, including null.
 */
package air.com.wuba.bangbang.life.model.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class LifeVIPDataPlatformPopularInfo implements Serializable {
    private static final long serialVersionUID = 8153501868162220073L;

    /**
     * Initialised to empty lists so each getter returns a non-null list until a setter replaces
     * it.
     */
    private ArrayList<LifeVIPDataPlatformPopularItemVo> popularArea = new ArrayList<LifeVIPDataPlatformPopularItemVo>();
    private ArrayList<LifeVIPDataPlatformPopularItemVo> popularDistrict = new ArrayList<LifeVIPDataPlatformPopularItemVo>();
    private ArrayList<LifeVIPDataPlatformPopularItemVo> popularService = new ArrayList<LifeVIPDataPlatformPopularItemVo>();

    public LifeVIPDataPlatformPopularInfo() {

    }

    public ArrayList<LifeVIPDataPlatformPopularItemVo> getPopularArea() {
        return popularArea;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through the getter.
     */
    public void setPopularArea(ArrayList<LifeVIPDataPlatformPopularItemVo> popularArea) {
        this.popularArea = popularArea;
    }

    public ArrayList<LifeVIPDataPlatformPopularItemVo> getPopularDistrict() {
        return popularDistrict;
    }

    public void setPopularDistrict(ArrayList<LifeVIPDataPlatformPopularItemVo> popularDistrict) {
        this.popularDistrict = popularDistrict;
    }

    public ArrayList<LifeVIPDataPlatformPopularItemVo> getPopularService() {
        return popularService;
    }

    public void setPopularService(ArrayList<LifeVIPDataPlatformPopularItemVo> popularService) {
        this.popularService = popularService;
    }

}
