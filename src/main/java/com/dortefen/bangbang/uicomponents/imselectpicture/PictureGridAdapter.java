/*
 * Fills a picture grid from a list of ImageItem: each cell shows a default drawable, loads the
 * image from its local path through ImageLoader, and shows a check mark when that path is in
 * selectedPaths. The adapter is also the click listener for every cell; a tap reads the cell's
 * position from the check view's tag and asks the SelectionListener whether to toggle, and the
 * mark changes only when the listener returns true. selectedPaths is held by reference and read on
 * each getView, so changes the caller makes to that list show on the next refresh. The Context
 * must be an Activity, because the constructor casts it to read display metrics.
 */
package com.dortefen.bangbang.uicomponents.imselectpicture;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMImageView;
import com.dortefen.bangbang.uicomponents.util.ImageOptions;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

/**
 * 相册具体图片显示
 */
public class PictureGridAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<ImageItem> dataList;
    private List<String> selectedPaths;

    /**
     * 是否正确设置了图片item大小
     */
    private boolean sizeApplied = true;
    /**
     * 窗体参数
     */
    private DisplayMetrics displayMetrics;
    /**
     * 点击事件监听器
     */
    private SelectionListener selectionListener;

    /**
     * 图片显示选项
     */
    private DisplayImageOptions imageOptions;

    public PictureGridAdapter(Context context, List<ImageItem> dataList, List<String> selectedPaths) {
        this.mContext = context;
        this.dataList = dataList;
        this.selectedPaths = selectedPaths;
        displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        imageOptions = ImageOptions.getDefaultOptions();
    }

    /**
     * update data list
     */
    public void updateData(List<ImageItem> dataList) {
        // Swaps the list reference and redraws; selectedPaths is left as it is, so selections are
        // matched by path against the new items.
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the image path String, not the ImageItem.
        return dataList.get(position).path;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_picture_grid_item, parent, false);
            holder.imageView = (IMImageView) convertView.findViewById(R.id.select_picture_grid_item_image);
            holder.checkView = (IMImageView) convertView.findViewById(R.id.select_picture_grid_item_check);
            // The listener is attached once per inflated view and stays on it through recycling;
            // onClick finds the current position from the tag written on each bind.
            convertView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // 显示图片
        String path = "file://" + dataList.get(position).getPath();
        // Resets the cell to the placeholder first so a recycled view does not keep its previous
        // image while the new one loads.
        holder.imageView.setImageResource(R.drawable.default_picture);
        ImageLoader.getInstance().displayImage(path, holder.imageView, imageOptions);

        // 设置选中显示
        holder.checkView.setTag(position);
        // The check view's tag, rewritten on each bind, holds this cell's position for onClick;
        // visibility is set in both branches because the view may be recycled.
        if (isSelected(dataList.get(position).path)) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Scans with equals; a null or empty list or an empty path gives false. For example, with
     * selectedPaths [a, b] and path b, the loop matches at i=1 and returns true.
     */
    private boolean isSelected(String imagePath) {
        if (selectedPaths == null || selectedPaths.size() <= 0 || TextUtils.isEmpty(imagePath)) {
            return false;
        }

        for (int i = 0; i < selectedPaths.size(); i++) {
            if (selectedPaths.get(i).equals(imagePath)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Hands the clicked view to WmdaAgent.onViewClick before the tap is handled.
        WmdaAgent.onViewClick(v);
        int position;
        // Each inflated cell's tag is its GridViewHolder; a view without one is ignored.
        GridViewHolder holder = (GridViewHolder) v.getTag();
        if (holder != null) {
            position = (Integer) holder.checkView.getTag();
            // The current mark decides the request: visible asks to deselect (false), hidden asks
            // to select (true); if the listener returns false the mark stays as it was.
            if (holder.checkView.getVisibility() == View.VISIBLE) {
                if (selectionListener.onToggleSelection(position, dataList.get(position).path, false)) {
                    holder.checkView.setVisibility(View.GONE);
                }
            } else {
                if (selectionListener.onToggleSelection(position, dataList.get(position).path, true)) {
                    holder.checkView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private class GridViewHolder {
        public IMImageView imageView;
        public IMImageView checkView;
    }

    /**
     * Listener used to handle when a grid item is checked or unchecked
     */
    public interface SelectionListener {
        /**
         * Returns whether the toggle is accepted; selected is the requested new state and path is
         * the item's path at position.
         */
        public boolean onToggleSelection(int position, String path, boolean selected);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Returns the same list that was passed to the constructor.
     */
    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Reads the screen size and density and gives the image a fixed square size in pixels for
     * three exact screens: 540x960 at high density gets 300, 1080x1800 at any density 400, and
     * 800x480 at high density 200. Each branch that resizes sets sizeApplied to true; any other
     * screen or density leaves the layout params unchanged.
     */
    private void adjustItemSize(IMImageView imageView) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        // Prints width, height, density, densityDpi, xdpi and ydpi to standard output.
        System.out.println("该手机的分辨率各个参数为：" + displayMetrics.widthPixels + "   " 
                + displayMetrics.heightPixels + "   "
                + displayMetrics.density + "   "
                + displayMetrics.densityDpi + "   "
                + displayMetrics.xdpi + "   "
                + displayMetrics.ydpi);

        if (widthPixels == 540 && heightPixels == 960) {
            // The low and medium density branches are empty, so on this screen only high density
            // is resized.
            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
            } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
                // New RelativeLayout params replace the view's current ones, so earlier margins or
                // layout rules on it are not kept.
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(300, 300);
                imageView.setLayoutParams(rl);
                sizeApplied = true;
            }
        } else if (widthPixels == 1080 && heightPixels == 1800) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(400, 400);
            imageView.setLayoutParams(rl);
            sizeApplied = true;
        } else if (widthPixels == 800 && heightPixels == 480) {
            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
            } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(200, 200);
                imageView.setLayoutParams(rl);
                sizeApplied = true;
            }
        }
    }
}
