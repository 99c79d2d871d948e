/*
 * Filters log calls by a process-wide minimum level. Each log method passes its check only when
 * the static level's numeric value is at or below the value of the method's own level.
 */
package com.evdevan.util;

public final class LogUtil {

    /**
     * VERBOSE has the lowest value, 0, so every check passes; for example, ERROR compares 0 <= 4.
     */
    private static LOGLEVEL level = LOGLEVEL.VERBOSE;

    public static void logDebug(String message) {


        if ((level.getValue()) <= (LOGLEVEL.DEBUG.getValue())) {

        }

    }


    public static void logError(String message) {


        if ((level.getValue()) <= (LOGLEVEL.ERROR.getValue())) {

        }

    }

    public static void logInfo(String message) {


        if ((level.getValue()) <= (LOGLEVEL.INFO.getValue())) {

        }

    }

    public enum LOGLEVEL {
        /**
         * With NON, value 5, as the level, every method's check fails.
         */
        VERBOSE(0), DEBUG(1), INFO(2), WARNING(3), ERROR(4), NON(5);
        int value = 0;

        private LOGLEVEL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
