/*
 * Holds the user's area (city, district and business area) for job screens. The constructor that
 * takes a context asks the location service for the current location and, on success, replaces the
 * stored area with one built from it. The one-argument constructor makes no request. Until that
 * callback arrives, or if it fails, the getter returns whatever the setter stored, or null.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.common.model.imservice.IMLocaltionService;
import air.com.wuba.bangbang.common.model.vo.LocationInfo;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.job.model.vo.JobAreaVo;

import android.content.Context;
import android.os.Handler;

public class JobAreaProxy extends BaseProxy {

    private JobAreaVo mAreaVo;

    /**
     * @return the mAreaVo
     */
    public JobAreaVo getmAreaVo() {
        return mAreaVo;
    }

    /**
     * @param areaVo
     *            the mAreaVo to set
     */
    public void setmAreaVo(JobAreaVo areaVo) {
        mAreaVo = areaVo;
    }

    public JobAreaProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    public JobAreaProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
        IMLocaltionService.getInstance().getLocation(new IMLocaltionService.OnLocationListener() {

            @Override
            public void onSuccess(LocationInfo info) {
                // Builds a new object rather than updating the old one, so it overwrites any area
                // set through the setter before this callback.
                mAreaVo = new JobAreaVo();
                mAreaVo.setCityId(Integer.valueOf(info.getCityId()));
                mAreaVo.setCityName(info.getCityName());
                mAreaVo.setDispLocalId(Integer.valueOf(info.getAreaId()));
                mAreaVo.setDispLocalName(info.getAreaName());
                mAreaVo.setBussId(Integer.valueOf(info.getBussId()));
                mAreaVo.setBussName(info.getBussName());
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
    }
}
