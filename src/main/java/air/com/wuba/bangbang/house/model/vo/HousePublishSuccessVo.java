package air.com.wuba.bangbang.house.model.vo;

public class HousePublishSuccessVo implements java.io.Serializable {
}
