// Stand-in for SmoothBottomBar's OnItemSelectedListener (me.ibrahimsn.lib), not served here.
package me.ibrahimsn.lib;

public interface OnItemSelectedListener {
    /** @return true when the selection was handled */
    boolean onItemSelect(int pos);
}
