/*
 * Pairs one badge type with its source and the watchers waiting on it. startCheck runs the source
 * on an AsyncTask worker thread and hands the result to checkCondition on the main thread.
 * checkCondition stores the result and calls every live watcher. A null result, including one
 * caused by a failing source, leaves the stored value and the watchers untouched.
 */
package air.com.wuba.bangbang.common.model.binder;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * 
 * 角标数据监控注册器类型，使用此类作为注册器管理器，管理所有角标系类
 *
 */

public class NumberBinder {
	/**
	 * Has no duplicates by equals; entries whose callback has been collected are removed during
	 * the next dispatch.
	 */
	private ArrayList<NumberWatcher> numberWatchers = new ArrayList<NumberWatcher>();

	CornerNumberObeserver.NumberBinderSource checker;
	CheckerRespond checkerRespond;

	final String type;

	/**
	 * 
	 * 创建函数
	 * 
	 * <p>初始化角标处理方对象，同时创建对应校验方法的数据</P>
	 * 
	 * @param checkOperation 角标提供对象，这种角标数据通知者
	 *
	 */
	public NumberBinder(CornerNumberObeserver.NumberBinderSource checkOperation, String type) {
		this.type = type;
		checker = checkOperation;
	}

	void addNumberWatcher(NumberWatcher numberWatcher) {
		for (NumberWatcher watcher : numberWatchers) {
			// NumberWatcher defines no equals, so this compares identity: two distinct watchers
			// wrapping the same callback are both kept and both called.
			if (numberWatcher.equals(watcher)) {
				return;
			}
		}
		numberWatchers.add(numberWatcher);
	}

	private void dispatchAllItemByNewNumber() {
		final ArrayList<NumberWatcher> recycleList =new ArrayList<NumberWatcher>();
		for (NumberWatcher numberWatcher : numberWatchers) {
			// The callback is only weakly held. A cleared one is queued and removed after the
			// loop, since removing inside the for-each would throw
			// ConcurrentModificationException.
			if (numberWatcher.callback.get() == null) {
				recycleList.add(numberWatcher);
				continue;
			}

			// An exception from one callback is swallowed so that the remaining watchers still
			// receive the value.
			try {
				numberWatcher.callback.get().afterVOUpdate(checkerRespond);
			} catch (Exception e) {
			}
		}
		for (NumberWatcher recycledWatcher : recycleList) {
			numberWatchers.remove(recycledWatcher);
		}
	}

	void startCheck() {
		AsyncTask<Object, Object, CheckerRespond> task = new AsyncTask<Object, Object, CheckerRespond>() {
			@Override
			protected CheckerRespond doInBackground(Object... params) {
				CheckerRespond back = null;
				try {
					// Runs off the main thread; any exception from the source becomes a null
					// result, which checkCondition ignores.
					back = checker.getCurrentNumberByCondition();
				} catch (Exception e) {

				}
				return back;
			}
			
			@Override
			protected void onPostExecute(CheckerRespond result) {
				// onPostExecute runs on the UI thread, so the stored result and all watcher
				// callbacks are touched there.
				checkCondition(result);
			}
		};
		task.execute();
	}

	/**
	 * 
	 * 判定校验是否通过
	 * 
	 * <p>校验角标信息是否有效</P>
	 * 
	 * @param result 最新的角标数据
	 *
	 */
	private void checkCondition(CheckerRespond result) {
		// Only a non-null result replaces the stored one and triggers a dispatch; both branches
		// below do the same thing.
		if (result != null) {
			if (checkerRespond == null) {
				checkerRespond = result;
				dispatchAllItemByNewNumber();
			} else if (result != null) {
				checkerRespond = result;
				dispatchAllItemByNewNumber();
			}
		}
	}

	public void removeAllWatchers() {
		this.numberWatchers.clear();
		// Clearing the stored result means getLatestObject on this binder gives null until a later
		// check completes.
		checkerRespond = null;
	}

}
