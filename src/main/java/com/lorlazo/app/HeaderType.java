/*
 * The header variants that MainFragment picks from the theme's header style string.
 */
package com.lorlazo.app;

public enum HeaderType
{
	DEFAULT,
	LIGHT_IMAGE_HEADER
}
