package air.com.wuba.bangbang.anjubao.model.vo;

public class AnjubaoSubmitSuccessVO implements java.io.Serializable {
}
