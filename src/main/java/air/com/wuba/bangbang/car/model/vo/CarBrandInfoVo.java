/*
 * Serializable holder of public brand, line and type names, ids and Vid strings.
 */
package air.com.wuba.bangbang.car.model.vo;

import java.io.Serializable;

public class CarBrandInfoVo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	public String brandName;
	public String brandId;
	public String lineId;
	public String typeId;
	public String brandVid;
	public String lineVid;
	public String typeVid;
	public String typeName;
	public String objectTypeVid;
	public String lineName;
	public String madeinVid;
	public String chexibiemingVid;

}
