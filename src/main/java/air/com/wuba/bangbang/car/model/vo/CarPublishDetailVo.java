/*
 * Plain Serializable holder for publishing details: four String fields and two boolean flags. Each
 * field has a getter and setter that store or return the value exactly as given, with no
 * validation and no link between fields.
 */
package air.com.wuba.bangbang.car.model.vo;

import java.io.Serializable;

/**
 * <p>
 * 描述：发布车的相关信息
 * 
 *
 */
public class CarPublishDetailVo implements Serializable {
	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = -3683028319786253823L;
	private String xingshizheng;// 行驶证
	private String shangyexian;// 商业险
	/**
	 * Both boolean flags default to false and the String fields default to null until a setter
	 * runs.
	 */
	private boolean baoyang;// 定期保养
	private boolean shigu;// 无事故
	private String guanggao;//广告
	private String kanchedizhi;// 看车地址
	
	public String getXingshizheng() {
		return xingshizheng;
	}


	public void setXingshizheng(String xingshizheng) {
		this.xingshizheng = xingshizheng;
	}


	public String getShangyexian() {
		return shangyexian;
	}


	public void setShangyexian(String shangyexian) {
		this.shangyexian = shangyexian;
	}


	public boolean isBaoyang() {
		return baoyang;
	}


	public void setBaoyang(boolean baoyang) {
		this.baoyang = baoyang;
	}


	public boolean isShigu() {
		return shigu;
	}


	public void setShigu(boolean shigu) {
		this.shigu = shigu;
	}


	public String getGuanggao() {
		return guanggao;
	}


	public void setGuanggao(String guanggao) {
		this.guanggao = guanggao;
	}


	public String getKanchedizhi() {
		return kanchedizhi;
	}


	public void setKanchedizhi(String kanchedizhi) {
		this.kanchedizhi = kanchedizhi;
	}
}
