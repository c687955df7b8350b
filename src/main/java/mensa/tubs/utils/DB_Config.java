/*
 * Holds the fixed settings that DB_Browser copies into its fields to open its MySQL connection.
 */
package mensa.tubs.utils;

public class DB_Config {
	public static final String SERVER = "localhost";
	/**
	 * The parameters after the question mark end up in the URL that makeConnection builds from
	 * this value.
	 */
	public static final String DATABASE = "mensa?useUnicode=yes&characterEncoding=UTF-8"; 
    public static final String USERNAME = "mensa";
    public static final String PASSWORD = "<password>";
    /**
     * When true, DB_Browser prints each SQL statement to standard output before running it.
     */
    public static final boolean DEBUG = true;
}
