package air.com.wuba.bangbang.house.model.vo;

public class HouseGrapListVo implements java.io.Serializable {
}
