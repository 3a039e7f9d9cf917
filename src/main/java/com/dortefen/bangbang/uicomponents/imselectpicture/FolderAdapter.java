/*
 * Backs a list of image folders: each row shows the folder's display name, its image count and a
 * cover image loaded through ImageLoader, plus a check mark on the row at selectedIndex. Folder
 * paths come from an ImageFolderMap, whose per-folder image lists supply both the count and the
 * cover, and setFolderHelper swaps the map and its path list together. When the adapter is built
 * from a map it has no Context, so getView takes one from the parent view. setSelectedIndex only
 * stores the index and does not refresh the list.
 */
package com.dortefen.bangbang.uicomponents.imselectpicture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMImageView;
import com.dortefen.bangbang.uicomponents.base.IMTextView;
import com.dortefen.bangbang.uicomponents.util.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹列表Adapter
 */
public class FolderAdapter extends BaseAdapter {
	private Context mContext;
	private ImageFolderMap folderHelper;
	private List<String> folderPaths;
	private DisplayImageOptions imageOptions;

	/** 当前选中的文件夹位置 */
	private int selectedIndex = 0;

	/**
	 * Starts with an empty ImageFolderMap and an empty path list, so getCount is 0 until
	 * setFolderHelper is called.
	 */
	public FolderAdapter(Context mContext) {
		this.mContext = mContext;
		folderHelper = new ImageFolderMap();
		folderPaths = new ArrayList<String>();
		imageOptions = ImageOptions.getDefaultOptions();
	}

	/**
	 * Leaves mContext null; getView fills it from the parent view the first time it runs.
	 */
	public FolderAdapter(ImageFolderMap folderHelper) {
		this.folderHelper = folderHelper;
		folderPaths = folderHelper.getFolderNames();
		imageOptions = ImageOptions.getDefaultOptions();
	}

	/**
	 * Replaces the folder source without calling notifyDataSetChanged, so the new folders appear
	 * only once the list is refreshed.
	 */
	public void setFolderHelper(ImageFolderMap folderHelper) {
		this.folderHelper = folderHelper;
		folderPaths = folderHelper.getFolderNames();
	}

	@Override
	public int getCount() {
		return folderPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return folderPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderViewHolder holder;
		if (mContext == null) {
			mContext = parent.getContext();
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_picture_folder, null);
			holder = new FolderViewHolder();
			holder.nameText = (IMTextView) convertView.findViewById(R.id.tv_folder_name);
			holder.countText = (IMTextView) convertView.findViewById(R.id.tv_folder_images_count);
			holder.coverImage = (IMImageView) convertView.findViewById(R.id.iv_folder);
			holder.checkImage = (IMImageView) convertView.findViewById(R.id.iv_folder_selected);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses its holder, so every view below is set again on each call and
			// no data from a previous folder remains.
			holder = (FolderViewHolder) convertView.getTag();
		}
		String folderPath = folderPaths.get(position);
		String folderName = ImageFolderMap.getFolderName(mContext, folderPath);
		holder.nameText.setText(folderName);

		String coverPath = null;
		int imagesCount = 0;
		// The folder's first image serves as the cover and the list size as the count; a null list
		// leaves the count at 0.
		List<ImageItem> folderImages = folderHelper.getImages(folderPath);
		if (folderImages != null) {
			imagesCount = folderImages.size();
			coverPath = folderImages.get(0).getPath();
		}
		holder.countText.setText(mContext.getString(R.string.select_picture_images_count, imagesCount));
		ImageLoader.getInstance().displayImage("file://" + coverPath, holder.coverImage, imageOptions);
		// Both branches set visibility because a recycled row may still carry the check mark from
		// another position.
		if (selectedIndex == position) {
			holder.checkImage.setVisibility(View.VISIBLE);
		} else {
			holder.checkImage.setVisibility(View.GONE);
		}

		return convertView;

	}

	/**
	 * 设置当前选中的文件夹下标
	 */
	public void setSelectedIndex(int index) {
		// Out-of-range indexes are ignored and the previous selection is kept; with an empty list
		// this applies to every index.
		if (index < 0 || index >= this.getCount()) {
			return;
		}
		selectedIndex = index;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	private static class FolderViewHolder {
		private IMTextView nameText;
		private IMTextView countText;
		private IMImageView coverImage;
		private IMImageView checkImage;
	}
}
