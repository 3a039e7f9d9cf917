/*
 * Lets the user pick recent chats and send a post's title and link to each of them. init loads the
 * talk list from RecentTalkManager asynchronously and shows it in mForward with selection on. Each
 * row click flips that row's checked state and copies the adapter's checked talks into checked,
 * which a horizontal list inside show_layout shows. The send button builds one text message, sends
 * it to every checked talk and closes the screen. talks and checked are the very lists the two
 * adapters hold, so they are changed in place and followed by a notify, never replaced.
 */
package air.com.wuba.bangbang.main.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BaseRecyclerAdapter;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.main.common.view.adapter.ShareAdapter;
import air.com.wuba.bangbang.main.common.view.adapter.SharePopAdapter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.RecentTalkManager;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.talk.Talk;
import com.dortefen.bangbang.uicomponents.IMHeadBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a post (the "share_data" bundle: url, title, img, price) to the chosen recent chats: the
 * checked chats show in show_layout, and the head bar's send button sends the post to each.
 */
public class ShareToWchatActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener,
        IMHeadBar.IOnRightBtnClickListener {
    /**
     * init uses both views directly, so they must be set before it runs.
     */
    RecyclerView mForward;
    FrameLayout show_layout;
    private final List<Talk> talks = new ArrayList<>();
    private final List<Talk> checked = new ArrayList<>();
    private ShareAdapter adapter;
    private SharePopAdapter popAdapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_share_to_wchat;
    }

    @Override
    protected void init() {
        mHeadbar.setTitle(getString(R.string.newgen_share_to_wchat));
        mHeadbar.setRightButtonText(R.string.newgen_send);
        mHeadbar.setOnRightBtnClickListener(this);
        adapter = new ShareAdapter(this, talks);
        adapter.setSelectMode(true);
        adapter.setOnItemClickListener(this);
        mForward.setLayoutManager(new LinearLayoutManager(this));
        mForward.setAdapter(adapter);
        RecyclerView chosen = new RecyclerView(this);
        chosen.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        popAdapter = new SharePopAdapter(this, checked);
        chosen.setAdapter(popAdapter);
        show_layout.addView(chosen);
        RecentTalkManager.getInstance().getTalkByMsgTypeAsync(new int[]{Gmacs.TalkType.TALKTYPE_NORMAL.getValue()},
                new RecentTalkManager.GetTalkByMsgTypeCb() {
                    @Override
                    public void done(int errorCode, String errorMsg, final List<Talk> list, int flag) {
                        // The list change and the notify are moved to the UI thread, where the
                        // RecyclerView reads the adapter's list.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null list still causes a refresh, with nothing added.
                                if (list != null) {
                                    talks.addAll(list);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        // Toggles the row, then rebuilds checked from the adapter, so the strip follows the
        // adapter's order and content.
        adapter.setItemChecked(position, !adapter.isItemChecked(position));
        checked.clear();
        checked.addAll(adapter.getCheckedItems());
        popAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRightBtnClick(View view) {
        // With nothing checked, the screen stays open and shows a tip.
        if (checked.isEmpty()) {
            showToast(getString(R.string.common_customer_sendsms_nouser_tip));
            return;
        }
        Bundle data = getIntent().getBundleExtra("share_data");
        // For title T and url U the text is "T\nU". A missing share_data bundle throws here.
        String text = data.getString("title") + "\n" + data.getString("url");
        for (Talk talk : checked) {
            Message.MessageUserInfo receiver = new Message.MessageUserInfo();
            receiver.mUserId = talk.mTalkOtherUserId;
            receiver.mUserSource = talk.mTalkOtherUserSource;
            // Each send uses the talk's own type and the other user's id and source. No callback
            // is passed, so finish runs without waiting for any result.
            MessageManager.getInstance().sendIMMsg(talk.mTalkType, new IMTextMsg(text, null), "", receiver, null, null);
        }
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; this screen calls the chat managers itself.
        return null;
    }

    @Override
    protected String getEventOperateType() {
        return "";
    }
}
