/*
 * Receives the position of the item the user picked.
 */
package app.dialogs;

public interface SelectionListener {

    void onSelected(int position);
}
