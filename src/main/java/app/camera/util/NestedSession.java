/*
 * A Schema that can also return the Schema of its parent session.
 */
package app.camera.util;

public interface NestedSession extends Schema {

    Schema getParentSession();
}
