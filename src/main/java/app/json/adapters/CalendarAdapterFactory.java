/*
 * Gson factory that serves one calendar adapter to types that are exactly Calendar or
 * GregorianCalendar, returning null for every other type so other factories handle it.
 */
package app.json.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class CalendarAdapterFactory implements TypeAdapterFactory {
    public final Class<?> calendarType;
    public final Class<?> gregorianCalendarType;
    public final TypeAdapter<?> adapter;

    public CalendarAdapterFactory(StandardTypeAdapters.CalendarAdapter adapter) {
        this.calendarType = Calendar.class;
        this.gregorianCalendarType = GregorianCalendar.class;
        this.adapter = adapter;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> requestedType = type.getRawType();
        // Raw classes are compared by identity, so any other Calendar subclass is not handled
        // here.
        if (requestedType == calendarType || requestedType == gregorianCalendarType) {
            @SuppressWarnings("unchecked")
            TypeAdapter<T> result = (TypeAdapter<T>) adapter;
            return result;
        }
        return null;
    }

    @Override
    public String toString() {
        // Names both matched types and the adapter, for readable debugging output.
        return "Factory[type=" + calendarType.getName() + "+" + gregorianCalendarType.getName() + ",adapter=" + adapter + "]";
    }
}
