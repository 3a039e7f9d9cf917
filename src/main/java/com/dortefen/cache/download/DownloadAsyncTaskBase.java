/*
 * Base AsyncTask that can hold reported download progress back to a minimum duration: a Timer
 * raises a time-based percentage over mMinDownloadTime milliseconds, and computeProgress caps real
 * progress at it. setMinDownloadTime must run before startTimer, since it sets the tick period.
 */
package com.dortefen.cache.download;

import android.os.AsyncTask;

import java.util.Timer;
import java.util.TimerTask;

public class DownloadAsyncTaskBase extends AsyncTask<String, Void, Boolean> {

	protected int mProgress;

	protected float mProgressLong;

	protected int mMinDownloadTime = 0;

	int mPeriod;
	private Timer mTimer;
	boolean mRunning;
	int mTimeCounter;
	int mTimeProgress;

	@Override
	protected Boolean doInBackground(String... params) {
		return null;
	}

	public void setMinDownloadTime(int minDownloadTime) {
		this.mMinDownloadTime = minDownloadTime;
		mPeriod = mMinDownloadTime / 100;
	}

	protected void startTimer() {
		if (mMinDownloadTime == 0) {
			mRunning = false;
			return;
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		mRunning = true;
		mTimeCounter = 0;
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Example: 3000 ms gives a 30 ms period and 3000 / 30 = 100 ticks, so after 25
				// ticks mTimeProgress is 25.
				if (mTimeCounter < (mMinDownloadTime / mPeriod)) {
					mTimeCounter++;
					mTimeProgress = 100 * mTimeCounter / (mMinDownloadTime / mPeriod);
				} else {
					mRunning = false;
					cancel();
				}
			}
		}, 0, mPeriod);
	}

	protected int computeProgress(int progressNow) {
		int p = progressNow;
		if (p > mTimeProgress) {
			p = mTimeProgress;
		}
		return p;
	}

	protected boolean timerIsRunning() {
		return mRunning;
	}

}
