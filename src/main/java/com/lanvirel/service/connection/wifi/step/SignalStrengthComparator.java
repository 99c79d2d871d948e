/*
 * Orders scan entries for the Wi-Fi list by the preferred flag first and by signal level second.
 */
package com.lanvirel.service.connection.wifi.step;

import com.lanvirel.service.connection.wifi.ConnectionUtils.ScanEntry;

import java.util.Comparator;

class SignalStrengthComparator implements Comparator<ScanEntry>
{
	final WifiListStep step;
	SignalStrengthComparator(WifiListStep stepParam)
	{
		step = stepParam;
	}
	// Preferred entries come first; within each group, stronger signal first.
	@Override
	public int compare(ScanEntry lhs, ScanEntry rhs) {
		if ((lhs.preferred && rhs.preferred) || (!lhs.preferred && !rhs.preferred)) {
			// Levels are negative dBm values: lhs -40 and rhs -70 give -70 - (-40) = -30, so lhs
			// sorts first.
			return rhs.scanResult.level - lhs.scanResult.level;
		}
		else if (lhs.preferred)
			return -1;
		return 1;
	}
}
