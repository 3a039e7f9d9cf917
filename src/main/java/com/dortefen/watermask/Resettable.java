/*
 * Contract for objects that can be reset and that report whether a reset is possible.
 */
package com.dortefen.watermask;

public interface Resettable {
	public void reset();

	public boolean isResettable();
}
