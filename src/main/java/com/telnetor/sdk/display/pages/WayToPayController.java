/*
 * Manages the pay-way list behind a ListView. loadWays decrypts a string resource and parses it
 * twice: payWays holds the full set and displayWays holds the set currently drawn, and they start
 * out as separate lists. collapseWays trims displayWays to its first way plus a "more" marker.
 * Tapping that marker makes displayWays refer to payWays, so from then on both fields name one
 * list. Removals, balance and label updates are applied to both lists, while the WayToPayAdapter
 * keeps the selection and availability. refreshWays or an adapter notify call is needed before the
 * list is redrawn.
 */
package com.telnetor.sdk.display.pages;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.telnetor.sdk.CallbackHelper;
import com.telnetor.sdk.R;
import com.telnetor.sdk.order.WayToPayModel;
import com.telnetor.sdk.util.NetworkUtil;
import com.telnetor.sdk.util.TripleDesCipher;
import com.telnetor.sdk.waytopay.WayToPayAdapter;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WayToPayController implements AdapterView.OnItemClickListener {
  private List<WayToPayModel> payWays;
  private List<WayToPayModel> displayWays;
  private WayToPayAdapter adapter;
  /**
   * Null until setListView is called; refreshWays passes it to NetworkUtil.fitListViewHeight.
   */
  private ListView listView;

  public WayToPayController(Context context) {
    loadWays(context);
  }

  /*
   * 加在有效的支付方式
   */
  @SuppressWarnings("unchecked")
  private void loadWays(Context context) {
    // If decryption or parsing throws, the exception is only printed. payWays, displayWays and
    // adapter then stay null, and later calls that use them throw NullPointerException.
    String waysJson = context.getString(R.string.sdk_way);

    try {
      waysJson = TripleDesCipher.decrypt3Des(waysJson);
      // Parsing twice gives two independent lists, so trimming displayWays leaves payWays
      // complete.
      payWays = JSON.parseArray(waysJson, WayToPayModel.class);
      displayWays = JSON.parseArray(waysJson, WayToPayModel.class);
      adapter = new WayToPayAdapter(context);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void collapseWays() {
    // For example, [wechat, alipay, cash] becomes [wechat, more], and a list with one way is left
    // as it is. Removing from the end keeps the earlier indices stable. If the "more" entry was
    // already tapped, displayWays is payWays, so the full list is trimmed too.
    if (displayWays.size() > 1) {
      for (int i = displayWays.size() - 1; i >= 1; i--) {
        displayWays.remove(i);
      }
      WayToPayModel updateMore = new WayToPayModel();
      updateMore.isMore = true;
      displayWays.add(updateMore);
    }
  }

  public void setListView(ListView list) {
    listView = list;

    if (listView != null) {
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(this);
    }
  }

  /**
   * Only the "cash" entry of each list is changed. An empty or "--" amount disables cash and shows
   * "--" in its tag. A zero amount (such as "0.00"), or having no selection in the adapter, also
   * disables it, and otherwise it is enabled. The selection is read once, before any change is
   * made. A non-numeric amount makes parseDouble throw.
   */
  public void setBalance(String amount) {

    String lastPay = adapter.getSelectedPayId();

    for (WayToPayModel model : payWays) {
      if (!TextUtils.equals(model.payId, "cash")) {
        continue;
      }

      if (TextUtils.isEmpty(amount) || TextUtils.equals(amount, "--")) {
        adapter.setPayAvailable(model.payId, false);
        model.tag = "(可用余额：--元)";
      } else {
        if (Double.parseDouble(amount) == 0) {
          adapter.setPayAvailable(model.payId, false);
        } else {
          if (TextUtils.isEmpty(lastPay)) {
            adapter.setPayAvailable(model.payId, false);
          } else {
            adapter.setPayAvailable(model.payId, true);
          }
        }

        model.tag = "(可用余额：" + amount + "元)";
      }
      break;
    }

    for (WayToPayModel model : displayWays) {
      if (!TextUtils.equals(model.payId, "cash")) {
        continue;
      }

      if (TextUtils.isEmpty(amount) || TextUtils.equals(amount, "--")) {
        adapter.setPayAvailable(model.payId, false);
        model.tag = "(可用余额：--元)";
      } else {
        if (Double.parseDouble(amount) == 0 || TextUtils.isEmpty(lastPay)) {
          adapter.setPayAvailable(model.payId, false);
        } else {
          adapter.setPayAvailable(model.payId, true);
        }

        model.tag = "(可用余额：" + amount + "元)";
      }
      break;
    }

    adapter.setPayModels(displayWays);
    adapter.notifyDataSetChanged();

  }

  public void setWayEnabled(String payId, boolean enabled) {
    adapter.setPayAvailable(payId, enabled);
    adapter.notifyDataSetInvalidated();
  }

  /**
   * Only the wechat, alipay and cash keys are acted on. Each is removed from both lists when
   * mapped to false; other keys and true values are ignored. A null value throws when it is
   * unboxed.
   */
  public void removeDisabledWays(HashMap<String, Boolean> enableMap) {

    if (enableMap != null && enableMap.size() > 0) {
      for (Map.Entry<String, Boolean> entry : enableMap.entrySet()) {
        String key = entry.getKey();
        if (TextUtils.equals("wechat", key)) {
          if (!entry.getValue()) {
            removeWay(payWays, key);
            removeWay(displayWays, key);
          }
        } else if (TextUtils.equals("alipay", key)) {
          if (!entry.getValue()) {
            removeWay(payWays, key);
            removeWay(displayWays, key);
          }

        } else if (TextUtils.equals("cash", key)) {
          if (!entry.getValue()) {
            removeWay(payWays, key);
            removeWay(displayWays, key);
          }
        }
      }
    }
  }

  private static void removeWay(List<WayToPayModel> ways, String payId) {
    // The loop runs backwards, so a removal does not skip the element that shifts into the freed
    // index, and every entry with a matching payId is removed.
    for (int i = ways.size() - 1; i >= 0; i--) {
      if (TextUtils.equals(ways.get(i).payId, payId)) {
        ways.remove(i);
      }
    }
  }

  public void setWaysEnabled(boolean enabled, String... payIds) {
    // A null array does nothing, not even a redraw.
    if (payIds != null) {
      for (String payId : payIds) {
        adapter.setPayAvailable(payId, enabled);
      }
      adapter.notifyDataSetInvalidated();
    }
  }

  public String getLastSelectedWay() {
    return adapter.getDefaultPayId();
  }

  public void setWayLabel(String name) {
    for (WayToPayModel model : payWays) {
      if (TextUtils.equals(model.payId, "cash")) {
        model.name = name;
        break;
      }
    }

    for (WayToPayModel model : displayWays) {
      if (TextUtils.equals(model.payId, "cash")) {
        model.name = name;
        break;
      }
    }

    adapter.setPayModels(displayWays);
    adapter.notifyDataSetChanged();
  }

  /**
   * With two or more displayed ways, including a collapsed list of one way plus "more", the first
   * way's payId is returned. Otherwise, including when the list is null, the adapter's default is
   * used.
   */
  public String getDefaultWay() {

    if (displayWays != null) {
      if (displayWays.size() > 1) {
        return displayWays.get(0).payId;
      } else {
        return adapter.getDefaultPayId();
      }

    }

    return adapter.getDefaultPayId();
  }

  public void selectPay(String payId) {
    adapter.selectPayId(payId);
    adapter.notifyDataSetInvalidated();
  }

  /**
   * Unlike selectPay, this does not notify the adapter, so the list is not redrawn until another
   * refresh happens.
   */
  public void setSelectedWay(String payId) {
    adapter.selectPayId(payId);
  }

  public WayToPayModel getSelectedWay() {
    return adapter.getSelectedModel();
  }

  public void refreshWays() {
    adapter.setPayModels(displayWays);
    adapter.notifyDataSetChanged();

    NetworkUtil.fitListViewHeight(listView);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
    WmdaAgent.onItemClick(parent, view, index, id);
    // index is a position in displayWays, so the adapter's models must stay in step with that
    // list.
    WayToPayModel model = displayWays.get(index);

    if (model.isMore) {
      // The "more" entry expands the list to all pay ways
      displayWays = payWays;
      adapter.setPayModels(displayWays);
      adapter.notifyDataSetChanged();
      NetworkUtil.fitListViewHeight(listView);
    } else {
      // A tap selects a way only when the adapter already has a selection and the tapped way is
      // available. With no current selection, taps on real ways are ignored.
      if (!TextUtils.isEmpty(adapter.getSelectedPayId())) {
        if (adapter.isPayAvailable(model.payId)) {

          CallbackHelper.reportPayTypeView(model.id, CallbackHelper.getCurrentPage());
          adapter.selectPayId(model.payId);
          adapter.notifyDataSetInvalidated();
        }
      }
    }

  }

  /**
   * Same as selectPay, including the redraw.
   */
  public void refreshWayState(String payId) {
    selectPay(payId);
  }
}
