/*
 * The cell and colour style chosen together with the header; GridAdapter picks its layouts by it.
 */
package com.lorlazo.app;

public enum ThemeStyle
{
	NORMAL,
	LIGHT
}
