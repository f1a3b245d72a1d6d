/*
 * A class whose only member is a package-private no-argument constructor.
 */
package com.zenrirex.widget;

class EmptyStub {

	EmptyStub() {
		super();
	}

}
