/*
 * Shows a course list of video lessons with sticky section headers. init marks the screen busy and
 * asks SchoolPresenter to load; showSchoolData and showLoadError are the two outcomes it handles.
 * showSchoolData builds a SchoolCourseAdapter from the first list entry and flattens its nested
 * course groups into one item list, while showLoadError shows a retry view that runs init again.
 * Clicking a course or top item plays its video full screen and reports its id to the presenter,
 * and back presses and pausing go through JCVideoPlayer first.
 */
package air.com.wuba.bangbang.main.wuba.my.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.main.wuba.my.presenter.SchoolPresenter;
import air.com.wuba.bangbang.main.wuba.my.bean.SchoolBean;
import air.com.wuba.bangbang.main.wuba.my.view.adapter.SchoolCourseAdapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.dortefen.wmda.autobury.WmdaAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

/**
 * 商家学院
 */
public class SchoolActivity extends BaseActivity {
    @BindView(R.id.rv_school)
    RecyclerView recyclerView;
    @BindView(R.id.data_refush)
    Button mDataRefush;
    @BindView(R.id.no_data)
    LinearLayout mNoData;

    /**
     * Rebuilt on every showSchoolData call.
     */
    private SchoolCourseAdapter stickyAdapter;
    /**
     * Used by the header touch listener and the data observer.
     */
    private StickyRecyclerHeadersDecoration headerDecoration;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_school;
    }

    @Override
    protected void init() {
        // Also re-run by the retry button, so each retry sets busy again and reloads.
        setOnBusy(true);
        ((SchoolPresenter) presenter).loadSchools();
        mHeadbar.setTitle("商家学院");
        mHeadbar.bindActivity(this);
    }

    protected SchoolPresenter newPresenter() {
        return new SchoolPresenter(this);
    }

    @Override
    protected String getEventOperateType() {
        return TrackingEvents.PAGE_MINE_STUDY;
    }

    public void showSchoolData(final SchoolBean schoolBean) {
        setOnBusy(false);
        mNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Reads only element 0 of schoolBean's list, so an empty list makes get(0) throw. Top and
        // notice items go into the constructor; course items are added at the end.
        stickyAdapter = new SchoolCourseAdapter(this, schoolBean.getList().get(0).getTopList(), schoolBean.getList().get(0).getNoticeList(), new SchoolCourseAdapter.OnItemClickListener() {
            @Override
            public void onCourseClick(SchoolBean.ListBean.CourseListBeanX.CourseListBean courseListBean) {
                // Plays the course video full screen and sends the course id to the presenter.
                JCVideoPlayerStandard.startFullscreen(SchoolActivity.this, JCVideoPlayerStandard.class, courseListBean.getVideoUrl(), courseListBean.getTitle());
                ((SchoolPresenter) presenter).submitSchoolChoice(courseListBean.getId());

                onClickAnalysisEvent(TrackingEvents.CLICK_MINE_STUDY,"");
            }

            @Override
            public void onTopClick(SchoolBean.ListBean.TopListBean topListBean) {
                JCVideoPlayerStandard.startFullscreen(SchoolActivity.this, JCVideoPlayerStandard.class, topListBean.getVideoUrl(), topListBean.getTitle());
                ((SchoolPresenter) presenter).submitSchoolChoice(topListBean.getId());
                onClickAnalysisEvent(TrackingEvents.CLICK_MINE_STUDY,"");

            }
        });
        recyclerView.setAdapter(stickyAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The decoration added to the list and headerDecoration are two separate instances built
        // from the same adapter.
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(stickyAdapter));
        headerDecoration = new StickyRecyclerHeadersDecoration(stickyAdapter);
        StickyRecyclerHeadersTouchListener headerTouchListener = new StickyRecyclerHeadersTouchListener(recyclerView, headerDecoration);
        // Header taps are caught by the touch listener but the handler does nothing.
        headerTouchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View itemView, int position, long id) {

            }
        });
        recyclerView.addOnItemTouchListener(headerTouchListener);
        // Invalidates cached headers whenever the adapter reports a full data change, so headers
        // are measured again.
        stickyAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                headerDecoration.invalidateHeaders();
            }
        });
        // Flattens the groups in order: groups of 2 and 3 courses give 5 items, first group first.
        ArrayList<SchoolBean.ListBean.CourseListBeanX.CourseListBean> datas = new ArrayList<>();
        for (SchoolBean.ListBean.CourseListBeanX course : schoolBean.getList().get(0).getCourseList()) {
            datas.addAll(course.getCourseList());
        }
        stickyAdapter.addItems(datas);
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press, such as leaving full screen, the activity stays
        // open.
        if (JCVideoPlayer.backPress()) return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases any playing video when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    public void showLoadError() {
        setOnBusy(false);
        mNoData.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // Each error call replaces the previous click listener, so one tap starts only one reload.
        mDataRefush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                init();
            }
        });
    }
}
