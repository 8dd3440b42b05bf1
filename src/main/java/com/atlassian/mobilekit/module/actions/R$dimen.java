/*
 * Integer resource ids for the dimensions this module uses: top padding for action and decision
 * items, and plate paddings.
 */
package com.atlassian.mobilekit.module.actions;

public final class R$dimen {

		public static final int action_decision_padding_top = 2131165271;

		public static final int plate_padding_medium = 2131166269;

		public static final int plate_padding_small = 2131166270;

		public static final int plate_padding_top = 2131166271;

	}
