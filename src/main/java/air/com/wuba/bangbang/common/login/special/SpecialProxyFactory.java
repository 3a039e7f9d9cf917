/*
 * Picks the ISpecialProxy implementation for a business id: 0 to 4 each map to one class, 3 to the
 * general SpecialProxy, and any other id returns null, so callers must check the result.
 */
package air.com.wuba.bangbang.common.login.special;

import air.com.wuba.bangbang.car.proxy.CarSpecialProxy;
import air.com.wuba.bangbang.house.proxy.HouseSpecialProxy;
import air.com.wuba.bangbang.job.proxy.JobSpecialProxy;
import air.com.wuba.bangbang.life.proxy.LifeSpacialProxy;

import android.content.Context;
import android.os.Handler;

/**
 * 业务登录接口工厂类
 */
public class SpecialProxyFactory {
	
	/**
	 * 返回对应业务的ISpecialProxy实现.
	 * @param businessId
	 * @param proxyCallbackHandler
	 * @param context
	 * @return ISpecialProxy
	 */
    public static ISpecialProxy create(int businessId, Handler proxyCallbackHandler, Context context) {
    	
    	ISpecialProxy specialProxy = null;
    	
    	// Each case builds a new proxy on every call; nothing is cached, so two calls with the
    	// same id give two objects sharing only the handler and context passed in.
    	switch (businessId) {
    
	    	case 0: // 房产
	    		specialProxy = new HouseSpecialProxy(proxyCallbackHandler, context);
		        break;
		        
	    	case 1: // 车
	    		specialProxy = new CarSpecialProxy(proxyCallbackHandler, context);
	            break;
	            
	    	case 2: // 生活
	    		specialProxy = new LifeSpacialProxy(proxyCallbackHandler, context);
	    		
	    		break;
	    		
	    	case 3: // 全部
	    		specialProxy = new SpecialProxy(proxyCallbackHandler, context); 
	    		
	    		break;
	    		
	    	case 4: // 招聘
	    		specialProxy = new JobSpecialProxy(proxyCallbackHandler, context); 
    		
	    		break;
    	}
    	
        return specialProxy;
    }
}
