/*
 * Lookup states that LocationLookupTask and SavedLocation check, such as SUCCESS and SEARCHING.
 */
package com.zenrirex.location;

public enum LocationStatus {
    STOPPED, FAILED, SEARCHING, SUCCESS
}
