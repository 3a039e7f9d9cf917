/*
 * Lists the user's authentication items fetched from the server and starts certification for any
 * item not yet certified. onCreate builds the adapter and initialises the shared image loader,
 * onViewCreated binds that adapter to the list, and onResume sets the title and posts a list
 * request when none is pending. The request's callback replaces the adapter's items and refreshes
 * the list. The request field doubles as an in-flight marker: it is cleared when a response
 * arrives, and cancelled and cleared in onDestroyView. Tapping an item with status 1 does nothing;
 * any other item starts certification and records a tracking event.
 */
package com.dortefen.certify.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.certify.CertifyManager;
import com.dortefen.certify.CertifyTracker;
import com.dortefen.certify.R;
import com.dortefen.certify.model.AuthItem;
import com.dortefen.certify.model.AuthListResponse;
import com.dortefen.certify.model.ListResponse;
import com.alibaba.fastjson.TypeReference;
import com.dortefen.certify.thrid.http.HttpRequest;
import com.dortefen.certify.thrid.http.HttpRequest.RequestBuilder;
import com.dortefen.certify.thrid.http.HttpRequest.ResponseError;
import com.dortefen.certify.thrid.http.handler.LoadingCallback;
import com.dortefen.certify.thrid.http.handler.ResponseParser;
import com.dortefen.certify.util.ImageLoader;
import com.dortefen.certify.widget.CertifyTextView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

import okhttp3.HttpUrl;

