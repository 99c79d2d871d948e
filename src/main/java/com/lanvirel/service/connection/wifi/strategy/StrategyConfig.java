/*
 * Mutable settings record for one configuration strategy, filled and read by StrategyRegistry.
 */
package com.lanvirel.service.connection.wifi.strategy;

import com.lanvirel.service.connection.wifi.step.SmartConfigStep.Step;

public class StrategyConfig
{
	public boolean enabled;
	public boolean autoStart;
	public Step nextStep;
	public Step step;
}
