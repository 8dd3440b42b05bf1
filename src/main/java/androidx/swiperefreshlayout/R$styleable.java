/*
 * Declares generated attribute-id arrays for styleable resources, plus one index into the
 * SwipeRefreshLayout array. Code that reads styled attributes passes an array to the platform and
 * then looks up values by position, so each index constant only holds meaning against its own
 * array.
 */
package androidx.swiperefreshlayout;

public final class R$styleable {
   public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130968648, 2130969381};
   public static final int[] FontFamily = new int[]{2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268};
   public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969260, 2130969269, 2130969270, 2130969271, 2130970205};
   public static final int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
   public static final int[] GradientColorItem = new int[]{16843173, 16844052};
   /**
    * Holds a single attribute id, so the only valid index into it is 0.
    */
   public static final int[] SwipeRefreshLayout = new int[]{2130970003};
   /**
    * Position of the progress-spinner background colour in the SwipeRefreshLayout array; if
    * entries are added to that array, this index has to keep pointing at the same one.
    */
   public static final int SwipeRefreshLayout_swipeRefreshLayoutProgressSpinnerBackgroundColor = 0;
}
