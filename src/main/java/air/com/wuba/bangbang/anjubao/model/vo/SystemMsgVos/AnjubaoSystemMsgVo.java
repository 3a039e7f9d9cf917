package air.com.wuba.bangbang.anjubao.model.vo.SystemMsgVos;

public class AnjubaoSystemMsgVo implements java.io.Serializable {
}
