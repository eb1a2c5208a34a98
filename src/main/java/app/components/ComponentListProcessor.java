/*
 * Rebuilds the registrar's component list in the same order. Each a_2 whose a value is non-null is
 * replaced by a new a_2 with the same a, b, c, d, e and g values. Its sixth constructor argument
 * is a ComponentFactoryWrapper built from that a value and the original entry. Entries whose a is
 * null are added unchanged.
 */
package app.components;

import E3.a_2;
import E3.e_2;

import app.functions.ComponentFactoryWrapper;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

/*
 * Processor that wraps the factory of every named component.
 */
public final class ComponentListProcessor implements e_2 {

    @Override
    public final List<a_2<?>> a(ComponentRegistrar componentRegistrar) {
        List<a_2<?>> components = new ArrayList<>();
        for (a_2<?> component : componentRegistrar.getComponents()) {
            String name = component.a;
            if (name != null) {
                ComponentFactoryWrapper factory = new ComponentFactoryWrapper(6, name, component);
                component =
                        new a_2<>(
                                component.a,
                                component.b,
                                component.c,
                                component.d,
                                component.e,
                                factory,
                                component.g);
            }
            components.add(component);
        }
        return components;
    }
}
