/*
 * Reads the whole response body as a string and converts it with Gson into type, the T resolved by
 * TypeResolvingParser.
 */
package app.http.parse;

import java.io.IOException;

import okhttp3.Response;

public class JsonResponseParser<T> extends TypeResolvingParser<T> {

    public com.google.gson.Gson gson;

    public JsonResponseParser() {
        super();
        // Final, transient and static fields are skipped, so Gson neither fills nor writes them.
        gson = new com.google.gson.GsonBuilder()
                .excludeFieldsWithModifiers(java.lang.reflect.Modifier.FINAL, java.lang.reflect.Modifier.TRANSIENT,java.lang.reflect.Modifier.STATIC)
                .create();
    }

    @Override
    public T parseBody(Response response) throws IOException {
        String body = response.body().string();
        return gson.fromJson(body, type);
    }
}
