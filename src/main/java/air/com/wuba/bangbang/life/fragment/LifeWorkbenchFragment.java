/*
 * Shows a pull-to-refresh list that merges orders awaiting action with the latest comments and
 * conversations, and lets the user act on each row. onCreate asks LifeOrdersProxy for the first
 * page of orders. The results come back through onResponse, which dispatches on the action string:
 * an order result stores the orders, requests comments and conversations, and redraws the list.
 * Each redraw rebuilds combinedList as the orders followed by the comment and conversation items.
 * Confirming an order remembers the pressed button so the accept response can remove that order
 * and fly an icon from its row. Conversations can be deleted by long press or swipe, which clears
 * unread, deletes local data and reloads.
 */
package air.com.wuba.bangbang.life.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.imservice.ConversationService;
import air.com.wuba.bangbang.common.model.orm.Conversation;
import air.com.wuba.bangbang.common.proxy.LeaveMessageProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BangbangTuanduiActivity;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.common.view.activity.FootprintActivity;
import air.com.wuba.bangbang.common.view.activity.LeaveMessageActivity;
import air.com.wuba.bangbang.common.view.activity.SystemMessageActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.life.activity.LifeCommentActivity;
import air.com.wuba.bangbang.life.activity.LifeMyOrderDetailActivity;
import air.com.wuba.bangbang.life.activity.LifeMyOrdersActivity;
import air.com.wuba.bangbang.life.adapter.LifeWorkbenchAdapter;
import air.com.wuba.bangbang.life.model.vo.LifeCommentVO;
import air.com.wuba.bangbang.life.model.vo.LifeOrderVO;
import air.com.wuba.bangbang.life.proxy.LifeOrdersProxy;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenu;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuCreator;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuItem;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuListView;

import java.util.ArrayList;

public class LifeWorkbenchFragment extends BaseFragment {

	/**
	 * Rebuilt in place by updateListContent and indexed directly by the click, long-click and
	 * swipe handlers, so its order must match the rows on screen.
	 */
	private ArrayList<Object> combinedList = new ArrayList<Object>();//合并订单消息list，包括的类型有LifeCommentVo,LifeOrderVo,Conversation
	/**
	 * Replaced whole by each order result; an accepted order is removed here locally before the
	 * list is redrawn.
	 */
	private ArrayList<LifeOrderVO> orderVOs = new ArrayList<LifeOrderVO>();
	/**
	 * Replaced whole by each get_conversion_and_comment result and appended after the orders.
	 */
	private ArrayList<Object> commentAndConversions = new ArrayList<Object>();
	private LeaveMessageProxy mLeaveMessageProxy;
	/**
	 * Set at the end of onCreate and cleared by the first onResume, so that resume does not repeat
	 * the load onCreate has just started.
	 */
	private boolean isFirstCreate = false;
	/**
	 * Only one button is tracked, so a second confirm click before the first response arrives
	 * overwrites it.
	 */
	private View currentOrderItemButtonView = null;
	private IMImageView flyIcon;
	
	@Override
	protected void onResponse(ProxyEntity entity) {
		// Busy state is cleared for every response, including the one that ends a swipe deletion.
		setOnBusy(false);
		String action = entity.getAction();

		/*确认订单时订单状态已改变*/
		if (entity.getErrorCode() == 800002 && action.equals("accept")) {
			Crouton.makeText(getActivity(), "订单状态已改变，请到“我的预约”查看", Style.ALERT).show();
			return;
		}
		// Comes after the accept-specific code, so any other nonzero code shows the entity data as
		// text and stops; every branch below therefore sees only successful results.
		if (entity.getErrorCode() != 0){
			Crouton.makeText(getActivity(), entity.getData().toString(), Style.ALERT).show();
			return;
		}
		if (entity.getErrorCode() == 0 
				&& action.equals("GET_NEW_ORDERS_RESULT")) {//加载订单数据完毕
			// The list is redrawn at once with the old comments and conversations, then again when
			// the requested ones arrive.
			orderVOs = (ArrayList<LifeOrderVO>) entity.getData();
			mProxy.loadLatestCommentAndConversationData();
			updateListContent();
			return;
		}

		if (action.equals("get_conversion_and_comment")) {
			commentAndConversions = (ArrayList<Object>) entity.getData();
			updateListContent();
			return;
		}

		if (action.equals("accept")) {//接受订单完毕
			// Runs before the list is rebuilt, so the remembered button's row can still be located
			// for the animation start point.
			startIconAnimation();
			Crouton.clearCroutonsForActivity(getActivity());
			Crouton.makeText(getActivity(), "确认成功，您可到“我的预约”查看", Style.INFO).show();

			// Matches by id against the order stored in the remembered button's tag and removes
			// only the first match.
			for (int i=0;i<orderVOs.size();i++){
				if (orderVOs.get(i).id.equals(((LifeOrderVO) currentOrderItemButtonView
						.getTag()).id)) {
					orderVOs.remove(i);
					break;
				}
			}
			updateListContent();
			return;
		}
	}

