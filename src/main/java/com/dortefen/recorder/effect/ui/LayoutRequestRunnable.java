/*
 * Runnable that, when run, asks the held HorizontalListView to request a new layout pass.
 */
package com.dortefen.recorder.effect.ui;

class LayoutRequestRunnable implements Runnable {
	final HorizontalListView listView;
	LayoutRequestRunnable(final HorizontalListView view) {
		listView = view;
	}
	@Override
	public void run() {
		listView.requestLayout();
	}
}
