/*
 * Posted with the search timeout delay; on firing, fails a still-searching LocationHelper.
 */
package com.zenrirex.location;

class SearchTimeoutTask implements Runnable {
    final LocationHelper helper;

    SearchTimeoutTask(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.onSearchTimeout();
    }
}