public class AuthListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Pending list request; while it is non-null, onResume starts no new one. It is set back to
     * null in the response callback and in onDestroyView.
     */
    private HttpRequest request;

    /**
     * Created in onCreate rather than with the view, so fetched items survive onDestroyView and
     * the empty check in onResume still sees them.
     */
    private AuthListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new AuthListAdapter(getActivity());
        // Initialised once per fragment instance; onDestroy resets the same loader.
        ImageLoader.getInstance().init(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载布局控件
        return inflater.inflate(R.layout.certify_fragment_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().reset();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancel the pending fetch when the view goes away, and clear the field so the next
        // onResume issues a fresh request.
        if (request != null) {
            request.cancel();
        }
        request = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent,view,position,id);   //自动埋点插桩方法，勿动
        //点击事件触发
        AuthItem authInfo = adapter.getItemAt(position);
        // Status 1 is the row drawn as certified with no arrow, so taps on it start nothing.
        if (authInfo.getStatus() != 1) {
            // An item without a certify item starts certification from its URL; otherwise the
            // certify item itself is passed. Both paths forward this fragment's arguments.
            if (authInfo.getCertifyItem() == null) {
                CertifyManager.startCertify(this, "", authInfo.getUrl(), getArguments());
            } else {
                CertifyManager.startCertify(this, authInfo.getCertifyItem(), getArguments());
            }
            // The item's auth type is the event category, so each kind of authentication is
            // tracked separately.
            CertifyTracker.getInstance().onEvent(authInfo.getAuthType(), "button", "goauth");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取暂定title
        if (getActivity().getIntent().getStringExtra("title") == null) {
            getActivity().setTitle("我的认证");
        } else {
            getActivity().setTitle(getActivity().getIntent().getStringExtra("title"));
        }

        // Because this runs on every resume, the list is reloaded each time the user comes back,
        // for example after finishing a certification started from a tap.
        if (request == null) {
            // The "time" parameter carries the current milliseconds, so every request differs. The
            // parser that produces the typed ListResponse is added before the callback that casts
            // its first item.
            RequestBuilder builder = new RequestBuilder(getContext())
                    .url(HttpUrl.parse("https://authcenter.example/authcenter/authlist"))
                    .addParam("time", String.valueOf(System.currentTimeMillis()))
                    .post()
                    .addHandler(new ResponseParser(new TypeReference<ListResponse<AuthListResponse>>() {}));
            // The loading indicator appears only on the first load. Refreshes over an already
            // filled list run without it.
            if (adapter.items.isEmpty()) {
                builder.addHandler(new LoadingCallback(getContext()));
            }
            builder.addHandler(new RequestCallback(getContext()) {
                @Override
                protected void onSuccess(ListResponse<?> result) {
                    // Clearing first means a response without a first item leaves an empty list
                    // rather than stale rows.
                    adapter.items.clear();
                    // Only the first item of the response is read; its auth list becomes the whole
                    // adapter content.
                    AuthListResponse response = (AuthListResponse) result.getItem(0);
                    if (response != null) {
                        adapter.items.addAll(response.getAuthList());
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onResponse(HttpRequest httpRequest, ResponseError responseError) {
                    // After the parent's handling, clearing the field lets the next onResume fetch
                    // again.
                    super.onResponse(httpRequest, responseError);
                    request = null;
                }
            });
            // Stored before execute so that a resume arriving before the response sees a pending
            // request.
            request = builder.build();
            request.execute(CertifyManager.getInstance().getExecutor());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //绑定切换ListView的Adapter
        ListView lsvCertify = view.findViewById(R.id.lsv_certify);
        // The adapter outlives the view, so a recreated list shows the previously loaded items at
        // once.
        lsvCertify.setAdapter(adapter);
        lsvCertify.setOnItemClickListener(this);
    }

    /**
     * Backing adapter for the list. The fragment writes items directly and then calls
     * notifyDataSetChanged; rows are recycled through a ViewHolder kept in each view's tag.
     */
    private static class AuthListAdapter extends BaseAdapter {

        private ArrayList<AuthItem> items = new ArrayList<>();//储存item的集合

        /**
         * Activity context passed in from onCreate, used only to inflate rows.
         */
        private Context context;

        private AuthListAdapter(Context context) {
            this.context = context;
        }

        private void loadImage(ImageView imageView, String url) {
            ImageLoader.getInstance().load(imageView, url);
        }

        public AuthItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the ID, so IDs are not stable across a refresh that reorders
            // items.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A row is inflated and given a holder only when no recycled view is offered; a reused
            // row brings its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.certify_item_state, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AuthItem authInfo = getItemAt(position);
            holder.titleView.setText(authInfo.getName());
            loadImage(holder.imageView, authInfo.getImage());
            // Every branch sets text, colour, background and arrow visibility, so a recycled row
            // from another status is fully overwritten. 1 shows "certified" in grey, 3 shows "not
            // passed" in orange with the arrow, 4 shows "under review" in dark grey, and any other
            // value shows "go certify" in white.
            switch (authInfo.getStatus()) {
                case 1:
                    holder.statusView.setText("已认证");
                    holder.statusView.setTextColor(Color.parseColor("#9f9f9f"));
                    // A ColorDrawable with colour 0 is fully transparent, which removes the button
                    // look used by the default branch.
                    holder.statusView.setBackgroundDrawable(new ColorDrawable(0));
                    holder.arrowView.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.statusView.setText("未通过");
                    holder.statusView.setTextColor(Color.parseColor("#ff7024"));
                    holder.statusView.setBackgroundDrawable(new ColorDrawable(0));
                    holder.arrowView.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    holder.statusView.setText("审核中");
                    holder.statusView.setTextColor(Color.parseColor("#333333"));
                    holder.statusView.setBackgroundDrawable(new ColorDrawable(0));
                    holder.arrowView.setVisibility(View.GONE);
                    break;
                default:
                    holder.statusView.setText("去认证");
                    holder.statusView.setTextColor(Color.WHITE);
                    // Only this branch restores the view's own background, undoing the transparent
                    // one a recycled row may carry.
                    holder.statusView.resetBackground();
                    holder.arrowView.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }

        /**
         * Caches a row's title, status, image and arrow views so getView avoids repeated lookups.
         */
        private static class ViewHolder {
            TextView titleView;
            CertifyTextView statusView;
            ImageView imageView;
            ImageView arrowView;

            ViewHolder(View view) {
                titleView = view.findViewById(R.id.certify_title);
                statusView = view.findViewById(R.id.certify_status);
                imageView = view.findViewById(R.id.certify_img);
                arrowView = view.findViewById(R.id.certify_arrow);
            }
        }

    }
}
