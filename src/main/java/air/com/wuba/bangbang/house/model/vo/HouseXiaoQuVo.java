package air.com.wuba.bangbang.house.model.vo;

public class HouseXiaoQuVo implements java.io.Serializable {
}
