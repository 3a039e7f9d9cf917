/*
 * Shows an action-sheet list of jobs passed in the intent, with an extra "other" entry appended
 * last. Picking a listed job opens the quick-publish page with that job; picking the last entry
 * opens the general publish flow. Every choice closes the selector, and each display and click
 * logs a trace tagged with the user's VIP flag.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActionSheetActivity;
import air.com.wuba.bangbang.job.model.vo.JobMiniRelJobListVo;
import air.com.wuba.bangbang.post.PostProxy;

import android.content.Intent;
import android.os.Bundle;

import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.singlelist.SingleListActionSheet;

import java.util.ArrayList;

/**
 * 发布职位选择页面
 */
public class JobPublishSelectorActivity extends BaseActionSheetActivity {
    
    /**
     * 此activity的intent传入参数的关键字
     */
    public static final String INTENT_KEY = "listData";
    
    private SingleListActionSheet mActionSheet;
    /**
     * Holds the intent's jobs followed by one synthetic entry titled from job_publish_other. The
     * click handler treats the last index as "other", so that entry must stay last.
     */
    private ArrayList<JobMiniRelJobListVo> arrayList = new ArrayList<JobMiniRelJobListVo>();
        
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        @SuppressWarnings("unchecked")
        ArrayList<JobMiniRelJobListVo> data 
            = (ArrayList<JobMiniRelJobListVo>) getIntent().getSerializableExtra(INTENT_KEY);
        
        // A missing extra leaves only the "other" entry, so the list is never empty.
        if(arrayList != null) {
            arrayList.clear();
            if(data != null) {
                arrayList.addAll(data);
            }
            
            JobMiniRelJobListVo vo = new JobMiniRelJobListVo();
            vo.setJobTitle(getResources().getString(R.string.job_publish_other));
            
            arrayList.add(vo);
        }
        
        // Data is loaded only if onCreateActionSheet has already stored the sheet; the sheet shows
        // each item's jobTitle field, as set there.
        if(mActionSheet != null) {
            mActionSheet.loadListData(arrayList);
        }
        User user = User.getInstance();
        Logger.trace("onebatchpublish_jobitem_show_" + Integer.toString(user.isVip()));
    }

    @Override
    protected void onCreateActionSheet(ViewActionSheet actionSheet) {
        mActionSheet = (SingleListActionSheet)actionSheet;
        mActionSheet.setOnActionSheetListener(mSingleOnActionSheetListener);
        mActionSheet.setDisplayField("jobTitle");
    }
    
    @Override
    protected String getDefaultTitleName() {
        return getResources().getString(R.string.job_what_do_you_want);
    }
    
    @Override
    protected ActionSheetType getActionSheetType() {
        return ActionSheetType.SingleList;
    }
    
    private SingleListActionSheet.OnActionSheetListener mSingleOnActionSheetListener = new SingleListActionSheet.OnActionSheetListener() {
        @Override
        public void onItemClick(int position) {
            
            // With n passed jobs the list has n+1 items, and position n is the appended "other"
            // entry.
            if(position == arrayList.size() - 1) {
            	User user = User.getInstance();
            	Logger.trace("onebatchpublish_other_click_" + Integer.toString(user.isVip()));
                //发布其他职位
              new PostProxy(JobPublishSelectorActivity.this).open();
            } else {
            	User user = User.getInstance();
            	Logger.trace("onebatchpublish_job_select_" + Integer.toString(user.isVip()));
                //发布选择的职位
                JobMiniRelJobListVo vo = arrayList.get(position);
                
                Intent in = new Intent(JobPublishSelectorActivity.this, JobJiJianPublishActivity.class);
                Bundle b = new Bundle();
                // The chosen job is passed whole as a Serializable under "itemVO" to the
                // quick-publish page.
                b.putSerializable("itemVO", vo);
                in.putExtras(b);
                
                startActivity(in);
                
            }
            
            // Runs on both branches, so the selector closes whichever page was opened.
            JobPublishSelectorActivity.this.finish();
        }
    };
}
