package air.com.wuba.bangbang.main.common.module.wchat.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.module.wchat.common.ChatFastReply;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dortefen.bangbang.uicomponents.swipe.SwipeBaseAdapter;

import java.util.List;

/**
 * The quick replies: read-only text in view mode; in edit mode each saved reply can be edited and
 * deleted, and the blank last row can be added as a new reply.
 */
public class FastReplyAdapter extends SwipeBaseAdapter {

    public interface FastReplyListener {
        void onDeleteReply(int position);

        void onAddReply(int position);
    }

    private final Context context;
    private final List<ChatFastReply> replies;
    private final FastReplyListener listener;
    private boolean editable;

    public FastReplyAdapter(Context context, List<ChatFastReply> replies, FastReplyListener listener) {
        this.context = context;
        this.replies = replies;
        this.listener = listener;
    }

    /**
     * Rebuilds every row, since each row's enabled state and button follow the mode.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count includes the blank row, so it is one more than the saved replies.
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row each time, so no text watcher of a recycled row writes into another reply.
        View view = LayoutInflater.from(context).inflate(R.layout.fast_reply_item, parent, false);
        final ChatFastReply reply = replies.get(position);
        // A reply without an id is the blank row, not yet saved.
        final boolean blank = reply.getId() == null;
        EditText text = (EditText) view.findViewById(R.id.fast_reply_text);
        // Filled before the watcher is added, so filling the row does not write back into the
        // reply.
        text.setText(reply.getContent());
        text.setEnabled(editable && !blank);
        // A disabled text that is clickable still takes the row's touches: in view mode the list
        // gets them, so that a swipe opens the row's menu.
        text.setClickable(editable);
        text.setLongClickable(editable);
        text.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Every keystroke goes into the shared reply object, so edits live in the list
                // before any save.
                reply.setContent(s.toString());
            }
        });
        Button action = (Button) view.findViewById(R.id.fast_reply_action);
        // In view mode the button is gone, so no add or delete can be reached.
        action.setVisibility(editable ? View.VISIBLE : View.GONE);
        // The blank row offers adding; a saved reply offers deleting.
        action.setText(blank ? R.string.newgen_add : R.string.newgen_delete);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter never changes the list itself; the listener does and then refreshes.
                if (blank) {
                    listener.onAddReply(position);
                } else {
                    listener.onDeleteReply(position);
                }
            }
        });
        return view;
    }
}
