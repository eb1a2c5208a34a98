// Stand-in for an outside services' API handle that the merged handler holds.
package apis;

public final class ApiInstance {
}
