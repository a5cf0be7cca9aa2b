/*
 * execute records each response's HTTP status code, then leaves turning the body into T to the
 * subclass's parseBody.
 */
package app.http.parse;

import java.io.IOException;

import okhttp3.Response;

public abstract class ResponseParser<T> {

    public int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public T execute(Response response) throws IOException {
        statusCode = response.code();
        return parseBody(response);
    }

    public abstract T parseBody(Response response) throws IOException;
}
