/*
 * Adapter that always reads with the declared delegate but, when writing, may switch to the
 * adapter for the value's runtime class, so a subtype held in a field of a broader declared type
 * can be written with its own fields.
 */
package app.json.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T> {
    public final Gson gson;
    public final TypeAdapter<T> delegate;
    public final Type runtimeType;

    public TypeAdapterRuntimeTypeWrapper(Gson context, TypeAdapter<T> delegate, Type type) {
        this.gson = context;
        this.delegate = delegate;
        this.runtimeType = type;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        return this.delegate.read(in);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void write(JsonWriter out, T value) throws IOException {
        TypeAdapter chosen = this.delegate;
        Type type = getRuntimeTypeIfMoreSpecific(this.runtimeType, value);
        // Only a non-null value declared as a plain class or a type variable is looked up by its
        // runtime class; other declared types, such as parameterized ones, keep the delegate.
        if (type != this.runtimeType) {
            TypeAdapter runtimeAdapter = this.gson.getAdapter(TypeToken.get(type));
            // A reflective adapter for the runtime class wins only if the declared adapter, once
            // unwrapped, is reflective too, so a custom adapter for the declared type is kept. For
            // example, a Dog in an Animal field uses Dog's reflective adapter unless Animal has a
            // custom one.
            if (runtimeAdapter instanceof ReflectiveAdapterFactory.BoundAdapter) {
                // Unwrap delegating adapters to find the one that actually serializes
                TypeAdapter serializer = this.delegate;
                while (serializer instanceof SerializationDelegatingAdapter) {
                    TypeAdapter next = ((SerializationDelegatingAdapter) serializer).getSerializationDelegate();
                    // Stops when a delegating adapter returns itself, which would otherwise loop
                    // forever.
                    if (next == serializer) {
                        break;
                    }
                    serializer = next;
                }
                if (serializer instanceof ReflectiveAdapterFactory.BoundAdapter) {
                    chosen = runtimeAdapter;
                }
            } else {
                // A non-reflective adapter for the runtime class is always preferred over the
                // delegate.
                chosen = runtimeAdapter;
            }
        }

        chosen.write(out, value);
    }

    private static Type getRuntimeTypeIfMoreSpecific(Type type, Object value) {
        return value != null && (type instanceof Class<?> || type instanceof TypeVariable) ? value.getClass() : type;
    }
}
