package com.jallalin.ingenious.jallalin.b;

/**
 * API_URL is not final because tests reassign it to point at their own local servers.
 */
public class ApiConfig {

    /** The app's API: the system property api.url, else this machine's port 8080. */
    public static String API_URL = System.getProperty("api.url", "http://localhost:8080/api");
}
