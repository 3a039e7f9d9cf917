/*
 * A two-pane picker for recruit categories: the left list holds top-level categories and the right
 * list holds the children of the one tapped. init wires both lists, then asks CategoryPresenter
 * for categories with version "0" when nothing is stored under categoryJson, or with the stored
 * data's version otherwise. The presenter answers through showCategories or onApiError. Tapping a
 * childless parent on the left, or any child on the right, returns its name and id with result
 * code 1002 and finishes. A right-hand pick also stores both indices so the next visit restores
 * that selection.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.frame.bean.FullRecruitCategoryBean;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.wuba.post.recruit.adapter.CateAdapter;
import air.com.wuba.bangbang.main.wuba.post.recruit.contract.CategoryContract;
import air.com.wuba.bangbang.main.wuba.post.recruit.presenter.CategoryPresenter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCategoryActivity extends BaseActivity implements CategoryContract.CategoryView {
    @BindView(R.id.cate_left)
    RecyclerView cateLeft;
    @BindView(R.id.cate_right)
    RecyclerView cateRight;
    /**
     * Both adapters start on the same categories list; the right adapter's data is swapped for a
     * parent's children when that parent is tapped.
     */
    CateAdapter leftAdapter, rightAdapter;
    List<FullRecruitCategoryBean.CategoryBean> categories = new ArrayList<>();
    private FullRecruitCategoryBean categoryBean;
    LinearLayoutManager leftLayoutManager, rightLayoutManager;
    /**
     * leftPosition is the index of the parent whose children fill the right list; the right
     * listener reads children through it, so it must be set before a right-hand tap.
     */
    int leftPosition = 0, rightPosition = 0;

    @Override
    protected BasePresenter createPresenter() {
        return createCategoryPresenter();
    }

    @Override
    protected int setLayout() {
        return R.layout.choice_category;
    }

    @Override
    protected void init() {
        mHeadbar.setTitle("类别选择");
        leftLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        cateLeft.setLayoutManager(leftLayoutManager);
        cateLeft.setHasFixedSize(true);
        leftAdapter = new CateAdapter(mContext, categories);
        cateLeft.setAdapter(leftAdapter);
        //创建布局管理
        rightLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        cateRight.setLayoutManager(rightLayoutManager);
        cateRight.setHasFixedSize(true);

        rightAdapter = new CateAdapter(mContext, categories);
        cateRight.setAdapter(rightAdapter);

        leftAdapter.setOnCategorySelectListener(new CateAdapter.CategorySelectListener() {
            @Override
            public void onCategorySelected(int position) {
                leftPosition = position;
                // A parent with no children is itself the final choice, so it is returned at once
                // without opening the right list.
                if (categories.get(position).getChildren().size() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("cateName", categories.get(position).getName());
                    intent.putExtra("cateId", categories.get(position).getId());
                    setResult(1002, intent);
                    finish();
                } else {
                    rightAdapter.setData(categories.get(position).getChildren());
                    // The right list now holds a different parent's children, so -1 clears any
                    // highlight carried over from the previous list.
                    rightAdapter.setSelectedPosition(-1);
                }
            }
        });
        rightAdapter.setOnCategorySelectListener(new CateAdapter.CategorySelectListener() {
            @Override
            public void onCategorySelected(int position) {

                // These indices are read back in showCategories to reselect and scroll both lists
                // on the next visit.
                SharedPrefs.getInstance(mContext).putInt("cate01", leftPosition);
                SharedPrefs.getInstance(mContext).putInt("cate02", position);
                String name = categories.get(leftPosition).getChildren().get(position).getName();
                int Id = categories.get(leftPosition).getChildren().get(position).getId();
                Intent intent = new Intent();
                intent.putExtra("cateName", name);
                intent.putExtra("cateId", Id);
                setResult(1002, intent);
                finish();
            }
        });

        // An empty string means no category data has been stored, so the request asks with version
        // "0".
        String categoryJson = SharedPrefs.getInstance(mContext).getString("categoryJson", "");
        if (TextUtils.isEmpty(categoryJson)) {
            ((CategoryPresenter) presenter).loadCategories("0");
        } else {
            Gson gson = new Gson();
            categoryBean = gson.fromJson(categoryJson, FullRecruitCategoryBean.class);

            categories = categoryBean.getData();
            ((CategoryPresenter) presenter).loadCategories(String.valueOf(categoryBean.getVersion()));
        }
        // The busy state stays on until showCategories or onApiError clears it.
        setOnBusy(true);
    }

    protected CategoryPresenter createCategoryPresenter() {
        return new CategoryPresenter(this);
    }


    @Override
    protected String getEventOperateType() {
        return null;
    }

    @Override
    public void onApiError(ApiException e) {
        setOnBusy(false);
        // fall back to the cached categories, if there are any
        if (categoryBean != null) {
            // With nothing stored, an error leaves both lists as they are.
            showCategories(categoryBean);
        }
    }

    @Override
    public void showCategories(FullRecruitCategoryBean categoryBeanList) {
        setOnBusy(false);

        // Saved indices refer to the list they were saved against; if the new data is shorter,
        // they fall back to the first category.
        leftPosition = Math.max(0, SharedPrefs.getInstance(mContext).getInt("cate01", 0));
        rightPosition = SharedPrefs.getInstance(mContext).getInt("cate02", 0);

        categories = categoryBeanList.getData();
        // Example: cate01 saved as 5 while the new data has 3 categories, so both indices reset to
        // 0 and the first category opens with its first child highlighted.
        if (leftPosition >= categories.size()) {
            leftPosition = 0;
            rightPosition = 0;
        }
        leftAdapter.setSelectedPosition(leftPosition);
        leftAdapter.setData(categories);
        cateLeft.scrollToPosition(leftPosition);
        rightAdapter.setSelectedPosition(rightPosition);
        // The right list shows the restored parent's children; this needs categories to hold at
        // least one entry.
        rightAdapter.setData(categories.get(leftPosition).getChildren());
        cateRight.scrollToPosition(rightPosition);
    }
}
