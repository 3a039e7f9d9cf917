/*
 * Contract for easing curves that map elapsed time within a duration to an interpolated value.
 */
package com.dortefen.watermask;

public interface Easing {
	public double easeOut(double time, double start, double end, double duration);

	public double easeInOut(double time, double start, double end,
			double duration);
}
