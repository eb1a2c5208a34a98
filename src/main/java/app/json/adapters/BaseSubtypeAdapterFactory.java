/*
 * Gson factory that hands one fixed adapter to exactly two raw types, a base type and one subtype,
 * and returns null for everything else so Gson asks its other factories.
 */
package app.json.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class BaseSubtypeAdapterFactory implements TypeAdapterFactory {
    public final Class<?> baseType;
    public final Class<?> subType;
    public final TypeAdapter<?> adapter;

    public BaseSubtypeAdapterFactory(Class<?> baseType, Class<?> matchRawType, TypeAdapter<?> adapter) {
        this.baseType = baseType;
        this.subType = matchRawType;
        this.adapter = adapter;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> requestedType = type.getRawType();
        // The raw class is compared by identity, so generic arguments are ignored and further
        // subclasses of either type are not matched.
        if (requestedType == baseType || requestedType == subType) {
            @SuppressWarnings("unchecked")
            TypeAdapter<T> result = (TypeAdapter<T>) adapter;
            return result;
        }
        return null;
    }

    @Override
    public String toString() {
        return "Factory[type=" + subType.getName() + "+" + baseType.getName() + ",adapter=" + adapter + "]";
    }
}
