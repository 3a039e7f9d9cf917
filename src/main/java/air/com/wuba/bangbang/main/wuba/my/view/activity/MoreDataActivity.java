/*
 * Shows the labels that can be added to or removed from the data center grid. init parses the JSON
 * passed in the moreList extra into a DataGridBean and hands its label list to AddDataAdapter.
 * Each toggle marks the screen busy, asks MoreDataPresenter to update that label's status and logs
 * a click event. refreshList redraws the whole list and needs init to have built the adapter.
 */
package air.com.wuba.bangbang.main.wuba.my.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.main.wuba.my.bean.DataGridBean;
import air.com.wuba.bangbang.main.wuba.my.presenter.MoreDataPresenter;
import air.com.wuba.bangbang.main.wuba.my.view.adapter.AddDataAdapter;
import air.com.wuba.bangbang.utils.helper.JsonUtils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import java.util.List;

/**
 * 添加数据
 */
public class MoreDataActivity extends BaseActivity {
    @BindView(R.id.rv_data_add)
    RecyclerView mRv;

    /**
     * Assigned only in setupList, so refreshList must not run before init has succeeded.
     */
    private AddDataAdapter moreDataAdapter;
    private List<DataGridBean.LabelInfoListBean> mList;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_more_data;
    }

    @Override
    protected void init() {
        mHeadbar.setTitle("添加数据");
        String moreList = getIntent().getStringExtra("moreList");
        // finish() does not return early, so init returns right after it on the empty extra.
        if (isEmpty(moreList)) {
            Toast.makeText(mContext, "数据加载异常！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        DataGridBean data = JsonUtils.fromJson(moreList, DataGridBean.class);
        mList = data.getLabelInfoList();
        setupList(mList);
    }

    private void setupList(List<DataGridBean.LabelInfoListBean> mList) {
        moreDataAdapter = new AddDataAdapter(this, mList, new AddDataAdapter.OnLabelToggleListener() {
            @Override
            public void onToggle(int position, DataGridBean.LabelInfoListBean listBean) {
                setOnBusy(true);
                ((MoreDataPresenter) presenter).updateItemStatus(position, listBean);
                // Event id built from the label: e.g. id 5 with status 1 gives
                // data_center_5_delete.
                onClickAnalysisEvent(TrackingEvents.clickEvent("data_center_" + listBean.getId()
                        + statusSuffix(listBean.getStatus())));
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(moreDataAdapter);
    }

    private String statusSuffix(int status) {
        // Status 1 maps to _delete; every other value maps to _add.
        return status == 1 ? "_delete" : "_add";
    }

    protected MoreDataPresenter newPresenter() {
        return new MoreDataPresenter(this);
    }

    @Override
    protected String getEventOperateType() {
        return TrackingEvents.PAGE_DATA_ADD;
    }

    public void refreshList() {
        moreDataAdapter.notifyDataSetChanged();
    }
}
