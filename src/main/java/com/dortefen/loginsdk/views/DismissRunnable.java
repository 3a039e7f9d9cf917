/*
 * Dismisses the CoinFlowDialog it holds; CoinFlowDialog.show posts it to close the popup.
 */
package com.dortefen.loginsdk.views;

class DismissRunnable implements Runnable {
    final CoinFlowDialog dialog;

    DismissRunnable(CoinFlowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
