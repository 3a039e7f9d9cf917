package air.com.wuba.bangbang.house.newhouse.model;

public class NewHouseBrokerVo implements java.io.Serializable {
}
