package air.com.wuba.bangbang.house.model.vo;

public class HouseWorkbenchItemVo implements java.io.Serializable {
}
