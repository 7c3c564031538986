// Stand-in replacement for the OkGo 3.x library (com.lzy.okgo), written for this project over okhttp 3.
package com.lzy.okgo.model;

/** The converted body together with the raw okhttp response (whose body is already buffered). */
public final class Response<T> {

    private final T body;
    private final okhttp3.Response rawResponse;
    private final Throwable exception;

    private Response(T body, okhttp3.Response rawResponse, Throwable exception) {
        this.body = body;
        this.rawResponse = rawResponse;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, rawResponse, null);
    }

    /** A failed call: rawResponse is null when no HTTP response arrived, exception null for an HTTP error status. */
    public static <T> Response<T> error(okhttp3.Response rawResponse, Throwable exception) {
        return new Response<>(null, rawResponse, exception == null ? new IllegalStateException("HTTP " + rawResponse.code()) : exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T body() {
        return body;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }

    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public String message() {
        return rawResponse == null ? exception.getMessage() : rawResponse.message();
    }
}
