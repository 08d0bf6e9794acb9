// Stand-in for the Playhaven ad service bridge: StartSession opens a session with the token and
// secret and records it; without both, no session.
package com.nordanix.plugins.glucn.Playhaven;

public class AGlucnPlayhaven {

	public static String token;
	public static String secret;
	public static boolean sessionStarted = false;

	public static void StartSession(String token, String secret) {
		if (token == null || secret == null) {
			return;
		}
		AGlucnPlayhaven.token = token;
		AGlucnPlayhaven.secret = secret;
		sessionStarted = true;
	}
}
