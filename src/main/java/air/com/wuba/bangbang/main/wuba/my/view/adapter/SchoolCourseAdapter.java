/*
 * Shows the school course page in one RecyclerView: a header at position 0 with a pager of top
 * entries and a scrolling notice line, then one row per course, with a sticky section title above
 * each group. Courses arrive only through addItem and addItems, and every position past 0 is
 * shifted down by one to index the course list. The sticky header library asks getHeaderId which
 * rows share a title, then builds and binds TopHolder title views through onCreateHeaderViewHolder
 * and onBindHeaderViewHolder. Clicks on pager pages and course rows go to the single
 * OnItemClickListener given to the constructor, as onTopClick or onCourseClick.
 */
package air.com.wuba.bangbang.main.wuba.my.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.wuba.my.bean.SchoolBean.ListBean.CourseListBeanX.CourseListBean;
import air.com.wuba.bangbang.main.wuba.my.bean.SchoolBean.ListBean.TopListBean;
import air.com.wuba.bangbang.utils.PicassoImageLoader;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sunfusheng.marqueeview.MarqueeView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Position 0 is a single header (pager plus marquee); positions 1..n map to list entries 0..n-1.
 */
public class SchoolCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter {

    /**
     * TYPE_HEADER is used only at position 0; TYPE_ITEM is used everywhere else.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * topList and noticeList are read on every header bind, so changes the caller makes to them
     * show on the next full refresh.
     */
    private final List<TopListBean> topList;
    private final List<String> noticeList;
    private final OnItemClickListener listener;

    private Context context;

    /**
     * Starts empty and only grows; nothing here removes or replaces entries.
     */
    private List<CourseListBean> list = new ArrayList<>();

    public SchoolCourseAdapter(Context context, List<TopListBean> topList, List<String> noticeList, OnItemClickListener listener) {
        this.topList = topList;
        this.noticeList = noticeList;
        this.listener = listener;
        this.context = context;
    }

    /**
     * For positions 1, 2 and 3 with groupIds "5", "5" and "7", the ids are 5, 5 and 7, so one
     * title covers the first two rows and a new title starts at the third.
     */
    @Override
    public long getHeaderId(int i) {
        // Row 0 gets -1 so it shares no sticky group; other rows group by groupId, which must
        // parse as an int or this throws.
        return i == 0 ? -1 : Integer.parseInt(list.get(i - 1).getGroupId());
    }

    /**
     * Each add rebinds everything, including rebuilding the header pager.
     */
    public void addItem(CourseListBean item) {
        list.add(item);
        notifyDataSetChanged();
    }

    /**
     * A null batch is ignored and triggers no refresh.
     */
    public void addItems(ArrayList<CourseListBean> items) {
        if (items != null) {
            list.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Header and rows use different layouts; the holder class chosen here is what
        // onBindViewHolder dispatches on.
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_school_head, parent, false);
            holder = new HeadHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_school_content, parent, false);
            holder = new ItemHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by position, so it always matches what
        // onCreateViewHolder built.
        if (holder instanceof ItemHolder) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            // Shifted by one because position 0 is the header; position 3 shows list entry 2.
            final CourseListBean item = list.get(position - 1);

            itemHolder.mTvSchoolName.setText(item.getTitle());
            // If getViewNum returns an int, setText treats it as a string resource id.
            itemHolder.mTvSchoolCount.setText(item.getViewNum());
            PicassoImageLoader.loadImage(context, item.getImgUrl(), itemHolder.mIvSchool);
            itemHolder.mTvSchoolTag.setText(item.getDept());

