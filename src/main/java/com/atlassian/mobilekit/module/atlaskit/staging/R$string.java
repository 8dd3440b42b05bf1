/*
 * Integer resource id of the string no_activity_found_for_url.
 */
package com.atlassian.mobilekit.module.atlaskit.staging;

public final class R$string {

		public static final int no_activity_found_for_url = 2132017768;

	}
