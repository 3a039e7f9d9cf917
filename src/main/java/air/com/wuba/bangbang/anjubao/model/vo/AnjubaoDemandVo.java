package air.com.wuba.bangbang.anjubao.model.vo;

public class AnjubaoDemandVo implements java.io.Serializable {
}
