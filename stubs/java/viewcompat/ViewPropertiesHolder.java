// Stand-in for the support library's per-view property holder (see ViewCompatHelper).
package viewcompat;

public final class ViewPropertiesHolder {
}
