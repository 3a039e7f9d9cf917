/*
 * Cubic easing where end is the change added to start; easeOut decelerates, so half the duration
 * gives start plus 0.875 times end, and easeInOut accelerates up to the midpoint and then
 * decelerates.
 */
package com.dortefen.watermask;

public class CubicEasing implements Easing {

	@Override
	public double easeOut(double time, double start, double end,
			double duration) {
		return end * ((time = time / duration - 1) * time * time + 1) + start;
	}

	@Override
	public double easeInOut(double time, double start, double end,
			double duration) {
		if ((time /= duration / 2) < 1) {
			return end / 2 * time * time * time + start;
		}
		return end / 2 * ((time -= 2) * time * time + 2) + start;
	}

}
