/*
 * Works out the parser's T from the concrete class's generic superclass at construction and keeps
 * it in type.
 */
package app.http.parse;

import android.util.Log;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class TypeResolvingParser<T> extends ResponseParser<T> {

    public Type type;

    public TypeResolvingParser() {
        type = resolveType(getClass());
    }

    /**
     * Example: for new JsonResponseParser<List<String>>(){} the superclass is
     * JsonResponseParser<List<String>>, so type becomes List<String>; a superclass that is a plain
     * Class without type arguments throws "Missing type parameter."
     */
    public static Type resolveType(Class<?> klass) {
        Type superClass = klass.getGenericSuperclass();
        if (superClass instanceof Class)
            throw new RuntimeException("Missing type parameter.");
        ParameterizedType parameterized = (ParameterizedType) superClass;
        Log.d("okHttp-plus","parse type -> " + com.google.gson.internal.$Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]));
        return com.google.gson.internal.$Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    @Override
    public abstract T parseBody(Response response) throws IOException;
}
