package air.com.wuba.bangbang.anjubao.model.vo;

public class MyCustomerItemVo implements java.io.Serializable {
}
