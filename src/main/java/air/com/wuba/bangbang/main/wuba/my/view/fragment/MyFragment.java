/*
 * Shows the user's profile page: avatar, name, a VIP badge, a certification star rating and a menu
 * list of features. initView builds the menu rows from three parallel resource arrays. onItemClick
 * routes a title id to the matching screen or web page and logs a tracking event. Certification
 * depends on the order of event-bus events: an initData event initialises CertifyManager, loads
 * the stars with animation and sets isLogin, which the certification click needs. Later
 * authentication events reload the stars without animation.
 */
package air.com.wuba.bangbang.main.wuba.my.view.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseRecyclerAdapter;
import air.com.wuba.bangbang.base.BaseFragment;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.eventbus.StringPair;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.CustomerActivity;
import air.com.wuba.bangbang.main.common.module.settings.activity.MineSettingsActivity;
import air.com.wuba.bangbang.common.view.activity.WebRechargeActivity;
import air.com.wuba.bangbang.main.common.module.settings.presenter.MyFragmentPresenter;
import air.com.wuba.bangbang.main.wuba.my.view.activity.DataCenterActivity;
import air.com.wuba.bangbang.main.wuba.my.view.activity.SchoolActivity;
import air.com.wuba.bangbang.main.wuba.my.view.activity.ServiceWebView;
import air.com.wuba.bangbang.main.wuba.my.view.adapter.MyFragmentAdapter;
import air.com.wuba.bangbang.utils.PicassoImageLoader;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dortefen.bangbang.uicomponents.starbar.StarBar;
import com.dortefen.certify.CertifyCallback;
import com.dortefen.certify.CertifyItem;
import com.dortefen.certify.CertifyManager;
import com.dortefen.wmda.autobury.WmdaAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener {
    MyFragmentAdapter adapter;
    @BindView(R.id.iv_mine_icon)
    CircleImageView mIvMineIcon;
    @BindView(R.id.tv_mine_account)
    TextView mTvMineAccount;
    @BindView(R.id.sb_wb)
    StarBar mSbWb;
    @BindView(R.id.rl_certification)
    RelativeLayout mRlCertification;
    @BindView(R.id.rv_my)
    RecyclerView rv_my;
    @BindView(R.id.im_vip)
    TextView im_vip;
    /**
     * Each row is a map with the keys item_img, item_text and item_new, handed as a list to
     * MyFragmentAdapter.
     */
    private ArrayList<Map> itemList = new ArrayList<>();
    /**
     * Set to true by the initData event; until then, a tap on the certification row does nothing.
     */
    private boolean isLogin = false;

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.main_page4;
    }
    @Override
    protected BasePresenter createPresenter() {
        return new MyFragmentPresenter(this);
    }
    @Override
    protected void initData() {
        // Privilege 1 shows the VIP drawable. Any other value turns the badge into a padded,
        // coloured button with the become-VIP text.
        if(user.getPrivilege() == 1){
           im_vip.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.my_vip));
        }else{
            im_vip.setPadding(5,0,5,0);
            im_vip.setBackgroundColor(getActivity().getResources().getColor(R.color.my_vip_bg));
            im_vip.setText(getText(R.string.become_vip));
        }
        PicassoImageLoader.loadImage(getContext(),user.getmPic(),mIvMineIcon);
        mTvMineAccount.setText(user.getmUserName());
    }

    @OnClick({R.id.rl_certification, R.id.im_vip})
    @Override
    public void onClick(final View v) {
        WmdaAgent.onViewClick(v);
        switch (v.getId()) {
            case R.id.rl_certification:
                // Returns when the fragment is not attached, because getActivity then gives no
                // host for the certification screen.
                if (!isAdded()) {
                    return;
                }
                if(isLogin) {
                    CertifyManager.startCertify(getActivity(), CertifyItem.LIST, null);
                }
                break;
            case R.id.im_vip:
                // Only users whose privilege is not 1 are sent to the VIP page; for a VIP user the
                // tap does nothing.
                if(user.getPrivilege() != 1){
                    openWebView("http://vip.example",getString(R.string.become_vip));
                    onClickAnalysisEvent(TrackingEvents.CLICK_E58);
                }

                break;

            default:
                break;
        }
    }

    private void checkCertification(final boolean animated) {
        // Counts how many of the four certification items report status 1 and shows the count as
        // stars out of four. For example, ZHIMA and LIST at 1 with the others at 2 gives count 2
        // and animateStars(2, 4).
        CertifyCallback callback = new CertifyCallback() {
            @Override
            public void onResult(ArrayList<CertifyItem> list) {
                //设置认证星级和动画
                //获取认证信息
                List<Integer> nums = new ArrayList<>();
                nums.add(CertifyItem.ZHIMA.getStatus());
                nums.add(CertifyItem.LIST.getStatus());
                nums.add(CertifyItem.LICENSE.getStatus());
                nums.add(CertifyItem.REALNAME.getStatus());

                int count = 0;
                for (Integer num : nums) {
                    // Status 1 is the only value counted; 2 and every other value add nothing.
                    switch (num) {
                        case 1:
                            count++;
                            break;
                        case 2:
                        default:
                            break;
                    }
                }
                Log.d(TAG, "count="+count);
                if (animated) {
                    mSbWb.animateStars(count, nums.size());
                } else {
                    mSbWb.setCurrentStar(count);
                }
            }

            @Override
            public void onError(int i, String errnMsg) {

            }
        };
        CertifyManager.getInstance().getCertifyStatus(getContext(), callback);
    }

    @Override
    public void initView() {
        // itemIcons and itemTitles are parallel arrays: index i gives both the icon and the title
        // of one row, so the two must keep the same length and order.
        for (int i = 0; i < itemIcons.length; i++) {
            int roleNum = User.getInstance().getPrivilege();
            // Privilege 0 or 1 keeps every row; any other privilege drops only the my_vip row.
            if (roleNum == 0 || roleNum == 1){

            }else if (itemTitles[i] == R.string.my_vip){
                continue;
            }
            Map map = new HashMap<>();
            map.put("item_img", itemIcons[i]);
            map.put("item_text", itemTitles[i]);
            // A row is marked new when its title id appears in newTagTitles; with that array as
            // shown, only the data-center row is marked.
            map.put("item_new", isNewItem(itemTitles[i]));
            itemList.add(map);
        }
        adapter = new MyFragmentAdapter(getActivity(), itemList);
        adapter.setOnItemClickListener(this);
        rv_my.setAdapter(adapter);
        rv_my.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * Linear search of newTagTitles for the given title id; it returns false when no entry
     * matches.
     */
    private boolean isNewItem(int item){
        boolean isNew = false;
        for (int i=0;i<newTagTitles.length;i++){
            if (item == newTagTitles[i]) {
                isNew = true;
                break;
            }
        }
        return isNew;
    }

    int[] itemIcons = new int[]{
            R.mipmap.capital,
            R.mipmap.vip,
            R.mipmap.school,
            R.drawable.my_data_center,
            R.drawable.my_customer_management,
            R.drawable.my_service,
            R.mipmap.settings
    };

    int[] itemTitles = new int[]{
            R.string.my_recharge,
            R.string.my_vip,
            R.string.my_school,
            R.string.my_data_center,
            R.string.my_customer_management,
            R.string.my_service,
            R.string.my_seetting
    };

    int[] newTagTitles = new int[]{
            R.string.my_data_center
    };

    @Override
    public void onItemClick(int position) {
        // The cases are title string ids from itemTitles, not row indexes, so a row is matched
        // only when the value passed in is its title id; any other value does nothing.
        switch (position) {
            case R.string.my_recharge:
                startActivity(new Intent(getContext(), WebRechargeActivity.class));
                onClickAnalysisEvent(TrackingEvents.CLICK_MINE_MYMONEY);
                break;
            case R.string.my_seetting:
                // Started for a result so that onActivityResult receives the result code of the
                // settings screen.
                startActivityForResult(new Intent(getContext(), MineSettingsActivity.class), 0);
                onClickAnalysisEvent(TrackingEvents.CLICK_MINE_SETTING);
                break;
            case R.string.my_vip:
                onClickAnalysisEvent(TrackingEvents.CLICK_MINE_VIPPRIVILEGE);
                openWebView("https://order.example/ordermobile/app/product/list?productItemCode=890517100607200000&title=招聘&source=m_bangbang_zp&alone=2", getString(R.string.self_help_mall));
                break;
            case R.string.my_school:
                startActivity(new Intent(getContext(), SchoolActivity.class));
                break;
            case R.string.my_customer_management:
                startActivity(new Intent(getActivity(),CustomerActivity.class));
                onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_COSTOMERMANAGE);
                break;
            case R.string.my_service:
                String serviceWeb = "http://service.example/#/entry/business_type=bangbangapp&joinfrom=passport&client_type=app";
                startActivityWithExtras(ServiceWebView.class, serviceWeb, getString(R.string.my_service));
                onClickAnalysisEvent(TrackingEvents.CLICK_CUSTOMSERVICE);
                break;
            case R.string.my_data_center:
                startActivity(new Intent(mContext, DataCenterActivity.class));
                onClickAnalysisEvent(TrackingEvents.CLICK_BB_DATA);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2000 opens the login screen through an intent action and then finishes the
        // host activity; other codes are ignored.
        switch (resultCode) {
            case 2000:
                Intent intent = new Intent();
                intent.setAction("air.com.wuba.bangbang.LOGIN_ACTIVITY");
                startActivity(intent);
                getActivity().finish();
                break;
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(StringPair event) {
        // An authentication event reloads the stars without animation, but only while the fragment
        // is attached.
        if (event.getFirst().equals("authentication")) {
            //设置认证星级
            if (isAdded()) {
                checkCertification(false);
            }
        }
        if("initData".equals(event.getFirst())){
            User user = User.getInstance();

            // CertifyManager is initialised with the user's uid and ppu before the first status
            // check. Setting isLogin afterwards lets later taps on the certification row start the
            // certify flow.
            CertifyManager.getInstance().init("YOUR_CERTIFY_APP_ID", String.valueOf(user.getmUid()), user.getOriginalPpu());
            Log.d("certify","initData:APPID=YOUR_CERTIFY_APP_ID UID="+user.getmUid());
            checkCertification(true);
            isLogin = true;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
