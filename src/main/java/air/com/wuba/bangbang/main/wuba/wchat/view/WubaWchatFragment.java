/*
 * Extends the chat conversation list with a header that holds two visitor entries and an unread
 * badge, backed by a VisitorCountPresenter created through newPresenter. The visitor count is
 * requested on every resume. Once talks are ready, it is also requested every three minutes by a
 * self-reposting Runnable on the fragment's Handler, which onDestroy cancels. setUnreadCount
 * updates the badge and the stored counts. Clicks on either header side open VisitorActivity with
 * a page tag, and the left side also reports whether unread visitors grew since it was last
 * opened.
 */
package air.com.wuba.bangbang.main.wuba.wchat.view;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.common.module.wchat.view.WchatFragment;
import air.com.wuba.bangbang.main.wuba.wchat.listener.VisitorCardView;
import air.com.wuba.bangbang.main.wuba.wchat.presenter.VisitorCountPresenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.wmda.autobury.WmdaAgent;

public class WubaWchatFragment extends WchatFragment implements VisitorCardView.FragmentView {

    private LinearLayout headerView;
    FrameLayout unreadIconLayout;
    TextView unreadCountText;
    Handler handler = new Handler();
    Runnable refreshTask;
    /**
     * 3 * 60 * 1000 = 180000 ms, three minutes between visitor-count requests.
     */
    private int refreshIntervalMs = 3 * 60 * 1000;
    private int unreadCount = 0;
    /**
     * Unread count seen when the left header was last opened; it is compared with unreadCount to
     * fill is_update_data.
     */
    private int lastUnreadCount = 0;

    @Override
    protected BasePresenter createPresenter() {
        // Routes through newPresenter, so the casts to VisitorCountPresenter in onResume and the
        // refresh task hold.
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected View getExtraHeaderView() {
        // Inflated with no parent and returned for the base class to place; the badge views are
        // kept for setUnreadCount.
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.conversation_list_item_header, null);
        headerView.findViewById(R.id.headerRight).setOnClickListener(this);
        headerView.findViewById(R.id.headerLeft).setOnClickListener(this);
        unreadIconLayout = (FrameLayout) headerView.findViewById(R.id.tab_unread_icon);
        unreadCountText = (TextView) headerView.findViewById(R.id.unread_count);
        return headerView;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    protected VisitorCountPresenter newPresenter(){
        return new VisitorCountPresenter(this, getContext());
    }

    @Override
    public void onApiError(ApiException e) {

    }

    @Override
    public void onResume() {
        super.onResume();
        ((VisitorCountPresenter) presenter).loadVisitorCount(String.valueOf(user.getmUid()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending callback stops the repeating refresh; before onTalksReady it is
        // null and nothing was posted.
        if (refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    protected void onTalksReady() {
        refreshTask = new Runnable() {
            @Override
            public void run() {
                ((VisitorCountPresenter) presenter).loadVisitorCount(String.valueOf(user.getmUid()));
                // Reposting itself keeps the refresh going every interval until the callback is
                // removed.
                handler.postDelayed(this, refreshIntervalMs);
            }
        };
        // The first run comes one interval later; the onResume request covers the time before it.
        handler.postDelayed(refreshTask, refreshIntervalMs);
    }



    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        super.onClick(view);
        int tag = view.getId();
        // Every click that reaches here starts VisitorActivity; page_tag is 1 for the left entry
        // and 2 for the right.
        Intent intent = new Intent();
        intent.setClass(getActivity(), VisitorActivity.class);
        boolean isUpdateData = false;
        switch (tag) {
            case R.id.headerLeft:
                // Example: lastUnreadCount 2 and unreadCount 5 give true and move lastUnreadCount
                // to 5, so a second open with no new visitors sends false.
                isUpdateData = unreadCount - lastUnreadCount > 0;
                lastUnreadCount = unreadCount;
                intent.putExtra("page_tag", 1);
                intent.putExtra("is_update_data", isUpdateData);
                onClickAnalysisEvent(TrackingEvents.CLICK_WEILIAO_VISITOR, "");
                break;
            case R.id.headerRight:
                intent.putExtra("page_tag", 2);
                onClickAnalysisEvent(TrackingEvents.CLICK_WEILIAO_CONCERNED_VISITOR, "");
                break;
        }
        startActivity(intent);
    }

    @Override
    public void setUnreadCount(int count) {
        unreadCount = count;
        // Zero hides the badge; any other count, including a negative one, shows it with that
        // number.
        if (count == 0) {
            unreadIconLayout.setVisibility(View.GONE);
        } else {
            unreadIconLayout.setVisibility(View.VISIBLE);
            unreadCountText.setText(String.valueOf(count));
        }

        // When the count falls, the baseline follows it down so that a later rise is still
        // detected. With last 5 and count 3, last becomes 3, and a count of 4 then opens with
        // is_update_data true.
        if (lastUnreadCount > unreadCount) {
            lastUnreadCount = unreadCount;
        }
    }
}
