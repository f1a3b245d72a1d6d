/*
 * Reports that an ExpandableLayout's expanded state changed, with the new state.
 */
package com.zenrirex.widget;

public interface ExpansionListener 
{
    void onExpansionChanged(ExpandableLayout layout, boolean isExpanded);
}
