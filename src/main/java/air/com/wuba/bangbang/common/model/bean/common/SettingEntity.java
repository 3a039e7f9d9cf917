package air.com.wuba.bangbang.common.model.bean.common;

import air.com.wuba.bangbang.App;

import android.graphics.drawable.Drawable;

/**
 * 设置列表的一行：左标题、右标题、图标
 */
public class SettingEntity {
	private String leftTitle;
	private String rightTitle;
	private int iconId;
	private Drawable icon;
	/** 左侧提示图标的资源id，0为不显示 */
	public int mLeftDrawable;
	/** 右标题是否标红 */
	public boolean warning;

	public SettingEntity(String leftTitle) {
		// An icon id of 0 means no icon.
		this(leftTitle, 0);
	}

	public SettingEntity(String leftTitle, int iconId) {
		this.leftTitle = leftTitle;
		this.iconId = iconId;
	}

	public SettingEntity(String leftTitle, int iconId, String rightTitle) {
		this(leftTitle, iconId);
		this.rightTitle = rightTitle;
	}

	public String getLeftTitle() {
		return leftTitle;
	}

	public String getRightTitle() {
		return rightTitle;
	}

	public void setRightTitle(String rightTitle) {
		this.rightTitle = rightTitle;
	}

	public void setIconSrc(Drawable icon) {
		this.icon = icon;
		// Clearing iconId means that setIconSrc(null) leaves no icon at all rather than falling
		// back to the resource.
		this.iconId = 0;
	}

	public Drawable getIconSrc() {
		if (icon != null) {
			return icon;
		}
		// The resource drawable is loaded again on every call.
		return iconId == 0 ? null : App.getApp().getResources().getDrawable(iconId);
	}
}
