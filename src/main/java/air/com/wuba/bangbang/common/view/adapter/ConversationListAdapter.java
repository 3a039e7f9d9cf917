package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.orm.Conversation;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.FootprintImgRandomUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.swipe.SwipeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable conversation list; type 1 conversations draw a text avatar from the name, and other
 * types use a fixed icon.
 */
public class ConversationListAdapter extends SwipeAdapter {
    private List<Conversation> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Declared as a cap on type 1 conversations, but getSubList takes its limit from the caller.
     */
    private final int TYPE_MESSAGE_MAX_COUNT = 30;

    public ConversationListAdapter(List<Conversation> list, Context context) {
        this.mList = list;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    // 类型为1的会话最多保留num条，其余类型全部保留
    public List<Conversation> getSubList(List<Conversation> list, int num) {
        List<Conversation> result = new ArrayList<Conversation>();
        int count = 0;
        for (Conversation conversation : list) {
            if (conversation.getType() == 1) {
                count++;
                if (count <= num) {
                    result.add(conversation);
                }
            } else {
                result.add(conversation);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationHolder holder;
        // 第一次调用getView方法时，convertView肯定null
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.common_conversation_list_item, null);
            holder = new ConversationHolder();
            holder.mIconIv = (IMTextView) convertView.findViewById(R.id.common_conversation_list_icon);
            holder.mUnreadTv = (TextView) convertView.findViewById(R.id.common_conversation_list_unread);
            holder.unreadGroup = (IMRelativeLayout) convertView
                    .findViewById(R.id.common_conversation_list_unread_group);
            holder.mNicknameTv = (TextView) convertView.findViewById(R.id.common_conversation_list_nickname);
            holder.mContentTv = (TextView) convertView.findViewById(R.id.common_conversation_list_content);
            holder.mTimeTv = (TextView) convertView.findViewById(R.id.common_conversation_list_time);
            convertView.setTag(holder);
        } else {
            holder = (ConversationHolder) convertView.getTag();
        }

        Conversation item = mList.get(position);

        switch (item.getType()) {
            case 1:
                if (item.getReserve1() != null) {
                    // reserve1 holds the state suffix appended to the title; only the exact text
                    // "(在线)" counts as online.
                    holder.mNicknameTv.setText(item.getTitle() + item.getReserve1());
                } else {
                    holder.mNicknameTv.setText(item.getTitle());
                }
                if (item.getReserve1() != null && item.getReserve1().equals("(在线)")) {
                    setLogo(holder, item, true);
                } else {
                    setLogo(holder, item, false);
                }
                break;
            case 2:
                holder.mNicknameTv.setText(item.getTitle());
                holder.mIconIv.setBackgroundResource(R.drawable.convertion_client_recommend);
                break;
            case 3:
                holder.mNicknameTv.setText(item.getTitle());
                holder.mIconIv.setBackgroundResource(R.drawable.job_system);
                break;
            case 4:
                holder.mNicknameTv.setText(item.getTitle());
                holder.mIconIv.setBackgroundResource(R.drawable.shenghuo_footprints);
                break;
            case 5:
                holder.mNicknameTv.setText(item.getTitle());
                holder.mIconIv.setBackgroundResource(R.drawable.job_userrecommend);
                break;
            case 6:
                holder.mNicknameTv.setText(item.getTitle());
                holder.mIconIv.setBackgroundResource(R.drawable.convertion_recommend);
                break;
            case 7:
            	 holder.mNicknameTv.setText(item.getTitle());
                 holder.mIconIv.setBackgroundResource(R.drawable.convertion_anjubao_icon);
            	break;
            default:
                holder.mNicknameTv.setText(item.getTitle());
                holder.mIconIv.setBackgroundResource(R.drawable.convertion_client_recommend);
                break;
        }

        // 设置未读消息的提示气泡
        if (item.getUnread() == null || item.getUnread() > 0) {
            holder.mUnreadTv.setText(String.valueOf(item.getUnread()));
            if (item.getUnread() != null && item.getUnread() > 99) {
                holder.mUnreadTv.setText("99+");
            }
            holder.unreadGroup.setVisibility(View.VISIBLE);
        } else {
            holder.unreadGroup.setVisibility(View.GONE);
        }

        holder.mContentTv.setText(item.getContent());
        // A time of 0 or less clears the field so a recycled row keeps no old time.
        if (item.getTime() > 0) {
            holder.mTimeTv.setText(DateUtil.formatConversationDate(item.getTime()));
        } else {
            holder.mTimeTv.setText("");
        }

        return convertView;
    }

    public List getData() {
        return mList;
    }

    private class ConversationHolder {
        private TextView mIconIv;
        private TextView mUnreadTv;
        private IMRelativeLayout unreadGroup;
        private TextView mNicknameTv;
        private TextView mContentTv;
        private TextView mTimeTv;
    }

    /**
     * Types 1, 5 and 6 share view type 1 and every other type uses 0; the values must stay below
     * getViewTypeCount.
     */
    public int getItemViewType(int position) {
        Conversation data = mList.get(position);
        return (data.getType() == 1
                || data.getType() == 6
                || data.getType() == 5) ? 1 : 0;
    }

    public int getViewTypeCount() {
        // returns total type of rows
        return 2;
    }

    /**
     * Picks the avatar text: the last two characters if the name contains "访客", otherwise the
     * first character, or the first two when the first is not Chinese and the name is longer than
     * two characters. For "Tom" this gives "To"; for "访客12" it gives "12".
     */
    private void setLogo(ConversationHolder holder, Conversation item, boolean isOnline) {
        String nickName = item.getTitle();
        String showname = "";
        String tempName = "";
        showname = nickName;
        if (StringUtils.isNullOrEmpty(showname)) {
            tempName = "";
        } else {
            if (showname.contains("访客") && showname.length() > 1) {
                tempName = showname.substring(showname.length() - 2, showname.length());
            } else {
                tempName = showname.substring(0, 1);
                if (!FootprintImgRandomUtil.isChinese(tempName) && showname.length() > 2) {
                    tempName = showname.substring(0, 2);
                }
            }
        }
        holder.mIconIv.setBackgroundDrawable(FootprintImgRandomUtil.getBgDrawable(mContext, tempName, isOnline));
        if (isOnline) {
            // Online avatars take a colour derived from the text, and offline ones use the default
            // label colour.
            holder.mIconIv.setTextColor(FootprintImgRandomUtil.getTextColor(mContext, tempName));
        } else {
            holder.mIconIv.setTextColor(mContext.getResources().getColor(R.color.DEFAULT_LBLCOLOR));
        }
        holder.mIconIv.setText(tempName);
    }
}
