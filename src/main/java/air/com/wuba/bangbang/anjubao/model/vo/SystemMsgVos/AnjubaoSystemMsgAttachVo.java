package air.com.wuba.bangbang.anjubao.model.vo.SystemMsgVos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Attachment of a system message: a title and its rows.
 */
public class AnjubaoSystemMsgAttachVo implements Serializable {
	private String title;
	/**
	 * Declared as ArrayList, which is Serializable, so the attachment serializes with its rows. It
	 * is null until set.
	 */
	private ArrayList<AnjubaoAttachListItemVo> anjubaoAttachListItemVos;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<AnjubaoAttachListItemVo> getAnjubaoAttachListItemVos() {
		return anjubaoAttachListItemVos;
	}

	public void setAnjubaoAttachListItemVos(ArrayList<AnjubaoAttachListItemVo> anjubaoAttachListItemVos) {
		this.anjubaoAttachListItemVos = anjubaoAttachListItemVos;
	}
}
