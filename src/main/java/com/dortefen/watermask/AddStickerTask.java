/*
 * Runs a scheduled sticker addition: the sticker is selected and listed in the model only if the
 * overlay accepts it, and the model's result bitmap is rendered only once.
 */
package com.dortefen.watermask;

class AddStickerTask implements Runnable {

	final StickerModel model;
	final StickerView sticker;

	AddStickerTask(final StickerModel model, final StickerView sticker) {
		this.model = model;
		this.sticker = sticker;
	}

	public void run() {
		if (((ImageViewOverlay) model.imageView).addHighlightView(sticker)) {
			((ImageViewOverlay) model.imageView)
					.setSelectedHighlightView(sticker);
			model.hightlistViews.add(sticker);
		}
		if (model.resultBitmap == null) {
			model.resultBitmap = model.saveStickerPicture();
		}
	}
}
