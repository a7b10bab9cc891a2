/*
 * Callback that receives the adapter position of a tapped row.
 */
package app.adapters;

public interface PositionListener {
    public void onPositionSelected(int position);
}
