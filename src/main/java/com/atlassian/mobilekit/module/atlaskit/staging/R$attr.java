/*
 * Integer resource ids for theme attributes that hold mention styling: background and text for
 * core and user mentions, and background, border and text for no-access mentions.
 */
package com.atlassian.mobilekit.module.atlaskit.staging;

public final class R$attr {

		public static final int mentionsCoreBackground = 2130969561;

		public static final int mentionsCoreText = 2130969562;

		public static final int mentionsNoAccessBackground = 2130969563;

		public static final int mentionsNoAccessBorder = 2130969564;

		public static final int mentionsNoAccessText = 2130969565;

		public static final int mentionsUserBackground = 2130969566;

		public static final int mentionsUserText = 2130969567;

	}
