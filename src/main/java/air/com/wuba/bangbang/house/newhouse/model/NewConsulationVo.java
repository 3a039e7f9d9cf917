package air.com.wuba.bangbang.house.newhouse.model;

public class NewConsulationVo implements java.io.Serializable {
}
