/*
 * Lists the image folders of an ImageGallery. Each row shows the folder name, its image count in
 * parentheses and a thumbnail of the folder's first image, loaded through the universal image
 * loader. Folder paths come from the gallery's getAllFoldersPath when the adapter is built from a
 * gallery or on setData. getView then asks that same gallery for each folder's images, so the path
 * list and the gallery always come in together. The Context constructor starts with an empty
 * gallery and no folders until setData supplies real ones.
 */
package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.imselectpicture.ImageGallery;
import com.dortefen.bangbang.uicomponents.imselectpicture.LocalImage;
import com.dortefen.bangbang.uicomponents.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectFolderAdapter extends BaseAdapter
{
	/**
	 * Set by the Context constructor and used by getView to inflate. An adapter built from an
	 * ImageGallery alone takes it from the parent view when rows are drawn.
	 */
	private Context mContext;
	private List<String> mFolderPathList;

	private ImageGallery mImageGallery;

	/**
	 * Display options shared by every thumbnail load, taken from the uicomponents
	 * ImageLoaderUtils.
	 */
	private DisplayImageOptions displayOptions = ImageLoaderUtils.getAllImagesOptions();

	public SelectFolderAdapter(Context c)
	{
		mContext = c;
		mImageGallery = new ImageGallery();
		mFolderPathList = new ArrayList<String>();
	}

	public SelectFolderAdapter(ImageGallery mImageGallery)
	{
		this.mImageGallery = mImageGallery;
		this.mFolderPathList = this.mImageGallery.getAllFoldersPath();
	}

	/**
	 * Replaces both the gallery and the path list without calling notifyDataSetChanged, so callers
	 * refresh the list themselves.
	 */
	public void setData(ImageGallery mImageGallery)
	{
		this.mImageGallery = mImageGallery;
		this.mFolderPathList = this.mImageGallery.getAllFoldersPath();
	}

	@Override
	public int getCount()
	{
		return mFolderPathList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mFolderPathList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		ViewHolder holder;
		// Adapters built from a gallery alone get their context here on the first row drawn, and
		// later rows reuse it.
		if (mContext == null)
		{
			mContext = parent.getContext();
		}
		if (convertView == null)
		{
			view = LayoutInflater.from(mContext).inflate(R.layout.common_activity_select_picture_folder_item, null);
			holder = new ViewHolder();
			holder.tvFolderName = (IMTextView) view.findViewById(R.id.tv_folder_name);
			holder.tvFolderImagesCount = (IMTextView) view.findViewById(R.id.tv_folder_images_count);
			holder.ivFolder = (IMImageView) view.findViewById(R.id.iv_folder);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		String path = mFolderPathList.get(position);
		String folderName = ImageGallery.getFolderNameByPath(mContext, path);
		holder.tvFolderName.setText(folderName);

		// For a folder the gallery returns no list for, the count stays 0 and localPath stays
		// null.
		int size = 0;
		String localPath = null;
		List<LocalImage> tmp = mImageGallery.getImagesByFolderPath(path);
		if (null != tmp)
		{
			size = tmp.size();
			// The folder's first image serves as its thumbnail.
			localPath = tmp.get(0).getPath();
		}

		holder.tvFolderImagesCount.setText("(" + size + ")");
		ImageLoader.getInstance().displayImage("file://" + localPath, holder.ivFolder, displayOptions);

		return view;
	}

	private static class ViewHolder
	{
		private IMTextView tvFolderName;
		private IMTextView tvFolderImagesCount;
		private IMImageView ivFolder;
	}
}
