/*
 * Builds a Pay58 payment Order for the logged-in user. The public method fills a
 * CommonResumeOrederVo from User, and the private overload copies that VO into order parameters.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.job.model.vo.CommonResumeOrederVo;

import android.content.Context;
import android.os.Handler;

import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.order.Order;

public class CommonPayProxy extends BaseProxy{

	public CommonPayProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}
	
	public CommonPayProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}
	
	
	/**
	 * The PPU cookie and uid come from the User singleton at call time. The recharge type is fixed
	 * to "2".
	 */
	public Order generateOrder(String merid,String productName,String productDesc, float orderMoney) {
		String cookie = User.getInstance().getPPU();
		User user = User.getInstance();
		String buyAccountId = user.getUid() + "";
		CommonResumeOrederVo vo = new CommonResumeOrederVo();
		vo.setOrderContent(merid, productName, productDesc, orderMoney);
		vo.setCookie(cookie);
		vo.setBuyAccountId(buyAccountId);
		vo.setRechargeType("2");
		return generateOrder(vo);
	}
	
	/**
	 * Besides filling the Order, this disables the "webpay" channel and recharge editing on the
	 * shared Pay58 instance each time an order is built.
	 */
	private Order generateOrder(CommonResumeOrederVo vo) {

		Order order = new Order();
		// 商品名称
		order.setParameter("productName", vo.getProductName());
		// 商品描述
		order.setParameter("productDesc", vo.getProductDesc());
		// 订单金额
		order.setParameter("orderMoney", vo.getOrderMoney()+"");
		// 订单持有者ID
		order.setParameter("buyAccountId", vo.getBuyAccountId());
		// 流程来源
		order.setParameter("payfrom", vo.getPayFrom());
		// 支付合作方
		order.setParameter("platfrom", vo.getPlatfrom());
		order.setParameter("merid", vo.getMerid());

		String notifyUrl = vo.getNotifyUrl();
		order.setParameter("notifyUrl", notifyUrl);

		// 充值方式
		order.setParameter("rechargeType", vo.getRechargeType());

		order.setParameter("cookie", vo.getCookie());
		order.setParameter("appid", vo.getAppid());
		
		Pay58.getInstance().setPayEnable("webpay",false);
		Pay58.getInstance().setRechargeEditable(false);

		return order;
	}

}
