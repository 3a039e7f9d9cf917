/*
 * Backs a list of quick-business items: it holds a list of CarQuickBusinessItemVO, binds each one
 * into a recycled row view through a Holder, and sends clicks on each row's share, delete and
 * update buttons and its image to one listener passed in by the caller. Because that listener is
 * shared, each clickable view is tagged with its row position on every bind, so the listener can
 * read the tag to find the clicked item. The list can be replaced, cleared or appended to, and
 * each change calls notifyDataSetChanged so the list view rebinds. Images load asynchronously and
 * fade in only the first time a given URI finishes loading.
 */
package air.com.wuba.bangbang.car.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.activity.component.CarQuickBusinessItemButton;
import air.com.wuba.bangbang.car.model.vo.CarQuickBusinessItemVO;
import air.com.wuba.bangbang.common.utils.ImageLoaderUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 帖子管理-快捷业务代办的回调（列表adapter）
 */
public class CarManagerQuickBusinessListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CarQuickBusinessItemVO> mArrayList;
    private View.OnClickListener mOnClickListener;
    /**
     * One listener instance serves all rows, and its fade-in record is static, so it is also
     * shared by every instance of this adapter.
     */
    private ImageLoadingListener mAnimateFirstListener = new AnimateFirstDisplayListener();

    public CarManagerQuickBusinessListAdapter(Context context, ArrayList<CarQuickBusinessItemVO> arrayList, View.OnClickListener onClickListener) {
        mContext = context;
        mArrayList = arrayList;
        mOnClickListener = onClickListener;
    }

    /**
     * Returns the live list, not a copy, so edits made by the caller show up in the adapter after
     * the next notifyDataSetChanged.
     */
    public ArrayList<CarQuickBusinessItemVO> getmArrayList() {
        return mArrayList;
    }

    public void clearListData() {
        // Swaps in a fresh empty list instead of clearing the current one, so a list passed in
        // through the constructor or setListData is left unchanged.
        mArrayList = new ArrayList<CarQuickBusinessItemVO>();
        notifyDataSetChanged();
    }

    /**
     * 设置adapter的信息
     *
     * @param dataArr
     */
    public void setListData(ArrayList<CarQuickBusinessItemVO> dataArr) {
        // Keeps the caller's list by reference, so later appendListData calls add to that same
        // list.
        mArrayList = dataArr;
        notifyDataSetChanged();
    }

    /**
     * 追加adapter的内容
     *
     * @param appendArr
     */
    public void appendListData(ArrayList<CarQuickBusinessItemVO> appendArr) {
        mArrayList.addAll(appendArr);
        notifyDataSetChanged();
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return mArrayList.size();
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getView(int pos, View converView, ViewGroup parent) {
        Holder holder;
        // Only a freshly inflated row needs its views looked up and its listeners attached,
        // because a recycled row already carries its Holder as its tag.
        if (converView == null) {
            converView = LayoutInflater.from(mContext).inflate(
                    R.layout.car_manager_quickbusiness_item, null);

            holder = new Holder();
            holder.city = (IMTextView) converView
                    .findViewById(R.id.car_manager_quickbusiness_item_city);
            holder.time = (IMTextView) converView
                    .findViewById(R.id.car_manager_quickbusiness_item_time);
            holder.content = (IMTextView) converView
                    .findViewById(R.id.car_manager_quickbusiness_item_content);
            holder.img = (IMImageView) converView
                    .findViewById(R.id.car_manager_quickbusiness_item_img);
            holder.state = (IMTextView) converView
                    .findViewById(R.id.car_manager_quickbusiness_item_state);

            holder.shareBtn = (CarQuickBusinessItemButton) converView
                    .findViewById(R.id.car_manager_quickbusiness_item_menu_sharebtn);
            holder.deleteBtn = (CarQuickBusinessItemButton) converView
                    .findViewById(R.id.car_manager_quickbusiness_item_menu_deletebtn);
            holder.updateBtn = (CarQuickBusinessItemButton) converView
                    .findViewById(R.id.car_manager_quickbusiness_item_menu_updatebtn);

            // Listeners are attached once per inflated row, since the same listener serves every
            // row; only the position tags set below change on each bind.
            holder.shareBtn.setOnClickListener(mOnClickListener);
            holder.deleteBtn.setOnClickListener(mOnClickListener);
            holder.updateBtn.setOnClickListener(mOnClickListener);

            holder.img.setOnClickListener(mOnClickListener);
        } else {
            holder = (Holder) converView.getTag();
        }
        CarQuickBusinessItemVO cur = mArrayList.get(pos);
        holder.city.setText(cur.getCity());
        holder.time.setText("(" + cur.getShowTime() + ")");
        holder.content.setText(cur.getContent());

        // Position tags are reset on every bind because a recycled row may have shown another
        // position before. For example, a row first bound at 0 and reused for 7 gets tag 7, so a
        // delete click reaches the listener as position 7.
        holder.shareBtn.setTag(pos);
        holder.deleteBtn.setTag(pos);
        holder.updateBtn.setTag(pos);
        holder.img.setTag(pos);

        // Status text is shown only for states 2, 3 and 4 and is blanked otherwise, so a recycled
        // row never keeps the previous item's text.
        if (cur.getState() == 2 || cur.getState() == 3 || cur.getState() == 4) {
            holder.state.setText(cur.getStateTxt());
        } else {
            holder.state.setText("");
        }

        // An item with no picture path hides the image view; otherwise the path is appended to a
        // fixed host and loaded with the car list display options.
        if (!cur.getShowPic().equals("")) {
            ImageLoader.getInstance().displayImage(
                    "http://pic.images.example" + cur.getShowPic(), holder.img,
                    ImageLoaderUtils.getCarCollectListOptions(), mAnimateFirstListener);
            holder.img.setVisibility(View.VISIBLE);
        } else {
            holder.img.setVisibility(View.GONE);
        }

        // The update button is visible only for states 1 and 4. For example, state 2 shows its
        // status text but no update button.
        if (cur.getState() == 1 || cur.getState() == 4) {
            holder.updateBtn.setVisibility(View.VISIBLE);
        } else {
            holder.updateBtn.setVisibility(View.GONE);
        }

        // Setting the tag here also covers the freshly inflated branch, which never sets it
        // itself.
        converView.setTag(holder);
        return converView;
    }

    /**
     * Fades an image in over 500 ms the first time its URI finishes loading; later loads of the
     * same URI, such as when a row scrolls back into view, show it without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * The list is wrapped in a synchronized list so that access from any thread is serialized;
         * contains scans it linearly.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load, or a target that is not an ImageView, is skipped and not recorded, so
            // a later successful load of that URI still fades in.
            if (loadedImage != null && view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);

                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * 资源封装
     */
    private static class Holder {
        public IMTextView city;
        public IMTextView time;
        public IMTextView content;
        public IMImageView img;
        public IMTextView state;
        public CarQuickBusinessItemButton shareBtn;
        public CarQuickBusinessItemButton deleteBtn;
        public CarQuickBusinessItemButton updateBtn;
    }

}
