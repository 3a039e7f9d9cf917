/*
 * Shows a fixed list of service entries and opens customer management when one is tapped. The
 * parallel `icons` and `titles` arrays are zipped into `ServiceItem` objects in `initData`, which
 * hands them to `ServiceRecyclerAdatper` and registers this fragment as its click listener.
 * `initView` gives the list its layout manager. Each tap starts `CustomerActivity` and records a
 * tracking event.
 */
package air.com.wuba.bangbang.main.ganji.service;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseFragment;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.CustomerActivity;
import air.com.wuba.bangbang.main.common.module.customermanagement.adapter.ServiceRecyclerAdatper;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ServiceItem;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dortefen.bangbang.uicomponents.recyclerview.IRecyclerView;

import java.util.ArrayList;

public class ServiceFragment extends BaseFragment implements ServiceRecyclerAdatper.OnItemClickListener {
    @BindView(R.id.service_list)
    IRecyclerView mRecyclerView;
    ServiceRecyclerAdatper adapter;
    LinearLayoutManager layoutManager;
    /**
     * `icons` and `titles` are read by the same index in `initData`, so `titles` needs at least as
     * many entries as `icons`, or the loop throws ArrayIndexOutOfBoundsException. With one entry
     * each, the list has exactly one row.
     */
    int[] icons = {R.drawable.service_client};
    int[] titles = {R.string.service_client};

    @Override
    protected int getLayoutId() {
        return R.layout.main_page3;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is supplied for this fragment.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initData() {
        ArrayList<ServiceItem> datas = new ArrayList<ServiceItem>();
        // The loop bound comes from `icons` alone, so its length sets the row count.
        for (int i = 0; i < icons.length; i++) {
            datas.add(new ServiceItem(icons[i], getResources().getString(titles[i])));
        }
        adapter = new ServiceRecyclerAdatper(mContext, datas);
        mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more are both switched off because the rows come from the fixed
        // arrays and never change.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initView() {
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void onItemClick(int position) {
        // The position is not read: any row opens `CustomerActivity`, which fits a list of one
        // row.
        startActivity(new Intent(getActivity(), CustomerActivity.class));
        onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_COSTOMERMANAGE, "");
    }
}
