/*
 * Common base for the call screens, holding the status view, the status text and the current call
 * command that subclasses fill in during setup. Subclasses must handle name, audio-mode and status
 * updates, while the timer hook defaults to doing nothing. Each lifecycle and visibility override
 * reports to WmdaAgent before calling super.
 */
package com.dortefen.android.wrtckit.view;

import android.app.Fragment;
import android.widget.TextView;

import com.common.gmacs.parse.command.CallCommand;
import com.dortefen.wmda.autobury.WmdaAgent;

public abstract class BaseFragment extends Fragment {

	protected TextView mConnectionStatusView;
	protected String mConnectionStatus;
	/**
	 * Taken from the manager's current State by subclasses during setup, and null until then.
	 */
	protected CallCommand mCallCommand;

	/**
	 * Does nothing by default; only screens that show a timer override it.
	 */
	public void chatTimeCounting(String ts) {}

	public abstract void updateOtherName(String name);

	public abstract void updateAudioMode(int audioMode);

	public abstract void setConnectionStatus(String connectionStatus);

	@Override
	public void onResume() {
		WmdaAgent.onFragmentResumed(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		WmdaAgent.onFragmentPaused(this);
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		WmdaAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		WmdaAgent.onFragmentHiddenChanged(this, hidden);
		super.onHiddenChanged(hidden);
	}
}
