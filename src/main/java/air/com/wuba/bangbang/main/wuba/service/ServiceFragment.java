/*
 * Shows a fixed list of service entries built from the parallel icons and titles arrays and opens
 * CustomerActivity when an entry is tapped. initView gives the list its layout manager and
 * initData fills it; no presenter is used.
 */
package air.com.wuba.bangbang.main.wuba.service;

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

    /**
     * initData reads icons and titles by the same index, so titles needs at least as many entries
     * as icons.
     */
    int[] icons = new int[]{
            R.drawable.service_client,
    };
    int[] titles = new int[]{
            R.string.service_client,
    };
    LinearLayoutManager layoutManager;
    ServiceRecyclerAdatper adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.main_page3;
    }


    @Override
    protected BasePresenter createPresenter() {
        // No presenter; nothing here loads remote data.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    protected void initData() {
        ArrayList<ServiceItem> datas = new ArrayList<>();
        // Each item pairs an icon id with its resolved title string; with one entry per array, the
        // list has one row.
        for (int i = 0; i < icons.length; i++) {
            datas.add(new ServiceItem(icons[i], getResources().getString(titles[i])));
        }
        adapter = new ServiceRecyclerAdatper(mContext, datas);
        mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more are turned off because the rows never change.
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
    public void onItemClick(int p) {
        startActivity(new Intent(getActivity(), CustomerActivity.class));
        onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_COSTOMERMANAGE, "");
    }
}
