/*
 * Gson factory that returns its adapter only when the requested raw class is exactly the given
 * class, and null otherwise.
 */
package app.json.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class ExactClassAdapterFactory implements TypeAdapterFactory {
    public final Class<?> exactClass;
    public final TypeAdapter<?> adapter;

    public ExactClassAdapterFactory(Class<?> type, TypeAdapter<?> adapter) {
        this.exactClass = type;
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Only the raw class counts, so List<String> and List<Integer> both match List.class,
        // while a subclass does not.
        return type.getRawType() == exactClass ? (TypeAdapter<T>) adapter : null;
    }

    @Override
    public String toString() {
        return "Factory[type=" + exactClass.getName() + ",adapter=" + adapter + "]";
    }
}
