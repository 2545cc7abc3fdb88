/*
 * Returns true when more than 60000 ms have passed since the last true result, then restarts the
 * wait; the first call passes.
 */
package com.zenrivia.classiclord.core;

public final class IntervalGate {
	
	public final boolean isIntervalElapsed() {
		long curTime = System.currentTimeMillis();
		if ((System.currentTimeMillis() - lastTickMillis) > 60000) {
			lastTickMillis = curTime;
			return true;
		} else {
			return false;
		}
	}

	long lastTickMillis;
	
}
