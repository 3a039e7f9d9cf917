/*
 * Binds message-flow items to rows built from the job_msgflow_item layout. getItemView inflates a
 * row only once and keeps its six child views in a ViewHolder stored as the view's tag. On each
 * call it hides the url-title line, fills in the title and time, and shows or hides the image. The
 * item's data type then picks the type icon and fills the text fields. Items come from the
 * inherited mDataArray, which is untyped here, so each one is cast to JobMsgflowVo.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.ImageLoaderUtils;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.job.model.vo.JobMsgflowVo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

public class JobMsgFlowAdapter extends JobBaseAdapter {
    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated, not on
     * every bind.
     */
    private static class ViewHolder {
        public IMImageView job_iv_msgflow_img;
        public IMImageView job_iv_msgflow_type;
        public IMTextView job_tv_msgflow_text;
        public IMTextView job_tv_msgflow_timestamp;
        public IMTextView job_tv_msgflow_title;
        public IMTextView job_tv_msgflow_url_title_text;
    }

    public JobMsgFlowAdapter(Context mContext) {
        super(mContext);
    }

    public JobMsgFlowAdapter(Context mContext, CustomItemClickListener onclickListener) {
        super(mContext, onclickListener);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayInflater.inflate(R.layout.job_msgflow_item, parent, false);
            holder.job_iv_msgflow_img = (IMImageView) convertView.findViewById(R.id.job_iv_msgflow_img);
            holder.job_iv_msgflow_type = (IMImageView) convertView.findViewById(R.id.job_iv_msgflow_type);
            holder.job_tv_msgflow_text = (IMTextView) convertView.findViewById(R.id.job_tv_msgflow_text);
            holder.job_tv_msgflow_title = (IMTextView) convertView.findViewById(R.id.job_tv_msgflow_title);
            holder.job_tv_msgflow_timestamp = (IMTextView) convertView.findViewById(R.id.job_tv_msgflow_timestamp);
            holder.job_tv_msgflow_url_title_text = (IMTextView) convertView.findViewById(R.id.job_tv_msgflow_url_title_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still show the url-title line from an earlier item, so it is hidden
        // first. Only the resume update/create, assistant and job-modify branches show it again.
        holder.job_tv_msgflow_url_title_text.setVisibility(View.GONE);
        JobMsgflowVo msgFlowVO = (JobMsgflowVo) mDataArray.get(position);
        holder.job_tv_msgflow_title.setText(msgFlowVO.getMsgTitle());
        holder.job_tv_msgflow_timestamp.setText(msgFlowVO.getMsgTime());
        // The image is shown only when the URL is not blank. Otherwise it is hidden, so a recycled
        // row does not keep an earlier item's picture visible.
        if(StringUtils.isNotBlank(msgFlowVO.getMsgImageUrl()) && StringUtils.isNotEmpty(msgFlowVO.getMsgImageUrl())){
            holder.job_iv_msgflow_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(msgFlowVO.getMsgImageUrl(), holder.job_iv_msgflow_img, ImageLoaderUtils.getDefaultOptions());
        }else{
            holder.job_iv_msgflow_img.setVisibility(View.GONE);
        }
        
        // The type decides the icon and which text goes where; the title and time set above stay
        // unless a branch overwrites them.
        switch (msgFlowVO.getMsgFlowDataType()) {
            case TYPE_BANGBANGTEAM:
                holder.job_iv_msgflow_type.setBackgroundResource(R.drawable.consigh_msg);
                holder.job_tv_msgflow_text.setText(msgFlowVO.getMsgTextContent());
                break;
            // System messages and announcements replace the item title with a fixed system title
            // string and show the item's title as the body text instead.
            case TYPE_SYSTEM_MSG:
            case TYPE_ANNOUNCEMENT:
                holder.job_tv_msgflow_title.setText(R.string.job_system_title);
                holder.job_iv_msgflow_type.setBackgroundResource(R.drawable.system_notify);
                holder.job_tv_msgflow_text.setText(msgFlowVO.getMsgTitle());
                break;
            // Resume update and create notices also show the url title below the body; the time is
            // written again with the same value as above.
            case TYPE_MISC_RECU_UPDATE:
            case TYPE_MISC_RECU_CREATE:
                holder.job_tv_msgflow_title.setText(msgFlowVO.getMsgTitle());
                holder.job_tv_msgflow_text.setText(msgFlowVO.getMsgTextContent());
                holder.job_iv_msgflow_type.setBackgroundResource(R.drawable.given_resume);
                holder.job_tv_msgflow_timestamp.setText(msgFlowVO.getMsgTime());
                holder.job_tv_msgflow_url_title_text.setVisibility(View.VISIBLE);
                holder.job_tv_msgflow_url_title_text.setText(msgFlowVO.getMsgUrlTitle());
                break;
            case TYPE_ASSIANTANT:
                holder.job_iv_msgflow_type.setBackgroundResource(R.drawable.given_resume);
                // show the title, the content text and the url title
                holder.job_tv_msgflow_title.setText(msgFlowVO.getMsgTitle());
                holder.job_tv_msgflow_text.setText(msgFlowVO.getMsgTextContent());
                holder.job_tv_msgflow_url_title_text.setVisibility(View.VISIBLE);
                holder.job_tv_msgflow_url_title_text.setText(msgFlowVO.getMsgUrlTitle());
                break;
            // Same icon and text as the assistant case, but the url-title line stays hidden as
            // reset above.
            case TYPE_ASSIANTANT_ERROR:
                holder.job_iv_msgflow_type.setBackgroundResource(R.drawable.given_resume);
                holder.job_tv_msgflow_title.setText(msgFlowVO.getMsgTitle());
                holder.job_tv_msgflow_text.setText(msgFlowVO.getMsgTextContent());

                // show the field of title text and content field
                break;
            // Job-modify notices use the url-title line as a fixed "马上修改" label rather than item
            // data.
            case TYPE_JOB_MODIFY:
                holder.job_tv_msgflow_title.setText(msgFlowVO.getMsgTitle());
                holder.job_tv_msgflow_text.setText(msgFlowVO.getMsgTextContent());
                holder.job_iv_msgflow_type.setBackgroundResource(R.drawable.system_notify);
                holder.job_tv_msgflow_timestamp.setText(msgFlowVO.getMsgTime());
                holder.job_tv_msgflow_url_title_text.setVisibility(View.VISIBLE);
                holder.job_tv_msgflow_url_title_text.setText("马上修改");
                break;
            // Unlisted types keep the title and time set above, but the type icon and body text
            // stay as the recycled row last had them.
            default:
                break;
        }
        return convertView;
    }

}
