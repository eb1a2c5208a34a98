/*
 * Callback that receives a ViewFinder for looking up views by id.
 */
package app.binding;

public interface ViewReadyListener {
    void onViewReady(ViewFinder viewFinder);
}