	/**
	 * 飞向气泡动画
	 */
	@SuppressLint("NewApi")
	@TargetApi(11)
	private void startIconAnimation() {
		// Receives the window coordinates of the row that holds the pressed button.
		int[] pos = { 0, 0 };
		View itemView = (View) currentOrderItemButtonView.getParent();
		itemView.getLocationInWindow(pos);
		flyIcon.setVisibility(View.VISIBLE);
		flyIcon.setX(pos[0]+10);
		flyIcon.setY(pos[1]+10);

			// The icon moves right by the fly layer's width minus 150, and by -pos[1]+10
			// vertically. For a row at y=600, the icon starts at 610 and moves up 590, ending at
			// 20.
			float targetX= getActivity().findViewById(R.id.shenghuo_workbench_fly_layer).getWidth()-150;
			TranslateAnimation translateAnimationOne = new TranslateAnimation(0, targetX, 0, -pos[1]+10);
			translateAnimationOne.setRepeatCount(0);
			translateAnimationOne.setDuration(800);
			flyIcon.startAnimation(translateAnimationOne);
			
			translateAnimationOne.setAnimationListener(new Animation.AnimationListener() {//自己动画完屏幕上消失
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Hidden again once the flight ends; it stays in the layout because INVISIBLE
					// keeps its space.
					flyIcon.setVisibility(View.INVISIBLE);
				}
			});
	}

	private void updateListContent() {
		combinedList.clear();
		combinedList.addAll(orderVOs);
		combinedList.addAll(commentAndConversions);
		// A new adapter is made on every redraw.
		adapter = new LifeWorkbenchAdapter(getActivity(),
				R.layout.life_workbench_item, combinedList, orderOkBtnClickHandler);
		listView.setAdapter(adapter);
		// Ends the pull indicator even when the reload was not started by a pull.
		listView.onRefreshComplete();
	}

	private LifeOrdersProxy mProxy;
	private LifeWorkbenchAdapter adapter;
	private PullToRefreshListView listView;
	private SocketBroadcastReceiver mSocketReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSocketReceiver = new SocketBroadcastReceiver();
		// Registered on the activity here and unregistered in onDestroy; the two calls must stay
		// paired.
		getActivity().registerReceiver(mSocketReceiver, new IntentFilter("com.dortefen.bangbang.common.login.success"));
		
		// Both proxies are built with the same getProxyCallbackHandler() result.
		mProxy = new LifeOrdersProxy(getProxyCallbackHandler(), getActivity());
		mLeaveMessageProxy = new LeaveMessageProxy(getProxyCallbackHandler());
		// Starts the chain order result, then comment and conversation result, that first fills
		// the list.
		mProxy.loadFirstPageWhichWaitingForOperate();
		isFirstCreate = true;
	}
	
	private IMHeadBar mHeadBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Logger.trace("sh_show_tab_message");

		View v = inflater.inflate(R.layout.life_messagelist_fragment, container,
				false);
		listView = ((PullToRefreshListView) v
				.findViewById(R.id.shenghuo_workbench_fragment));
		listView.setMenuCreator(defaultCreator);
		listView.setOnMenuItemClickListener(mOnMenuItemClickListener);
		flyIcon = (IMImageView) v.findViewById(R.id.shenghuo_workbench_fly_icon);
		flyIcon.setVisibility(View.INVISIBLE);

		// Only pulling down from the top refreshes; onPullUpToRefresh is empty.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(pullDownImpl);

		// The head bar's right button opens the full order list.
		v.findViewById(R.id.shenghuo_workbench_bar)
				.findViewById(R.id.head_bar_right_button)
				.setOnClickListener(myOrdersHandler);
		mHeadBar = (IMHeadBar) v.findViewById(R.id.shenghuo_workbench_bar);
		listView.setOnItemClickListener(listClickHandler);
		listView.setOnItemLongClickListener(listLongClickHandler);
		return v;
	}

	private class SocketBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null && intent.getAction().equals("com.dortefen.bangbang.common.login.success")) {
				// After a login success broadcast, recent chats are requested again.
				mProxy.getRecentChats();
			}
		}
		
	}
	
	private PullToRefreshBase.OnRefreshListener2<IMListView> pullDownImpl = new PullToRefreshBase.OnRefreshListener2<IMListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<IMListView> refreshView) {
			// Reloads the orders, whose result also triggers the comment and conversation reload.
			mProxy.loadFirstPageWhichWaitingForOperate();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<IMListView> refreshView) {
		}
	};

	private View.OnClickListener myOrdersHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(getActivity(), LifeMyOrdersActivity.class));
		}
	};

	
	/**
	 * 添加删除按钮操作
	 */
	private void createDeleteMenu(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
		// set item background
		deleteItem.setBackground(getIMResources().getDrawable(R.color.ui_delete_menu_bg_color));
		// set item width
		deleteItem.setWidth((int) getIMResources().getDimension(R.dimen.ui_delete_menu_width_dimen));
		// set a icon
		deleteItem.setIcon(R.drawable.swipe_menu_delete);
		// add to menu
		menu.addMenuItem(deleteItem);
	}
	
	/**
	 * 删除一个conversation对象弹窗
	 */
	private void showMessageBox(String msg, final Conversation data) {
		IMAlert.Builder builder = new IMAlert.Builder(getActivity());
		builder.setTitle(msg);
		builder.setEditable(false);
		builder.setPositiveButton("确定", new IMAlert.IOnClickListener() {
			
			@Override
			public void onClick(View v, int which) {
				// On confirm, unread for this uid and type is cleared and the local copy deleted
				// before reloading; cancel does nothing.
				ConversationService.getInstance().clearUnread(data.getUid(), data.getType());
				mProxy.deleteLocalData(data);
				mProxy.loadFirstPageWhichWaitingForOperate();
			}
		});
		
		builder.setNegativeButton("取消", new IMAlert.IOnClickListener() {
			
			@Override
			public void onClick(View v, int which) {}
		});
		
		builder.create().show();
	}

	private AdapterView.OnItemClickListener listClickHandler = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The click position is one more than the combinedList index here.
			if (combinedList.get(position - 1) instanceof LifeCommentVO) {
				Intent intent = new Intent(getActivity(), LifeCommentActivity.class);
				startActivity(intent);
			} else if (combinedList.get(position - 1) instanceof LifeOrderVO) {
				LifeOrderVO lifeOrderVO = (LifeOrderVO) combinedList.get(position - 1);
				if (null != lifeOrderVO) {
					Intent intent = new Intent(getActivity(), LifeMyOrderDetailActivity.class);
					intent.putExtra("lifeordervo", lifeOrderVO);
					startActivity(intent);
				}
			} else if (combinedList.get(position - 1) instanceof Conversation) {
				Conversation item = (Conversation) combinedList.get(position - 1);
				if (item != null) {
					// Types 2, 4 and 3 clear their unread count before opening their screens, type
					// 8 opens LeaveMessageActivity without clearing, and any other type opens
					// ChatActivity with the conversation's uid and title.
					if (item.getType() == 2) {
						ConversationService.getInstance().clearUnread(0L, 2, 0);
						Logger.trace("sh_show_view_im_bangbangteammessage");
						startActivity(new Intent(getActivity(), BangbangTuanduiActivity.class));
					} else if (item.getType() == 4) {
						ConversationService.getInstance().clearUnread(0L, 4);
						Logger.trace("sh_show_view_im_slot");
						startActivity(new Intent(getActivity(), FootprintActivity.class));
					} else if (item.getType() == 3) {
						ConversationService.getInstance().clearUnread(0L, 3);
						Logger.trace("sh_show_view_im_systemmessage");
						startActivity(new Intent(getActivity(), SystemMessageActivity.class));
					}else if (item.getType() == 8){
						startActivity(new Intent(getActivity(), LeaveMessageActivity.class));
					} else {
						Logger.trace("sh_show_view_im_dialogmessage");
						Intent intent = new Intent(mActivity, ChatActivity.class);
						intent.putExtra("TOUID", item.getUid());
						intent.putExtra("NICKNAME", item.getTitle());
						startActivity(intent);
					}
				}
			}
		}
	};
	
	/**
	 * 实例化删除菜单
	 */
	private SwipeMenuCreator defaultCreator = new SwipeMenuCreator() {
		public void create(SwipeMenu menu) {
			// View types 0 and 1 both get the delete item; any other view type gets a menu with no
			// items.
			switch (menu.getViewType()) {
			case 0:
				createDeleteMenu(menu);
				break;
			case 1:
				createDeleteMenu(menu);
				break;
			}
		};
	};
	
	/**
	 * @Description: listView的长按弹窗删除
	 */
	private AdapterView.OnItemLongClickListener listLongClickHandler = new AdapterView.OnItemLongClickListener() {
		
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Stays false for order and comment rows, so only conversation long presses are
			// consumed.
			boolean ret = false;
			
			if (combinedList.get(position - 1) instanceof Conversation)
			{
				Conversation data = (Conversation) combinedList.get(position - 1);
				if (data != null)
				{
					// Only types 1, 5 and 6 reach the confirm dialog; every other conversation
					// type shows the cannot-delete message but still consumes the press.
					if (data.getType() == 1)
					{
						// 可以删除
						showMessageBox("是否删除最近联系人中的" + data.getTitle(), data);
						ret = true;
					}
					else if (data.getType() == 6 
							|| data.getType() == 5)
					{
						// 可以删除
						showMessageBox("是否删除" + data.getTitle(), data);
						ret = true;
					} 
					else 
					{
						// 其他，提示不可删除
						Crouton.makeText(getActivity(), getString(R.string.common_system_cannot_delete), Style.ALERT).show();
						ret = true;
					}
				}
			}
			
			return ret;
		}
	};
	
	/**
	 * @Description: swipListView 的Item侧滑菜单删除
	 */
	private SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
			// Here position indexes combinedList directly, unlike in the click handlers.
			if (!(combinedList.get(position) instanceof Conversation))
			{
				Crouton.makeText(getActivity(), getString(R.string.common_system_cannot_delete), Style.ALERT).show();
			}
			else 
			{
				// Swipe deletion runs at once, without the confirm dialog used by long press; busy
				// is cleared by the next onResponse.
				Conversation data = (Conversation) combinedList.get(position);
				if (data != null)
				{
					ConversationService.getInstance().clearUnread(data.getUid(), data.getType());
					setOnBusy(true);
					mProxy.deleteLocalData(data);
					mProxy.loadFirstPageWhichWaitingForOperate();
				}
			}
			return false;
		}
	};

	private View.OnClickListener orderOkBtnClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Logger.trace("sh_button_confirmation_appointment_by_dialogpage");
			// The pressed button carries its order in its tag, which the accept response reads
			// back.
			LifeOrderVO vo = (LifeOrderVO)v.getTag();
			currentOrderItemButtonView = v;
			mProxy.acceptOrderHandler(vo);
		}
	};
 
	
	@Override
	public void onResume() {
		// On later resumes, conversations and comments are refreshed from the proxy's
		// currentLatestCommentVo and the orders are reloaded; unread counts are requested on every
		// resume.
		if (!isFirstCreate) {
			mProxy.getChatMixMessages(mProxy.currentLatestCommentVo);
			mProxy.loadFirstPageWhichWaitingForOperate();
		}
		mProxy.getUnreadCountAndContent();
		isFirstCreate = false;
		super.onResume();
	}
	
	
	@Override
	public void onDestroy() {
		// Proxy cleanup and receiver removal run before super.onDestroy, while getActivity() still
		// returns the activity.
		mProxy.destroy();
		if (mSocketReceiver != null){
			getActivity().unregisterReceiver(mSocketReceiver);
		}
		super.onDestroy();
	}
}
