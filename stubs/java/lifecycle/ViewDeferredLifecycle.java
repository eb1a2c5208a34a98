// Stand-in for a view's DeferredLifecycleHelper (library internal); see lifecycle.DeferredLifecycle.
package lifecycle;

public class ViewDeferredLifecycle extends DeferredLifecycle {
}
