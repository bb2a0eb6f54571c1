// Stand-in for the maker's search-click listener (lib.app.core.listener).
package lib.app.core.listener;

public interface OnSearchClickListener {
    void onSearchClick(boolean hasContent);
}
