package air.com.wuba.bangbang.house.model.vo;

public class HouseScreenVo implements java.io.Serializable {
}
