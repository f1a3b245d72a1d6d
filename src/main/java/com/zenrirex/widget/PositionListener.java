/*
 * Callback that receives the position of a selected item.
 */
package com.zenrirex.widget;

public interface PositionListener
{
    void onItemSelected(int position);
}
