package air.com.wuba.bangbang.house.newhouse.model;

public class ResponseStatusVo implements java.io.Serializable {
}
