/*
 * Integer resource ids for the item background and the action and decision icons.
 */
package com.atlassian.mobilekit.module.actions;

public final class R$drawable {

		public static final int block_item_bg = 2131231109;

		public static final int ic_action_item = 2131231257;

		public static final int ic_decision = 2131231280;

	}
