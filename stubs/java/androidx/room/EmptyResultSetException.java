/*
 * Replacement for room-rxjava2's EmptyResultSetException (room-rxjava2 is not served here):
 * thrown by a generated Single query that found no row.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
