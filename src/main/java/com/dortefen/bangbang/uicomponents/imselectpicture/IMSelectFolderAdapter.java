/*
 * Lists image folders, one row each, from an ImageGallery. Each row shows the folder's name, its
 * image count and its first image as a thumbnail, and one selected row also shows a check marker.
 * The selected row index is kept here: setSelected changes it and getView draws the marker from
 * it. setData swaps the gallery and its folder path list, and getCount and getItem then read that
 * path list.
 */
package com.dortefen.bangbang.uicomponents.imselectpicture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片所在文件夹的Adapter
 */
public class IMSelectFolderAdapter extends BaseAdapter {
    /**
     * Null when the adapter is built from a gallery; getView then fills it from the first parent
     * it sees and keeps it.
     */
    private Context mContext;
    /** 图片文件夹的绝对路径列表 */
    private List<String> mFolderPathList;
    /** 选中的图片文件夹的位置 */
    private int mPositionSelected = 0;
    /**
     * One shared set of display options serves every folder's thumbnail.
     */
    private DisplayImageOptions displayOptions = ImageLoaderUtils.getAllImagesOptions();
    private ImageGallery mImageGallery;

    private static class ViewHolder {
        private IMTextView tvFolderName;
        private IMTextView tvFolderImagesCount;
        private IMImageView ivFolder;
        private IMImageView ivFolderSelected;
    }

    /**
     * This constructor gives an empty gallery and list; the other one leaves the context null, so
     * getView takes it from the parent view to inflate rows and read strings.
     */
    public IMSelectFolderAdapter(Context context) {
        mContext = context;
        mImageGallery = new ImageGallery();
        mFolderPathList = new ArrayList<String>();
    }

    public IMSelectFolderAdapter(ImageGallery folderImagePath) {
        this.mImageGallery = folderImagePath;
        mFolderPathList = mImageGallery.getAllFoldersPath();
    }

    /**
     * Swaps the gallery and path list without calling notifyDataSetChanged, so rows already shown
     * stay as they were until the caller notifies. The selected index is left unchanged.
     */
    public void setData(ImageGallery folderImagePath) {
        this.mImageGallery = folderImagePath;
        mFolderPathList = mImageGallery.getAllFoldersPath();
    }

    @Override
    public int getCount() {
        return mFolderPathList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFolderPathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (mContext == null) mContext = parent.getContext();
        if (convertView == null) {
            // Inflated with a null parent, so the layout parameters on the row's root element in
            // the XML are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_picture_folder, null);
            viewHolder = new ViewHolder();
            viewHolder.tvFolderName = (IMTextView) convertView.findViewById(R.id.tv_folder_name);
            viewHolder.tvFolderImagesCount = (IMTextView) convertView.findViewById(R.id.tv_folder_images_count);
            viewHolder.ivFolder = (IMImageView) convertView.findViewById(R.id.iv_folder);
            viewHolder.ivFolderSelected = (IMImageView) convertView.findViewById(R.id.iv_folder_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String folderPath = mFolderPathList.get(position);
        String folderName = ImageGallery.getFolderNameByPath(mContext, folderPath);
        viewHolder.tvFolderName.setText(folderName);
        int size = 0;
        String path = null;
        List<LocalImage> tmp = mImageGallery.getImagesByFolderPath(folderPath);
        if (tmp != null) {
            size = tmp.size();
            path = tmp.get(0).getPath();
        }
        viewHolder.tvFolderImagesCount.setText(mContext.getString(R.string.select_picture_images_count, size));
        ImageLoader.getInstance().displayImage("file://" + path, viewHolder.ivFolder, displayOptions);
        // Only the row at the stored index shows the marker; the else branch clears markers left
        // on recycled rows.
        if (mPositionSelected == position) {
            viewHolder.ivFolderSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivFolderSelected.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 设置选中的图片文件夹
     */
    public void setSelected(int position) {
        // An out-of-range index, including any index while the list is empty, is ignored. No
        // redraw is requested, so callers refresh the list themselves.
        if (position < 0 || position >= getCount()) return;
        this.mPositionSelected = position;
    }

    /**
     * 获取选中的图片文件夹的position
     */
    public int getSelected() {
        return mPositionSelected;
    }
}
