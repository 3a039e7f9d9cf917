/*
 * Runnable whose run does nothing; StickerView posts it to the UI thread after an out-of-memory
 * render.
 */
package com.dortefen.watermask;

class NoopRunnable implements Runnable {

    private final StickerView owner;

    NoopRunnable(StickerView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
