package air.com.wuba.bangbang.house.newhouse.model;

public class BindStoreInfoVo implements java.io.Serializable {
}
