/*
 * Declares a single callback that reports a clicked item by position.
 */
package midavia.whatsapp;

public interface ItemClickListener {
    void onItemClick(int position);
}
