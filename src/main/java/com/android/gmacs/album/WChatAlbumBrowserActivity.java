package com.android.gmacs.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.view.NetworkImageView;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.msg.data.IMVideoMsg;
import com.common.gmacs.parse.message.Message;

import java.util.ArrayList;
import java.util.List;

/** The pictures and videos of a talk (userId, userSource, albumTitle); a tap opens one full screen. */
public class WChatAlbumBrowserActivity extends BaseActivity {
    /**
     * Holds the fetched picture and video messages in the order returned. It is only changed on
     * the main thread.
     */
    private final List<Message> media = new ArrayList<>();
    private BaseAdapter adapter;
    private String userId;
    private int userSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wchat_activity_album_browser);
    }

    @Override
    protected void initView() {
        GridView grid = (GridView) findViewById(R.id.gv_album);
        grid.setEmptyView(findViewById(R.id.tv_album_empty));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() { return media.size(); }

            @Override
            public Message getItem(int position) { return media.get(position); }

            // Item ids are the messages' local ids, not positions.
            @Override
            public long getItemId(int position) { return media.get(position).mLocalId; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                NetworkImageView v = convertView != null ? (NetworkImageView) convertView
                        : (NetworkImageView) getLayoutInflater().inflate(R.layout.wchat_item_album, parent, false);
                // Any message that is not a picture is taken as a video and shows its thumbnail.
                IMMessage m = media.get(position).getMsgContent();
                v.setDefaultImageResId(R.drawable.gmacs_img_msg_default_left).setErrorImageResId(R.drawable.gmacs_img_msg_default_left)
                        .setImageUrl(m instanceof IMImageMsg ? ((IMImageMsg) m).mUrl : ((IMVideoMsg) m).thumbnailUrl);
                return v;
            }
        };
        grid.setAdapter(adapter);
        // The viewer gets the tapped message's local id, the first message's local id and the
        // count, so it can page through the same media.
        grid.setOnItemClickListener((p, v, position, id) -> startActivity(new Intent(this, GmacsMediaActivity.class)
                .putExtra("launchedFromAlbum", true).putExtra("userId", userId).putExtra("userSource", userSource)
                .putExtra("mediaLocalId", media.get(position).mLocalId).putExtra("beginLocalId", media.get(0).mLocalId)
                .putExtra("mediaCount", media.size())));
    }

    @Override
    protected void initData() {
        userId = getIntent().getStringExtra("userId");
        // userSource is -1 when the intent carries none.
        userSource = getIntent().getIntExtra("userSource", -1);
        ((TextView) findViewById(R.id.tv_album_title)).setText(getIntent().getStringExtra("albumTitle"));
        // Fetches up to 100 picture and video messages of this talk and applies them on the main
        // thread. A non-zero code or a null list leaves the grid showing its empty view.
        MessageManager.getInstance().getMessagesByShowTypeForSingleTalk(userId, userSource, WChatAlbumUtil.FETCHING_TYPE, -1, 100,
                (code, msg, list) -> runOnUiThread(() -> {
                    if (code == 0 && list != null) {
                        media.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }));
    }
}
