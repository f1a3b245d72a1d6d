/*
 * An empty package-private class with no fields or methods.
 */
package com.zenrirex.widget;

class EmptyHolder { }
