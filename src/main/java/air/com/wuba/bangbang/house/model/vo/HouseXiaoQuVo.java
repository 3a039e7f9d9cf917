package air.com.wuba.bangbang.house.model.vo;

import java.io.Serializable;

/**
 * An estate (xiaoqu) as the estate search answers it: id, name k, pinyin s, area r, count m, kind a; a tip row carries only tipString.
 */
public class HouseXiaoQuVo implements Serializable {
	private int id;
	private String k;
	private String s;
	private int r;
	private int m;
	private String a;
	/**
	 * cityId is text, while id is an int.
	 */
	private String cityId;
	private boolean fromLocal;
	/**
	 * Both flags are false unless set. A tip row sets tip and tipString, while id stays 0 and k
	 * stays null.
	 */
	private boolean tip;
	private String tipString;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getK() {
		return k;
	}

	public void setK(String k) {
		this.k = k;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public int getR() {
		return r;
	}

	public void setR(int r) {
		this.r = r;
	}

	public int getM() {
		return m;
	}

	public void setM(int m) {
		this.m = m;
	}

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public boolean isFromLocal() {
		return fromLocal;
	}

	public void setFromLocal(boolean fromLocal) {
		this.fromLocal = fromLocal;
	}

	public boolean isTip() {
		return tip;
	}

	public void setTip(boolean tip) {
		this.tip = tip;
	}

	public String getTipString() {
		return tipString;
	}

	public void setTipString(String tipString) {
		this.tipString = tipString;
	}
}
