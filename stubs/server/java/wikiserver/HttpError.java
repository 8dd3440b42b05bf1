package wikiserver;

import java.util.Map;

/** Ends a call with this status and the JSON body {"message", "statusCode"} (plus any headers). */
final class HttpError extends RuntimeException {

    final int status;
    final Map<String, String> headers;

    HttpError(int status, String message) {
        this(status, message, Map.of());
    }

    HttpError(int status, String message, Map<String, String> headers) {
        super(message);
        this.status = status;
        this.headers = headers;
    }
}
