package com.netease.iplay.boon;

/**
 * The name the welfare centre, pushes and messages open the exchange records by; the screen is
 * MyBoonExchangeRecordActivity.
 */
public final class MyBoonExchangeRecordActivity_ extends MyBoonExchangeRecordActivity {
}
