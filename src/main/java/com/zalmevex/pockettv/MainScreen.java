package com.zalmevex.pockettv;

import com.zalmevex.pockettv.database.DbHandler;

/**
 * Holds the database handler that SplashScreen opens for every screen.
 */
public class MainScreen {
	/**
	 * Null until SplashScreen.onCreate opens it after the online check; an offline launch finishes
	 * first and leaves it as it was.
	 */
	public static DbHandler dbHandler;
}
