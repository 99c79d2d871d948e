/*
 * Maps integer strategy ids to StrategyConfig entries, which are built once in a static
 * initializer, and offers lookups of the step, the enabled flag and the next step. Ids 1, 2, 4 and
 * 7 are registered. All four are enabled, only 1 and 2 have autoStart set, and they map to the
 * multicast, AP, BLE combo and choose-Wi-Fi-only steps in that order.
 */
package com.lanvirel.service.connection.wifi.strategy;

import com.lanvirel.service.connection.wifi.step.SmartConfigStep.Step;

import java.util.HashMap;

public class StrategyRegistry
{
	private static HashMap<Integer, StrategyConfig> strategies;

	static
	{
		strategies = new HashMap<Integer, StrategyConfig>();
		StrategyConfig multicastStrategy = new StrategyConfig();
		multicastStrategy.enabled = true;
		multicastStrategy.autoStart = true;
		multicastStrategy.step = Step.STEP_MULTICAST_CONFIG_STEP;
		strategies.put(1, multicastStrategy);

		StrategyConfig apStrategy = new StrategyConfig();
		apStrategy.enabled = true;
		apStrategy.autoStart = true;
		apStrategy.step = Step.STEP_AP_CONFIG_STEP;
		strategies.put(2, apStrategy);

		StrategyConfig bleStrategy = new StrategyConfig();
		bleStrategy.enabled = true;
		bleStrategy.autoStart = false;
		bleStrategy.step = Step.STEP_BLE_COMBO_CONFIG;
		strategies.put(4, bleStrategy);

        StrategyConfig wifiAutoStrategy = new StrategyConfig();
        wifiAutoStrategy.enabled = true;
        wifiAutoStrategy.autoStart = false;
        wifiAutoStrategy.step = Step.STEP_CHOOSE_WIFI_ONLY;
        strategies.put(7, wifiAutoStrategy);
	}

	/**
	 * For any id other than 1, 2, 4 or 7, get returns null and the field access throws
	 * NullPointerException; the other two lookups behave the same way.
	 */
	public static Step getStep (int strategy) {
		return strategies.get(strategy).step;
	}

	public static boolean isEnabled (int strategy) {
		return strategies.get(strategy).enabled;
	}

	/**
	 * None of the four entries sets nextStep, so this returns null for every registered id.
	 */
	public static Step getNextStep (int strategy) {
		return strategies.get(strategy).nextStep;
	}
}
