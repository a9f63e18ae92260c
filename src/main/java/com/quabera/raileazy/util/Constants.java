/*
 * Holds shared constants: web and service base addresses, service endpoint addresses, and the
 * names offered as railway and Mumbai line choices.
 */
package com.quabera.raileazy.util;

public interface Constants {

	public static final String BASE_URL = "http://www.site.example/";

	public static final String FLURRY_CRICCHAT_KEY = "";

	public static final String SERVICE_HOST = "http://api.site.example/";
	/**
	 * Each endpoint is built by appending a method name to SERVICE_PATH, so changing SERVICE_HOST
	 * moves all of them together.
	 */
	public static final String SERVICE_PATH = SERVICE_HOST + "services/v1/index.php/";
	public static final String SERVICE_TRAINS = SERVICE_PATH + "getTrains";
	public static final String SERVICE_TRAIN_ROUTE = SERVICE_PATH + "getRoute";
	public static final String SERVICE_MUMBAI_LOCAL_TRAINS = SERVICE_PATH + "getMumabiLocalTrains";
	public static final String SERVICE_MUMBAI_LOCAL_TRAIN_ROUTE = SERVICE_PATH
			+ "getMumbaiLocalRoute";
	public static final String SERVICE_GET_PNR = SERVICE_PATH + "getPnr";
	
	
	public static final String[] RAILWAYS = { "All India", "Mumbai" };
	public static final String[] MUMBAI_LINES = { "Central", "Western", "Harbour", "Thane-Vashi"};

}
