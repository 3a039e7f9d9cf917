package air.com.wuba.bangbang.house.newhouse.model;

import java.io.Serializable;

/**
 * A broker who reported a customer for a building, with the commission.
 */
public class NewHouseBrokerVo implements Serializable {
	private long uid;
	private String name;
	private String company;
	private String store;
	/**
	 * The amount carries no unit of its own; show it together with moneyunit.
	 */
	private double money;
	private String moneyunit;
	/**
	 * time and now are plain longs whose unit this class does not fix; compare them only with each
	 * other.
	 */
	private long time;
	private long now;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getMoneyunit() {
		return moneyunit;
	}

	public void setMoneyunit(String moneyunit) {
		this.moneyunit = moneyunit;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getNow() {
		return now;
	}

	public void setNow(long now) {
		this.now = now;
	}
}
