package air.com.wuba.bangbang.anjubao.model.vo;

public class AnjubaoDemandResultVo implements java.io.Serializable {
}
