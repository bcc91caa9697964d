/*
 * Carries one temperature reading posted by CpuTempMonitor to EventBus subscribers.
 */
package com.smart.cleaner.app.ui.cool;

public class TempEvent
{
  public final double temperature;

  public TempEvent(double temperature)
  {
    this.temperature = temperature;
  }
}
