/*
 * Lists second-hand sale categories and opens the chosen category's posting page. `init` sets the
 * header title and a vertical list. It then parses a built-in JSON array of `{key, value}` objects
 * into `postData` and passes it to `SalePostAdapter` with this activity as click listener.
 * `onItemClick` reads the object at the clicked position and sends `value` as `extra_url` and
 * `key` as `extra_title` to `PostWebActivity`. Because the adapter and `onItemClick` use the same
 * `postData`, row order equals array order.
 */
package air.com.wuba.bangbang.main.wuba.main.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.main.wuba.main.adapter.SalePostAdapter;
import air.com.wuba.bangbang.main.wuba.post.recruit.activity.PostWebActivity;
import com.dortefen.bangbang.uicomponents.util.LogUtils;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.dortefen.bangbang.uicomponents.recyclerview.IRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalePostListActivity extends BaseActivity implements SalePostAdapter.SalePostClickListener {
    @BindView(R.id.post_list)
    IRecyclerView postList;
    SalePostAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Each element is a JSONObject with `key`, the category label, and `value`, the page URL. It
     * stays null if parsing in `init` fails, and `onItemClick` checks for that.
     */
    JSONArray postData;

    @Override
    protected int setLayout() {
        return R.layout.acticity_salepost;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getEventOperateType() {
        // No operate type is given for this screen's events.
        return null;
    }

    @Override
    protected void init() {
        mHeadbar.setTitle("二手发布");
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        postList.setLayoutManager(layoutManager);
        postList.setHasFixedSize(true);
        // Pull-to-refresh is turned off because the rows come from the built-in array, not from a
        // server.
        postList.setPullRefreshEnabled(false);
        try {
            // The array literal is parsed again on every `init` call; its 24 entries become the 24
            // rows, in the order written.
            postData = new JSONArray("[{\"key\":\"二手手机\",\"value\":\"http://sale.example/salepost/1/36/s5?PGTID=0d500000-0000-1ee7-4867-ce1984976590&ClickID=3&iszzhrefurl=true\"},{\"key\":\"笔记本\",\"value\":\"http://sale.example/salepost/1/38483/s5?PGTID=0d500000-0000-1e2b-66df-b35ea145f6d7&ClickID=3&iszzhrefurl=true\"},{\"key\":\"平板电脑\",\"value\":\"http://sale.example/salepost/1/38484/s5?PGTID=0d500000-0000-1d19-ade7-a59c4e16e61d&ClickID=3&iszzhrefurl=true\"},{\"key\":\"台式机\",\"value\":\"http://sale.example/salepost/1/35/s5?PGTID=0d500000-0000-1362-342e-fdecbe049144&ClickID=3&iszzhrefurl=true\"},{\"key\":\"数码产品\",\"value\":\"http://sale.example/salepost/1/37/s5?PGTID=0d500000-0000-1678-2d07-31e83b98db88&ClickID=3&iszzhrefurl=true\"},{\"key\":\"二手家电\",\"value\":\"http://sale.example/salepost/1/39/s5?PGTID=0d500000-0000-1722-4601-b0f5cace8d70&ClickID=3&iszzhrefurl=true\"},{\"key\":\"二手家具\",\"value\":\"http://sale.example/salepost/1/508/s5?PGTID=0d500000-0000-1158-a89f-3115e8cc118e&ClickID=3&iszzhrefurl=true\"},{\"key\":\"家居/日用品\",\"value\":\"http://sale.example/salepost/1/40/s5?PGTID=0d500000-0000-1846-0239-0a9d3a8e8dc3&ClickID=3&iszzhrefurl=true\"},{\"key\":\"摩托车\",\"value\":\"http://sale.example/salepost/1/30/s5?PGTID=0d500000-0000-1a40-c0b8-3db70e879f22&ClickID=3&iszzhrefurl=true\"},{\"key\":\"自行车\",\"value\":\"http://sale.example/salepost/1/240/s5?PGTID=0d500000-0000-167b-d20c-8c2bc2c8c78b&ClickID=3&iszzhrefurl=true\"},{\"key\":\"电动车\",\"value\":\"http://sale.example/salepost/1/240/s5?PGTID=0d500000-0000-1ab1-474c-7d12615fdaaa&ClickID=3&iszzhrefurl=true\"},{\"key\":\"服装/箱包\",\"value\":\"http://sale.example/salepost/1/41/s5?PGTID=0d500000-0000-1bc1-5078-1df07d1fa9ee&ClickID=3&iszzhrefurl=true\"},{\"key\":\"母婴/玩具\",\"value\":\"http://sale.example/salepost/1/45/s5?PGTID=0d500000-0000-1004-7181-ccac6ecb9102&ClickID=3&iszzhrefurl=true\"},{\"key\":\"美容/保健\",\"value\":\"http://sale.example/salepost/1/44/s5?PGTID=0d500000-0000-1559-6477-a516244f7b42&ClickID=3&iszzhrefurl=true\"},{\"key\":\"图书/音像\",\"value\":\"http://sale.example/salepost/1/43/s5?PGTID=0d500000-0000-1a5d-ef79-d7c5cc2f58d4&ClickID=3&iszzhrefurl=true\"},{\"key\":\"网游/虚拟\",\"value\":\"http://sale.example/salepost/1/48/s5?PGTID=0d500000-0000-1b97-0dd2-893d4f51603d&ClickID=3\"},{\"key\":\"电影票\",\"value\":\"http://sale.example/salepost/1/250/s5?PGTID=0d500000-0000-1067-2422-ded9f31236be&ClickID=3\"},{\"key\":\"体育赛事\",\"value\":\"http://sale.example/salepost/1/6427/s5?PGTID=0d500000-0000-180a-1bb2-ce4d8d65dd08&ClickID=3\"},{\"key\":\"演出/展览\",\"value\":\"http://sale.example/salepost/1/248/s5?PGTID=0d500000-0000-1956-b3a4-72385c846ffa&ClickID=3\"},{\"key\":\"消费券\",\"value\":\"http://sale.example/salepost/1/254/s5?PGTID=0d500000-0000-1b30-3d7b-d070153b3237&ClickID=3\"},{\"key\":\"健身卡\",\"value\":\"http://sale.example/salepost/1/254/s5?PGTID=0d500000-0000-1420-a607-bb4a4480d027&ClickID=3\"},{\"key\":\"游乐园\",\"value\":\"http://sale.example/salepost/1/249/s5?PGTID=0d500000-0000-1b91-f677-e35527d160a2&ClickID=3\"},{\"key\":\"景点\",\"value\":\"http://sale.example/salepost/1/249/s5?PGTID=0d500000-0000-1f96-b63e-fee478e5a60f&ClickID=3\"},{\"key\":\"其他票务\",\"value\":\"http://sale.example/salepost/1/9198/s5?PGTID=0d500000-0000-1e5f-3f7e-de4eb5bb3081&ClickID=3\"}]");
        } catch (JSONException e) {
            // On a parse failure the error is only logged, `postData` stays null, and the adapter
            // below still receives that null.
            LogUtils.logDebug(TAG, e.getMessage());
        }
        // The adapter gets the same JSONArray instance that `onItemClick` reads, so a clicked
        // position maps directly to `postData.get(position)`.
        adapter = new SalePostAdapter(this, postData);
        adapter.setOnItemClickListener(this);
        postList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position) {
        // With no parsed data, a click does nothing.
        if (postData != null) {
            try {
                // `JSONArray.get` throws JSONException for an index outside the array; the catch
                // below handles it, and no activity is started.
                JSONObject data = (JSONObject) postData.get(position);
                // Opens the page in PostWebActivity, which goes on to the result screen once the
                // post succeeds.
                Intent intent = new Intent();
                // `getString` throws JSONException if the `value` or `key` field is missing, which
                // also skips starting the activity.
                intent.putExtra("extra_url", data.getString("value"));
                intent.putExtra("extra_title", data.getString("key"));
                intent.setClass(this, PostWebActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                // A failure is only printed, and the user stays on this list.
                e.printStackTrace();
            }
        }
    }
}
