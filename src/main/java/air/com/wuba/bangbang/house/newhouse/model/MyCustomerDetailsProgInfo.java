package air.com.wuba.bangbang.house.newhouse.model;

public class MyCustomerDetailsProgInfo implements java.io.Serializable {
}
