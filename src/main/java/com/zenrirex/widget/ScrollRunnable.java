/*
 * Animates a picker's snap one frame at a time. Each run advances the scroller and places the
 * current row at the scroller's Y offset. It reposts itself on the list until the scroller has
 * finished.
 */
package com.zenrirex.widget;

class ScrollRunnable implements Runnable {

    final ScrollNumberPicker numberPicker;

    ScrollRunnable(ScrollNumberPicker numberPicker) {
        this.numberPicker = numberPicker;
    }

    @Override
    public void run() {

        numberPicker.scroller.computeScrollOffset();
        numberPicker.listView.setSelectionFromTop(numberPicker.currentPosition, numberPicker.scroller.getCurrY());
        if(numberPicker.scroller.isFinished()) {
        } else {
            numberPicker.listView.post(this);
        }

    }

}
