package air.com.wuba.bangbang.house.model.vo;

public class HonestTaxFreeResponseVo implements java.io.Serializable {
}
