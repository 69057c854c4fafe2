/*
 * Names the currency codes as string constants, so callers can pass them where a currency string
 * is expected, such as ProductInfo.setCurrency or AnalyticsInfo.setCurrency, whose default "CNY"
 * equals CURRENCY_CNY. Nothing here checks or converts amounts.
 */
package com.peltetra.framework.controller.consts;

public class PayConsts 
{
	/**
	 * CNY币种
	 */
	public static final String CURRENCY_CNY = "CNY";
	
	/**
	 * USD币种
	 */
	public static final String CURRENCY_USD = "USD";
	
	/**
	 * TWD币种
	 */
	public static final String CURRENCY_TWD = "TWD";
		
	/**
	 * EUR币种
	 */
	public static final String CURRENCY_EUR = "EUR";
	
	/**
	 * GBP币种
	 */
	public static final String CURRENCY_GBP = "GBP";
	
	/**
	 * JPY币种
	 */
	public static final String CURRENCY_JPY = "JPY";
	
	/**
	 * HKD币种
	 */
	public static final String CURRENCY_HKD = "HKD";
	
	/**
	 * THB币种
	 */
	public static final String CURRENCY_THB = "THB";
	
	/**
	 * AUD币种
	 */
	public static final String CURRENCY_AUD = "AUD";
	
	/**
	 * CAD币种
	 */
	public static final String CURRENCY_CAD = "CAD";
	
	/**
	 * RUB币种
	 */
	public static final String CURRENCY_RUB = "RUB";
}
