/*
 * Level-gated logging helpers: each method compares the static currentLevel against its own
 * level's rank before its branch.
 */
package com.evdevan.xunsmart.utils;

public final class LogUtil {
	/**
	 * Ranks run from VERBOSE 0 to NON 5. The highest threshold any method checks is ERROR 4, so a
	 * currentLevel of NON passes no check.
	 */
	public static enum LOGLEVEL {
		VERBOSE(0),DEBUG(1),INFO(2),WARNING(3),ERROR(4), NON(5);
		
		int value = 0;

	    LOGLEVEL(int value) {
			this.value = value;
		}

		public int getLevel() {
				return value;
		}

	};
	/**
	 * VERBOSE has rank 0, so every method's check passes at this default.
	 */
	private static LOGLEVEL currentLevel = LOGLEVEL.VERBOSE;

	public static void error(String message) {
		// Passes for every currentLevel from VERBOSE to ERROR.
		if (currentLevel.getLevel() <= LOGLEVEL.ERROR.getLevel()) {
		}
	}

	public static void errorWithThrowable(String message,
			Throwable throwable) {
		if (currentLevel.getLevel() <= LOGLEVEL.ERROR.getLevel()) {
		}
	}

	public static void warning(String message) {
		if (currentLevel.getLevel() <= LOGLEVEL.WARNING.getLevel()) {
		}
	}

	public static void warningWithThrowable(
			String message, Throwable throwable) {
		if (currentLevel.getLevel() <= LOGLEVEL.WARNING.getLevel()) {
		}
	}

	public static void info(String message) {
		if (currentLevel.getLevel() <= LOGLEVEL.INFO.getLevel()) {
		}
	}

	public static void debug(String message) {
		if (currentLevel.getLevel() <= LOGLEVEL.DEBUG.getLevel()) {
		}
	}

	public static void verbose(String message) {
		if (currentLevel.getLevel() <= LOGLEVEL.VERBOSE.getLevel()) {
		}
	}

}
