package com.dranoria;

/**
 * Static build information.
 */
public final class BuildInfo {

	/**
	 * Whether this is a debug build.
	 */
	public static final boolean debug = false;

	/**
	 * Application identifier.
	 */
	public static final String applicationId = "com.lanlenex.dranoria";

	/**
	 * The identifier of the build type.
	 */
	public static final String buildType = "release";

	/**
	 * Application version code.
	 */
	public static final int versionCode = 405030;

	/**
	 * Application version name.
	 */
	public static final String versionName = "4.5.30";

	/**
	 * Base64 encoded public key.
	 */
	public static final String publicKey = "YOUR_PUBLIC_KEY";
}
