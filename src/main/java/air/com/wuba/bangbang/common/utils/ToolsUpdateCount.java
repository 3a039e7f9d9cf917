/*
 * Animates a number shown in a TextView by stepping it up to a target count. Each of four counters
 * keeps its own UpdateWork thread. Calling one of the *Excute methods cancels that counter's
 * running thread and starts a new one, which posts each step to the UI thread every 200 ms.
 */
package air.com.wuba.bangbang.common.utils;

import android.app.Activity;
import android.widget.TextView;

public class ToolsUpdateCount {

	/**
	 * One worker per counter, so the four counters animate independently and only cancel their own
	 * thread.
	 */
	private UpdateWork yesterdayWork,newInformationWork,remindWork,recommendyWork;
	
	private Activity mActivity;
	
	public ToolsUpdateCount(Activity activity){
		mActivity = activity;
	}
	
	public void yesterdayExcute(TextView textView,int count) {
		if(yesterdayWork == null) {
			yesterdayWork = new UpdateWork();
		}
		// Cancel only sets a flag, so the old thread stops at its next loop check rather than
		// writing its next step.
		if(!yesterdayWork.isFinished()) {
			yesterdayWork.cancel();
			yesterdayWork = null;
		}
		yesterdayWork = new UpdateWork();
		yesterdayWork.setCount(textView, count);
		yesterdayWork.start();
	}
	

	public void newInformationExcute(TextView textView,int count) {
		if(newInformationWork == null) {
			newInformationWork = new UpdateWork();
		}
		
		if(!newInformationWork.isFinished()) {
			newInformationWork.cancel();
			newInformationWork = null;
		}
		
		newInformationWork = new UpdateWork();
		newInformationWork.setCount(textView, count);
		newInformationWork.start();
	}
	

	public void remindExcute(TextView textView,int count) {
		if(remindWork == null) {
			remindWork = new UpdateWork();
		}
		
		if(!remindWork.isFinished()) {
			remindWork.cancel();
			remindWork = null;
		}
		
		remindWork = new UpdateWork();
		remindWork.setCount(textView, count);
		remindWork.start();
	}
	

	public void recommendyExcute(TextView textView,int count) {
		if(recommendyWork == null) {
			recommendyWork = new UpdateWork();
		}
		
		if(!recommendyWork.isFinished()) {
			recommendyWork.cancel();
			recommendyWork = null;
		}
		
		recommendyWork = new UpdateWork();
		recommendyWork.setCount(textView, count);
		recommendyWork.start();
	}

	
	/********
	 * 线程类
	 *********/
	private class UpdateWork extends Thread{
		private boolean isFinish = false;
		private int num;
		private TextView textView;
		public void setCount(TextView textView,int count) {
			this.num = count;
			this.textView = textView;
		}
		
		public void run() {
			// A zero target shows nothing. A negative target also writes nothing, since start is 0
			// and the loop never runs.
			if(textView == null || num == 0 || mActivity == null) {
				return;
			}
			int start = getStartNum(num);
			int end = num;
			isFinish = false;
			for(int i = start ; i <= end; i ++) {
				if(isFinish) return;
				final String text = String.valueOf(i);
				// Views must be changed on the UI thread, so each value is posted there instead of
				// set from this worker.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						textView.setText(text);
					}
				});
				
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			isFinish = true;
		}
		
		public void cancel() {
			isFinish = true;
		}
		
		public boolean isFinished() {
			return isFinish;
		}
		
		/**
		 * Limits the animation to at most the last ten values. For example, 25 counts 16..25 in
		 * about 2 s, while 7 counts 0..7.
		 */
		private int getStartNum(int num) {
			int start = 0;
	        if(num > 10) {
	                start = num - 9;
	        }
	        return start;
		}
	}
}
