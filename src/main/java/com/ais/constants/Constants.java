package com.ais.constants;

public class Constants {

	// the store this build is for; "7" is the store without ads
	public static final String STORE = "1";
}
