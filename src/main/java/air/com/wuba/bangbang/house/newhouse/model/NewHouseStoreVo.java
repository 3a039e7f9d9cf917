package air.com.wuba.bangbang.house.newhouse.model;

public class NewHouseStoreVo implements java.io.Serializable {
}
