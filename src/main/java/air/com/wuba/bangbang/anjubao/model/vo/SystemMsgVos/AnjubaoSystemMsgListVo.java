package air.com.wuba.bangbang.anjubao.model.vo.SystemMsgVos;

public class AnjubaoSystemMsgListVo implements java.io.Serializable {
}
