/*
 * Static tables for billing: product IDs, channel name constants, per-operator billing codes and
 * product-name resource keys. ProducdIDs, the four billing-code arrays and ProductName each hold
 * 15 entries.
 */
package com.nordanix.plugins.glucn.IAP;

public class Configs {
	/**
	 * Fifteen product IDs, the same count as each billing-code array and ProductName.
	 */
	public static String[] ProducdIDs = {
		"com.lormetro.dinerdashx.currencyd001",
		"com.lormetro.dinerdashx.currencyd002",
		"com.lormetro.dinerdashx.currencyd003",
		"com.lormetro.dinerdashx.currencyd004",
		"com.lormetro.dinerdashx.currencyd005",
		"com.lormetro.dinerdashx.currencyd006",
		"com.lormetro.dinerdashx.currencyd007",
		"com.lormetro.dinerdashx.currencyd008",
		"com.lormetro.dinerdashx.currencyd009",
		"com.lormetro.dinerdashx.currencyd010",
		"com.lormetro.dinerdashx.currencyd020",
		"com.lormetro.dinerdashx.currencyd025",
		"com.lormetro.dinerdashx.currencyd030",
		"com.lormetro.dinerdashx.currencyd035",
		"com.lormetro.dinerdashx.currencyd040"
	};
	
	/**
	 * CheckAlipay and CheckCTBilling compare these by identity, so CurrentChannel must be set from
	 * these constants and not from equal strings built elsewhere.
	 */
	public static final String CHANNEL_CMCC = "CM";
	public static final String CHANNEL_CU = "CU";
	public static final String CHANNEL_CT = "CT";
	public static final String CHANNEL_360 = "360";
	public static final String CHANNEL_91 = "91";
	public static final String CHANNEL_BAIDU = "BAIDU";
	public static final String CHANNEL_WDJ = "WDJ";
	public static final String CHANNEL_MI = "MI";
	public static final String CHANNEL_OPPO = "OPPO";
	public static final String CHANNEL_LIANXIANG = "LIANXIANG";
	public static final String CHANNEL_KUPAI = "KUPAI";
	public static final String CHANNEL_JINLI = "JINLI";
	public static final String CHANNEL_HUAWEI = "HUAWEI";
	public static final String CHANNEL_VIVO = "VIVO";
	public static final String CHANNEL_HTC = "HTC";
	public static final String CHANNEL_4399 = "4399";
	
	/**
	 * Per-operator billing codes; the CM and CU tables hold identical values.
	 */
	public static String[] BillingCode_CM = {
		"001",
		"002",
		"003",
		"004",
		"005",
		"006",
		"007",
		"008",
		"",
		"",
		"",
		"",
		"",
		"",
		"012"
	};
	
	/**
	 * CT codes; BillingCode_CT_Other below has the same shape with different values.
	 */
	public static String[] BillingCode_CT = {
		"5059459",
		"5059460",
		"5059461",
		"5059462",
		"5059463",
		"5059464",
		"5059468",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"5059467"
	};
	
	public static String[] BillingCode_CT_Other = {
		"5056315",
		"5056316",
		"5056317",
		"5056318",
		"5056319",
		"5056320",
		"5056321",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"5056324"
	};
	
	public static String[] BillingCode_CU = {
		"001",
		"002",
		"003",
		"004",
		"005",
		"006",
		"007",
		"008",
		"",
		"",
		"",
		"",
		"",
		"",
		"012"
	};
	
	/**
	 * Resource-name keys for product display names, one per product ID.
	 */
	public static String[] ProductName = {
		"glucn_productName_1",
		"glucn_productName_2",
		"glucn_productName_3",
		"glucn_productName_4",
		"glucn_productName_5",
		"glucn_productName_6",
		"glucn_productName_7",
		"glucn_productName_8",
		"glucn_productName_9",
		"glucn_productName_10",
		"glucn_productName_11",
		"glucn_productName_12",
		"glucn_productName_13",
		"glucn_productName_14",
		"glucn_productName_15"		
	};
}
