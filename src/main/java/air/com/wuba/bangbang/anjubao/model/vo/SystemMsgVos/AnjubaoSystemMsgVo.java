package air.com.wuba.bangbang.anjubao.model.vo.SystemMsgVos;

import java.io.Serializable;

/**
 * One anjubao system message.
 */
public class AnjubaoSystemMsgVo implements Serializable {
	private String title;
	private long time;
	private String content;
	/**
	 * Null until set. The attachment type is Serializable too, so the message serializes whole.
	 */
	private AnjubaoSystemMsgAttachVo anjubaoSystemMsgAttachVo;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public AnjubaoSystemMsgAttachVo getAnjubaoSystemMsgAttachVo() {
		return anjubaoSystemMsgAttachVo;
	}

	public void setAnjubaoSystemMsgAttachVo(AnjubaoSystemMsgAttachVo anjubaoSystemMsgAttachVo) {
		this.anjubaoSystemMsgAttachVo = anjubaoSystemMsgAttachVo;
	}
}
