/*
 * Redraws the overlay view of the model reached through a RemoveStickerTask once that task has
 * removed a sticker.
 */
package com.dortefen.watermask;

class InvalidateTask implements Runnable {
	final RemoveStickerTask removeTask;

	InvalidateTask(final RemoveStickerTask removeTask) {
		this.removeTask = removeTask;
	}

	public void run() {
		((ImageViewOverlay) removeTask.model.imageView).invalidate();

	}
}
