/*
 * Serializable page data holding a demand list, a customer list, a URL and the respCode,
 * resultCode and msg fields.
 */
package air.com.wuba.bangbang.anjubao.model.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class AnjubaoMainPageVo  implements Serializable{
	
	private String URL;
	/**
	 * Both lists start empty, so their getters return non-null values unless a setter stores null.
	 * The setters replace the list object rather than copying into it.
	 */
	private ArrayList<AnjubaoDemandVo> demands = new ArrayList<AnjubaoDemandVo>(); //需求列表
	private	ArrayList<MyCustomerItemVo> customers = new ArrayList<MyCustomerItemVo>(); //我的客户列表
	private String respCode;
	private String resultCode;
	private String msg;
	
	public ArrayList<AnjubaoDemandVo> getDemands() {
		return demands;
	}
	public void setDemands(ArrayList<AnjubaoDemandVo> demands) {
		this.demands = demands;
	}
	public ArrayList<MyCustomerItemVo> getCustomers() {
		return customers;
	}
	public void setCustomers(ArrayList<MyCustomerItemVo> customers) {
		this.customers = customers;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getRespCode() {
		return respCode;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public String getURL() {
		return URL;
	}
	/**
	 * The parameter uRL is assigned to the field URL without this., which works because the two
	 * names differ in case.
	 */
	public void setURL(String uRL) {
		URL = uRL;
	}
	
}