            // A new click listener is set on every bind so the closure sees the current item.
            itemHolder.mRlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    // With a null listener, a row click only reports the view click.
                    if (listener != null) {
                        listener.onCourseClick(item);
                    }
                }
            });
        } else if (holder instanceof HeadHolder) {
            HeadHolder headHolder = (HeadHolder) holder;

            // The pager pages are rebuilt on each header bind, one per top entry, in topList
            // order.
            List<View> viewList = new ArrayList<>();
            // With an empty topList, the pager gets no pages.
            for (int i = 0; i < topList.size(); i++) {
                // Inflated with no parent, so the layout params of the page layout's root are not
                // applied.
                View backgroundView = LayoutInflater.from(context).inflate(R.layout.item_school_viewpager, null);
                TextView tvSchoolLeft = (TextView) backgroundView.findViewById(R.id.tv_school_vp_up);
                TextView tvSchoolRight = (TextView) backgroundView.findViewById(R.id.tv_school_vp_down);
                ImageView ivSchool = (ImageView) backgroundView.findViewById(R.id.iv_school_vp);
                ivSchool.setScaleType(ImageView.ScaleType.FIT_XY);
                PicassoImageLoader.loadImage(context, topList.get(i).getImgUrl(), ivSchool);

                TopListBean bean = topList.get(i);

                tvSchoolLeft.setText(bean.getTitle());
                tvSchoolRight.setText(bean.getContent());

                viewList.add(backgroundView);
            }

            // The pager position equals the topList index because pages were added in the same
            // order.
            MyPagerAdapter myPagerAdapter = new MyPagerAdapter(viewList, new OnPagerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (listener != null) {
                        // position is the page index captured in instantiateItem. With three top
                        // entries, tapping the second page passes 1 and reports topList.get(1).
                        listener.onTopClick(topList.get(position));
                    }
                }
            });
            headHolder.mVpSchool.setAdapter(myPagerAdapter);

            List<CharSequence> spannableList = new ArrayList<>();
            // noticeList must not be null, because it is iterated on every header bind.
            for (String noticeString : noticeList) {
                SpannableString spannableString = new SpannableString(noticeString);
                // The span covers the whole notice text; an empty notice gives a zero-length span.
                spannableString.setSpan(new ForegroundColorSpan(Color.BLACK),
                        0,
                        noticeString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableList.add(spannableString);
            }

            headHolder.mTvSchoolNotice.startWithList(spannableList);

        }
    }

    /**
     * One callback per click target: a pager page reports its top entry, a course row reports its
     * course.
     */
    public interface OnItemClickListener {
        void onTopClick(TopListBean topListBean);

        void onCourseClick(CourseListBean listBean);
    }

    /**
     * Sticky title views come from a layout separate from the row holders.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_school_title, parent, false);
        return new TopHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, even when topList and noticeList are empty.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Position 0 has header id -1; the sticky library decides whether it asks for a title there,
     * and list.get(-1) would throw.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The check skips holders not made by onCreateHeaderViewHolder. For position 4, the title
        // is the group title of list entry 3.
        if (holder instanceof TopHolder) {
            ((TopHolder) holder).mTvSchoolTitle.setText(list.get(position - 1).getGroupTitle());
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still shows it.
        return list.size() + 1;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_school)
        ImageView mIvSchool;
        @BindView(R.id.tv_school_name)
        TextView mTvSchoolName;
        @BindView(R.id.tv_school_count)
        TextView mTvSchoolCount;
        @BindView(R.id.tv_school_tag)
        TextView mTvSchoolTag;
        @BindView(R.id.rl_school_content)
        RelativeLayout mRlContent;

        /**
         * ButterKnife fills the annotated fields here, so they are set before any onBindViewHolder
         * call.
         */
        public ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holds the pager and marquee, both of which are refilled on every header bind.
     */
    public class HeadHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vp_school)
        ViewPager mVpSchool;
        @BindView(R.id.tv_school_notice)
        MarqueeView mTvSchoolNotice;

        public HeadHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class TopHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_school_title)
        TextView mTvSchoolTitle;

        public TopHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Pages are held in the list for the adapter's lifetime, so the same view is added and removed
     * as it scrolls.
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Indexed by pager position, so its order must match topList for the click mapping to
         * hold.
         */
        private final List<View> list;
        private final OnPagerItemClickListener pagerListener;

        public MyPagerAdapter(List<View> list, OnPagerItemClickListener pagerListener) {
            this.list = list;
            this.pagerListener = pagerListener;
        }

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its view, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            final View view = list.get(position);
            // The view must have no parent when it is added; removing it in destroyItem is what
            // lets the same view be added again later.
            container.addView(view);

            // The listener captures this call's position, and is reattached every time the page is
            // instantiated.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    if (pagerListener != null) {
                        pagerListener.onItemClick(position);
                    }
                }
            });

            // Returns the view itself as the page key, which is what isViewFromObject compares
            // against.
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view by position from the list rather than using object; here both are
            // the same view.
            container.removeView(list.get(position));
        }
    }

    /**
     * Carries only the page index; the header bind turns it into a top entry.
     */
    public interface OnPagerItemClickListener {
        void onItemClick(int position);
    }
}
