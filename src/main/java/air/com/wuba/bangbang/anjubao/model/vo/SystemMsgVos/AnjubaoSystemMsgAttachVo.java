package air.com.wuba.bangbang.anjubao.model.vo.SystemMsgVos;

public class AnjubaoSystemMsgAttachVo implements java.io.Serializable {
}
