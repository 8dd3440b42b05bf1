package com.atlassian.android.confluence.core.ui.base;

import com.atlassian.android.confluence.core.ui.home.content.base.ContentCardAdapter;

import java.util.Objects;

import org.parceler.Parcel;
import org.parceler.Parcels;
import org.parceler.TypeRangeParcelConverter;

/**
 * A generic representation of a card that is to be used in a RecyclerView.  The purpose of the
 * LineItem is to provide a simple value for a view to use to populate itself.
 *
 * The {@code content} field contains the view model for the given {@code viewType}.
 *
 * The shape of the content field is not strictly defined, apart from the note below.
 *
 * Note: The content field must implement {@link android.os.Parcelable} in some form, either by
 * natively implementing it or using {@link org.parceler.Parcel}
 */
@Parcel
public class LineItem {
    /**
     * viewType is fixed at construction. Content and state can change later, and all three take
     * part in equals and hashCode.
     */
    private final int viewType;
    private Object content;
    private ItemState state;

    public LineItem(final int viewType, final Object content) {
        this.viewType = viewType;
        this.content = content;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the result,
     * not here.
     */
    public <T> T getContent() {
        return (T) content;
    }

    @SuppressWarnings("unused")
    public void setContent(final Object content) {
        this.content = content;
    }

    /**
     * Same unchecked cast as getContent. An unset state returns null.
     */
    public <T extends ItemState> T getState() {
        return (T) state;
    }

    public void setState(final ItemState lineItemState) {
        state = lineItemState;
    }

    @Override
    public String toString() {
        return "LineItem{" +
                "viewType=" + viewType +
                ", content=" + content +
                ", state=" + state +
                '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // Requires the exact same class, so a subclass instance never equals a plain LineItem.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final LineItem lineItem = (LineItem)o;

        if (viewType != lineItem.viewType) {
            return false;
        }

        if (!Objects.equals(content, lineItem.content)) {
            return false;
        }

        return Objects.equals(state, lineItem.state);
    }

    @Override
    public int hashCode() {
        // A null content or state adds 0. Example: viewType 2 with both null gives 31 * (31 * 2) =
        // 1922. Changing content or state after adding the item to a hash-based collection changes
        // its hash.
        int result = viewType;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        return result;
    }

    /**
     * An implementation of this marks a class as being capable of containing state data about a {@link LineItem}.
     */
    public interface ItemState {
    }

    /**
     * Use this class to write {@link LineItem.ItemState} to a Parcel. Add implementations for any Parcelables necessary. By default
     * it takes a {@link ContentCardAdapter.SavedState} object which is just a wrapped boolean.
     */
    public static class ItemStateParcelConverter implements TypeRangeParcelConverter<ItemState, ItemState> {

        /**
         * Writes a typed parcelable to the Parcel. Only supports {@link ContentCardAdapter.SavedState} at the moment.
         */
        @SuppressWarnings("PMD.ModifiedCyclomaticComplexity")
        @Override
        public void toParcel(ItemState itemState, android.os.Parcel dest) {
            // SavedState is written as a single byte, 1 for true and 0 for false.
            if (itemState instanceof ContentCardAdapter.SavedState) {
                dest.writeByte((byte)(((ContentCardAdapter.SavedState)itemState).toBoolean() ? 1 : 0));
            } else {
                dest.writeInt(0); //No implementation matches the request
            }
        }

        /**
         * Always reads the state back as a {@link ContentCardAdapter.SavedState}.
         */
        @Override
        public ItemState fromParcel(android.os.Parcel source) {
            // Any nonzero byte reads back as true.
            return ContentCardAdapter.SavedState.from(source.readByte() != 0);
        }
    }

    /**
     * This class contains the information needed for writing the {@link LineItem#content} to Parcel.
     */
    public static class ContentParcelConverter implements TypeRangeParcelConverter<Object, Object> {

        /**
         * Always writes {@link LineItem#content} to a Parcel as a wrapped Object.
         */
        @Override
        public void toParcel(Object content, android.os.Parcel dest) {
            // Parcels.wrap needs content to be Parcelable or a @Parcel type, as the class comment
            // requires.
            dest.writeParcelable(Parcels.wrap(content), 0);
        }

        /**
         * Reads from a wrapped {@link android.os.Parcelable}.
         */
        @Override
        public Object fromParcel(android.os.Parcel parcel) {
            // Uses LineItem's class loader to resolve the wrapper class stored for the content.
            return Parcels.unwrap(parcel.readParcelable(LineItem.class.getClassLoader()));
        }
    }
}
