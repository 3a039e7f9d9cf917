/*
 * Shows the signed-in user's profile page: name, avatar, a star bar for certification progress,
 * and entries for settings, promotion and certification. initData fills the header from the
 * inherited user, starts the certification manager with the user id and a stored token, and then
 * queries the status so loadCertifyStatus can animate the stars. A later "authentication" event
 * repeats the query without animation. Settings opens for a result, and result code 2000 sends the
 * app to the login screen and ends the host activity.
 */
package air.com.wuba.bangbang.main.ganji.my.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseFragment;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.eventbus.StringPair;
import air.com.wuba.bangbang.main.common.module.settings.activity.MineSettingsActivity;
import air.com.wuba.bangbang.main.ganji.my.presenter.GJMyPresenter;
import air.com.wuba.bangbang.utils.PicassoImageLoader;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortefen.bangbang.uicomponents.starbar.StarBar;
import com.dortefen.certify.CertifyCallback;
import com.dortefen.certify.CertifyItem;
import com.dortefen.certify.CertifyManager;
import com.dortefen.wmda.autobury.WmdaAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的界面
 */
public class GJMyFragment extends BaseFragment {

    @BindView(R.id.iv_mine_icon)
    CircleImageView mIvMineIcon;   //用户头像
    @BindView(R.id.tv_mine_account)
    TextView mTvMineAccount;
    @BindView(R.id.rl_mine_capital)
    RelativeLayout mRlMineCapital; //充币中心
    @BindView(R.id.rl_mine_setting)
    RelativeLayout mRlMineSetting; //设置

    @BindView(R.id.rl_vip)
    RelativeLayout mRlVip;           //开通vip
    @BindView(R.id.rl_mine_extend)
    RelativeLayout mRlMineExtend;
    @BindView(R.id.sb_gj)
    StarBar mSbGj;
    @BindView(R.id.rl_certification)
    RelativeLayout mRlCertification;

    @Override
    protected int getLayoutId() {
        return R.layout.gj_main_page4;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new GJMyPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding fills every @BindView field from the inflated root, and those fields stay null
        // until this has run.
        ButterKnife.bind(this, rootView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initData() {
        mTvMineAccount.setText(user.getmUserName());
        // If the avatar is missing, or ends in ".com/" with nothing after the host, no image is
        // loaded and the view keeps what it shows.
        if (user.getmPic() != null && !user.getmPic().endsWith(".com/"))
            PicassoImageLoader.loadImage(getContext(), user.getmPic(), mIvMineIcon);

        // The stored token and the current uid set up the certification manager before the status
        // query or the certify screen uses it.
        String ss = SharedPrefs.getInstance(getContext()).getString("ganji_token");
        CertifyManager.getInstance().init("YOUR_CERTIFY_APP_ID", String.valueOf(User.getInstance().getmUid()), ss);
        Log.d("certify", "initData:APPID=YOUR_CERTIFY_APP_ID UID=" + User.getInstance().getmUid());

        mRlCertification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Checking isAdded keeps getActivity from being used after the fragment has left
                // its activity.
                if (GJMyFragment.this.isAdded()) {
                    CertifyManager.startCertify(GJMyFragment.this.getActivity(), CertifyItem.LIST, null);
                    onClickAnalysisEvent(TrackingEvents.CLICK_MINE_RENZHENG, "");
                }
            }
        });

        loadCertifyStatus(true);
    }

    /**
     * animate chooses between an animated fill of the star bar on first load and a plain set on
     * later refreshes.
     */
    private void loadCertifyStatus(boolean animate) {
        CertifyManager.getInstance().queryCertifyStatus(this.getContext(), new CertifyCallback() {
            @Override
            public void onSuccess(ArrayList<CertifyItem> arrayList) {
                // Collects the status of four certification items from the enum constants.
                List lis = new ArrayList();
                lis.add(CertifyItem.ZHIMA.getStatus());
                lis.add(CertifyItem.LIST.getStatus());
                lis.add(CertifyItem.LICENSE.getStatus());
                lis.add(CertifyItem.REALNAME.getStatus());
                // Only status 1 counts as done, and 2 or any other value adds nothing. For
                // statuses 1, 2, 1, 0 the count is 2, and the bar gets 2 of 4 stars.
                int count = 0;
                Iterator it = lis.iterator();
                while (it.hasNext()) {
                    switch ((Integer) it.next()) {
                        case 1:
                            count += 1;
                            break;
                        case 2:
                            break;
                    }
                }
                Log.d(TAG, "count=" + count);
                if (animate) {
                    mSbGj.animateStars(count, lis.size());
                } else {
                    mSbGj.setCurrentStar(count);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    @Override
    public void initView() {
        //设置界面
        mRlMineSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                // The activity is launched for a result so onActivityResult can react when
                // settings returns code 2000.
                Intent start = new Intent(getContext(), MineSettingsActivity.class);
                startActivityForResult(start, 0);
                onClickAnalysisEvent(TrackingEvents.CLICK_MINE_SETTING, "");
            }
        });

        //推广
        mRlMineExtend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                openWebView("https://promo.example/api/v1/generalize/view/mobile/home", getString(R.string.my_extend));
                onClickAnalysisEvent(TrackingEvents.CLICK_MINE_TUIGUANG, "");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2000 is handled for any request. It opens the login screen by implicit
        // action and finishes the current activity.
        if (resultCode == 2000) {
            Intent in = new Intent();
            in.setAction("air.com.wuba.bangbang.LOGIN_ACTIVITY");
            startActivity(in);
            getActivity().finish();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(StringPair event) {
        // Only an "authentication" event reloads the star bar, and only while the fragment is
        // attached, since the callback writes to its views.
        if (event.getFirst().equals("authentication") && isAdded()) {
            loadCertifyStatus(false);
        }
    }
}
