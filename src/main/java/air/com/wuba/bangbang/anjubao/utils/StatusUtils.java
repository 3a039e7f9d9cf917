/*
 * Lookup tables from status code strings to drawable resource ids for three uses: history entries,
 * message list entries and detail status. Here the public static maps are filled only by the
 * private constructor, so they stay empty until getInstance has run once; later calls reuse the
 * instance and do not refill them. A code missing from a map gives null from get. The key sets
 * differ: "11" to "14" occur only in the message map, and "2" and "5" are absent from the history
 * map.
 */
package air.com.wuba.bangbang.anjubao.utils;

import air.com.wuba.bangbang.R;

import java.util.HashMap;

/**
 * 状态和状态图标对应关系的工具类
 */
public class StatusUtils {

	private static StatusUtils sStatusUtils;
	/**
	 * Public and mutable, so callers read them directly and any writes are seen by every user of
	 * the maps.
	 */
	public static HashMap<String, Integer> sHistoryStatusMap = new HashMap<String, Integer>();
	public static HashMap<String, Integer> sMsgStatusMap = new HashMap<String, Integer>();
	public static HashMap<String, Integer> sStatusMap = new HashMap<String, Integer>();

	/**
	 * The three fills write separate maps, so their order does not matter.
	 */
	private StatusUtils() {
		makeHistoryMap();
		makeMsgStatusMap();
		makeStatusMap();
	}

	/**
	 * Call this before reading any map; the fields are not filled otherwise.
	 */
	public static StatusUtils getInstance(){
		if(sStatusUtils == null)
			sStatusUtils = new StatusUtils();
		return sStatusUtils;
	}
	/**
	 * 创建历史记录的状态和图标的Map集合
	 */
	private void makeHistoryMap() {
		//待付款
		sHistoryStatusMap.put("1", R.drawable.anjubao_status_orded);
		//待服务
		sHistoryStatusMap.put("4", R.drawable.anjubao_status_complete_accept_demand);
		//服务中
		sHistoryStatusMap.put("8", R.drawable.anjubao_status_ording);
		//服务失败
		sHistoryStatusMap.put("9", R.drawable.anjubao_status_order_failed);
		//打款中
		sHistoryStatusMap.put("10", R.drawable.anjubao_status_ording);
		//已经完成
		sHistoryStatusMap.put("6", R.drawable.anjubao_status_complete);
		//需求关闭
		sHistoryStatusMap.put("15", R.drawable.anjubao_status_close);
		//待审核
		sHistoryStatusMap.put("16", R.drawable.anjubao_status_wait_check);
		//提交成功
		sHistoryStatusMap.put("17", R.drawable.anjubao_status_complete_sale);
		//暂不卖房
		sHistoryStatusMap.put("18", R.drawable.anjubao_status_close);
		//审核失败
		sHistoryStatusMap.put("19", R.drawable.anjubao_status_check_fail);
		//客服已约看
		sHistoryStatusMap.put("20",R.drawable.ajb_customer_service_visit_status);
	}

	/**
	 * 创建状态的和状态图标的Map对应关系
	 */
	private void makeStatusMap() {
		//待付款   状态关闭
		sStatusMap.put("1", R.drawable.anjubao_detail_status_time);
		//待付款   支付失败
		sStatusMap.put("2", R.drawable.anjubao_detail_status_fail);
		//支付失败
		sStatusMap.put("5", R.drawable.anjubao_detail_status_fail);
		//直接服务失败
		sStatusMap.put("9", R.drawable.anjubao_detail_status_fail);
		//待服务
		sStatusMap.put("4", R.drawable.anjubao_detail_status_wait_see);
		//打款中  服务中
		sStatusMap.put("10", R.drawable.anjubao_detail_status_see);
		//服务中
		sStatusMap.put("8", R.drawable.anjubao_detail_status_see);
		//服务完成
		sStatusMap.put("6", R.drawable.anjubao_detail_status_finish);
		//审核失败
		sStatusMap.put("19", R.drawable.anjubao_detail_status_finish);
		//暂不卖房
		sStatusMap.put("18", R.drawable.ajb_close_demand_icon);
		//需求关闭
		sStatusMap.put("15", R.drawable.ajb_close_demand_icon);
		//待审核
		sStatusMap.put("16",R.drawable.ajb_wait_check_icon);
		//已提交
		sStatusMap.put("17",R.drawable.ajb_finish_demand_icon);
		//客服已约看
		sStatusMap.put("20",R.drawable.ajb_customer_service_visit);
	}

	/**
	 * 创建消息状态的和图标的Map集合
	 */
	private void makeMsgStatusMap() {
		// Codes "8" and "10" have no entry here, unlike the other two maps.
		sMsgStatusMap.put("1", R.drawable.anjubao_detail_list_success);
		sMsgStatusMap.put("11", R.drawable.anjubao_detail_list_rewords);

		sMsgStatusMap.put("4", R.drawable.anjubao_detail_list_inv);

		// Several codes share one icon, as "2", "5" and "9" do here.
		sMsgStatusMap.put("2", R.drawable.anjubao_detail_list_failinv);
		sMsgStatusMap.put("5", R.drawable.anjubao_detail_list_failinv);
		sMsgStatusMap.put("9", R.drawable.anjubao_detail_list_failinv);

		sMsgStatusMap.put("14", R.drawable.anjubao_detail_list_surtime);
		sMsgStatusMap.put("12", R.drawable.anjubao_detail_list_evaluate);
		sMsgStatusMap.put("13", R.drawable.anjubao_detail_list_chat);
		sMsgStatusMap.put("6", R.drawable.anjubao_detail_list_finish);

		// "15" and "18" likewise share one list icon.
		sMsgStatusMap.put("15",R.drawable.ajb_list_close_demand);

		sMsgStatusMap.put("18",R.drawable.ajb_list_close_demand);

		sMsgStatusMap.put("16",R.drawable.ajb_list_wait_check);

		sMsgStatusMap.put("17",R.drawable.ajb_list_success_submit);

		sMsgStatusMap.put("19", R.drawable.ajb_list_check_failed);

		sMsgStatusMap.put("20",R.drawable.ajb_customer_service_visit_msg_status);
	}
}
