// Stand-in for the JSON library's object constructor: makes a new, empty instance of a type.
package reflection;

public interface ObjectFactory {
    Object create();
}
