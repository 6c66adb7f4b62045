/*
 * Receives the adapter position of an item when TextItemAdapter's default click handling reports
 * it.
 */
package basic.app.callback;

public interface ItemClickListener {
    void onItemClick(int position);
}
