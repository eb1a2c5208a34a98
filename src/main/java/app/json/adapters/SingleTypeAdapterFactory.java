/*
 * Gson factory that returns its adapter only for a type token equal to the given one, so generic
 * arguments must match as well: a token for List<String> does not match List<Integer>.
 */
package app.json.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class SingleTypeAdapterFactory implements TypeAdapterFactory {
    public final TypeToken<?> exactType;
    public final TypeAdapter<?> adapter;

    public SingleTypeAdapterFactory(TypeToken<?> type, TypeAdapter<?> adapter) {
        this.exactType = type;
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        return type.equals(exactType) ? (TypeAdapter<T>) adapter : null;
    }
}
