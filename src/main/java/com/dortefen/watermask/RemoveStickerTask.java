/*
 * Removes a sticker from the overlay view and from the model's list, then posts an InvalidateTask
 * so the redraw happens on the UI thread.
 */
package com.dortefen.watermask;

import android.app.Activity;

class RemoveStickerTask implements Runnable {
	final StickerModel model;
	final StickerView sticker;

	RemoveStickerTask(final StickerModel model, final StickerView sticker) {
		this.model = model;
		this.sticker = sticker;
	}

	public void run() {
		((ImageViewOverlay) model.imageView).removeHightlightView(sticker);
		model.hightlistViews.remove(sticker);

		((Activity) model.mContext).runOnUiThread(new InvalidateTask(this));
	}
}
