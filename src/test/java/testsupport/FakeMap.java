package testsupport;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A map for tests: the maps renderer is a Google Play services module that Robolectric doesn't
 * have, so SupportMapFragment never hands out a map. This one takes every drawing call and draws
 * nothing; markers and overlays come back as objects that accept their calls.
 */
public final class FakeMap implements InvocationHandler {

    /** A GoogleMap whose markers, overlays and camera work, for OnMapReadyCallback.onMapReady. */
    public static GoogleMap create() throws Exception {
        FakeMap handler = new FakeMap();
        install(BitmapDescriptorFactory.class, handler);
        install(CameraUpdateFactory.class, handler);
        return new GoogleMap((IGoogleMapDelegate) handler.fake(IGoogleMapDelegate.class));
    }

    private static void install(Class<?> factory, FakeMap handler) throws Exception {
        Field delegate = factory.getDeclaredField("zza");
        delegate.setAccessible(true);
        delegate.set(null, handler.fake(delegate.getType()));
    }

    private Object fake(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Class<?> type = method.getReturnType();
        if (method.getName().equals("equals")) {
            return proxy == args[0];
        }
        if (method.getName().equals("hashCode")) {
            return System.identityHashCode(proxy);
        }
        if (type == boolean.class) {
            return true;
        }
        if (type == int.class || type == long.class || type == float.class || type == double.class) {
            return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : type == float.class ? (Object) 0f : (Object) 0d;
        }
        if (type == CameraPosition.class) {
            return new CameraPosition(new LatLng(0, 0), 15, 0, 0);
        }
        if (type == LatLng.class) {
            return new LatLng(0, 0);
        }
        if (type.isInterface()) {
            return fake(type);
        }
        return null;
    }
}
