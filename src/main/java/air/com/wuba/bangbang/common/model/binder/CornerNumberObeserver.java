/*
 * Static registry that links badge-count sources to UI callbacks through a string type. A
 * NumberBinder must first be added with createTrigger, which rejects a second binder of an
 * existing type. register then attaches a NumberWatcher to the binder whose type matches, and
 * throws if no such binder exists yet. checkNumberWatcherByType makes the matching binder fetch
 * its count in the background and push the result to its watchers, and getLatestObject returns
 * that binder's last stored result. All state lives in one shared static list, which
 * cleanAllWatcher empties.
 */
package air.com.wuba.bangbang.common.model.binder;

import java.util.ArrayList;

/**
 * 角标管理类
 * <p>实现用户提供数据观察者和提供方的分离，进行中间角标数据的
 * 提供和监控
 *
 */
public class CornerNumberObeserver {

	//系统消息角标
	public static final String SYSTEM_MESSAGE = "SYSTEM_MESSAGE";

	//客户足迹消息角标
	public static final String CLIENT_FOOTPRINT = "CLIENT_FOOTPRINT";

	//监控新消息角标
	public static final String NEW_MESSAGE = "NEW_MESSAGE";

	//监控帮帮团队角标
	public static final String BANGBANGTUANDUI = "BANGBANGTUANDUI";
	
	//监控智能推荐角标
	public static final String SMART_RECOMMAND = "SMART_RECOMMAND";

	/**
	 * Holds at most one binder per type, because createTrigger throws on a duplicate. It is a
	 * plain ArrayList with no locking, and every static method here iterates it directly.
	 */
	public static final ArrayList<NumberBinder> numberBinders = new ArrayList<NumberBinder>();

	/**
	 * UI使用此接口监控数字变化情况，会被注册到观察角标提供者中
	 *
	 *
	 */

	public static interface NumberBinderDestination {

		/**
		 *
		 * 当角标变化时更新后所触发的回调
		 *
		 * @param checkerRespond 最新的角标结构
		 *
		 */
		public abstract void afterVOUpdate(CheckerRespond checkerRespond);
	}

	/**
	 *
	 * 角标数据观察提供者
	 *
	 */

	public static interface NumberBinderSource {

		/**
		 *
		 * 当前角标情况
		 *
		 * @return 当前角标类型的结构体
		 *
		 */
		public abstract CheckerRespond getCurrentNumberByCondition();
	}

	/**
	 *
	 * 用户注册观察者回调
	 *
	 * @param numberWatcher 观察者对象
	 *
	 * @throws Exception 没有创建观察者对像
	 *
	 */

	public static void register(NumberWatcher numberWatcher) throws Exception {
		for (NumberBinder numberBinder : numberBinders) {
			if (numberBinder.type.equals(numberWatcher.type)) {
				numberBinder.addNumberWatcher(numberWatcher);
				return;
			}
		}
		// Reached when no binder has the watcher's type, so createTrigger for that type has to be
		// called before register.
		throw new Exception("无此类型检查器对象，创建后使用");
	}

	/**
	 *
	 * 创建角标观察者
	 *
	 * <p>创建角标观察者。</P>
	 *
	 * @param numberBinder 角标的观察者对象
	 *
	 * @throws Exception 如果出现同一类型的观察者创建的时候，抛出异常提醒
	 *
	 */
	public static void createTrigger(NumberBinder numberBinder) throws Exception {

		for (NumberBinder origin : numberBinders) {
			if (origin.type.equals(numberBinder.type)) {
				throw new Exception("已经存在同名检查器");
			}
		}
		numberBinders.add(numberBinder);
	}

	/**
	 *
	 * 获得最新得对象数据
	 *
	 * @param type 角标类型
	 *
	 * @return Object 对应类型的数据，也可能为空 
	 *
	 */
	public static Object getLatestObject(String type) {
		for (NumberBinder numberBinder : numberBinders) {
			if (numberBinder.type.equals(type)) {
				return numberBinder.checkerRespond;
			}
		}
		return null;
	}

	/**
	 *
	 * 角标判定函数，是系统检测角标的触发点。
	 *
	 * <p>根据现在的条件进行角标的数据的处理，
	 * 在后台任务中获取对应类型的角标数据。</P>
	 *
	 * @param type 消息类型
	 *
	 */
	public static void checkNumberWatcherByType(String type) {
		// 注销帮帮团队
		if ("BANGBANGTUANDUI".equals(type)) {
			// This type returns before any lookup, so a binder created for BANGBANGTUANDUI is
			// never checked from here and its watchers get no updates through this method.
			return;
		} else {
			for (NumberBinder numberBinder : numberBinders) {
				if (numberBinder.type.equals(type)) {
					numberBinder.startCheck();
					// Stops at the first match, which is the only one since types are unique in
					// the list.
					break;
				}
			}
		}
	}

	/**
	 *
	 * 清除所有的观察者
	 *
	 */
	public static void cleanAllWatcher() {
		for (NumberBinder numberBinder : numberBinders) {
			numberBinder.removeAllWatchers();
		}
		// Watchers are cleared first, so a binder still referenced elsewhere also loses its
		// callbacks and stored result. After the clear, every type must be created again before
		// register works.
		numberBinders.clear();
	}
}
