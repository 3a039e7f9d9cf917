package air.com.wuba.bangbang.business.proxy;

import air.com.wuba.bangbang.business.activity.BusinessProductWebActivity;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Offers a post's promotion products: start() loads the post's current state, reports it through
 * the state callback and lets the user pick a product; each product opens its page
 * (BusinessProductWebActivity), the essence option goes to its listener.
 */
public class BusinessProductDelegate {

    /** Product types as the pages know them. */
    public static final String CPC = "1", ADVT = "2", TOP = "3", ESSENCE = "essence";
    /**
     * Both URLs take their query parameters from start() and startWebPage().
     */
    static final String STATE_URL = "http://web.appsite.example/business/getstate";
    static final String PAGE_URL = "http://web.appsite.example/business/product";
    private static final String[] TITLES = {"精准推广", "智能推广", "置顶"};

    public interface BusinessProductOptionClickListener {
        void onClick(String optionConst);
    }

    public interface BusVoRequester {
        void onData(BusinessProductDelegateVo vo);
    }

    private final Context mContext;
    private BusinessProductOptionClickListener mEssenceListener;
    private BusVoRequester mStateCallBack;

    /**
     * The context also builds the product dialog, so it has to be one that can show a window, such
     * as an activity.
     */
    public BusinessProductDelegate(Context context) {
        mContext = context;
    }

    public void setEssenceOptionClickListener(BusinessProductOptionClickListener listener) {
        mEssenceListener = listener;
    }

    public void setStateCallBack(BusVoRequester callBack) {
        mStateCallBack = callBack;
    }

    /** Loads the post's state, then offers the products it may run. */
    public void start(final BusinessProductDelegateVo vo) {
        String url = STATE_URL + "?uid=" + User.getInstance().getUid() + "&infoid=" + vo.getPostId();
        new HttpClient().get(url, new HttpResponse() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] data) {
                // Falls back to the caller's vo if the answer cannot be parsed.
                BusinessProductDelegateVo now = vo;
                try {
                    JSONObject bs = new JSONObject(new String(data)).getJSONObject("respData").getJSONObject("bizstate");
                    // A fresh vo keeps only the post id and essence fields of the caller's vo. Its
                    // url, promotionStatus and priorityPush start empty.
                    now = new BusinessProductDelegateVo();
                    now.setPostId(vo.getPostId());
                    now.setCanEssence(vo.isCanEssence());
                    now.setEssenceBtnStr(vo.getEssenceBtnStr());
                    // The server sends ints; any value above 0 counts as true.
                    now.setTop(bs.getInt("istop") > 0);
                    now.setCanTop(bs.getInt("cantop") > 0);
                    now.setAdvt(bs.getInt("isadvt") > 0);
                    now.setCanAdvt(bs.getInt("canadvt") > 0);
                    now.setCpc(bs.getInt("iscpc") > 0);
                    now.setCanCpc(bs.getInt("cancpc") > 0);
                    // The state callback fires only when the whole state parsed, and before the
                    // dialog opens.
                    if (mStateCallBack != null) {
                        mStateCallBack.onData(now);
                    }
                } catch (Exception e) {
                    // Any parse or key error shows the caller's vo unchanged, and no state
                    // callback is made.
                    now = vo;
                }
                show(now);
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] data, Throwable error) {
                // A network failure also shows the dialog, from the caller's vo, with no state
                // callback.
                show(vo);
            }
        });
    }

    private void show(final BusinessProductDelegateVo vo) {
        final List<String> types = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        // A product is offered if it runs or may be bought. Index i gives type i + 1, which
        // matches CPC "1", ADVT "2", TOP "3" and the order of TITLES.
        boolean[] offered = {vo.isCpc() || vo.isCanCpc(), vo.isAdvt() || vo.isCanAdvt(), vo.isTop() || vo.isCanTop()};
        for (int i = 0; i < offered.length; i++) {
            if (offered[i]) {
                types.add(String.valueOf(i + 1));
                names.add(TITLES[i]);
            }
        }
        // Essence is offered when a button text is given or essence may be set. Without a text, a
        // default label is used.
        if (vo.getEssenceBtnStr() != null || vo.isCanEssence()) {
            types.add(ESSENCE);
            names.add(vo.getEssenceBtnStr() != null ? vo.getEssenceBtnStr() : "设置精品");
        }
        // The dialog is shown even when no item is offered.
        new AlertDialog.Builder(mContext).setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // types and names are filled together, so which indexes both the same way.
                String type = types.get(which);
                if (!ESSENCE.equals(type)) {
                    startWebPage(vo, type);
                } else if (mEssenceListener != null) {
                    mEssenceListener.onClick(type);
                }
            }
        }).show();
    }

    public void startWebPage(BusinessProductDelegateVo vo, String type) {
        startWebPage(vo, type, false);
    }

    /** Opens the page of one product ("1" cpc, "2" smart push, "3" top) for the post; manage opens its management view. */
    public void startWebPage(BusinessProductDelegateVo vo, String type, boolean manage) {
        // This overwrites the url of the vo passed in.
        vo.setUrl(PAGE_URL + "?type=" + type + "&infoid=" + vo.getPostId() + "&manage=" + (manage ? 1 : 0));
        Intent intent = new Intent(mContext, BusinessProductWebActivity.class);
        // Maps "1", "2" and "3" to TITLES 0 to 2. The length check keeps "" (indexOf 0) and "12"
        // from matching, so those pages get no title.
        int i = "123".indexOf(type);
        if (type.length() == 1 && i >= 0) {
            intent.putExtra("title", TITLES[i]);
        }
        // The cast picks the Parcelable overload; vo is also Serializable, so without it the call
        // is ambiguous.
        intent.putExtra("vo", (Parcelable) vo);
        mContext.startActivity(intent);
    }
}
