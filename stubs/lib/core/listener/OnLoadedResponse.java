// Stand-in for the maker's ad-load callback (lib.core.listener).
package lib.core.listener;

public interface OnLoadedResponse {
    void onLoaded();

    void onFailed();
}
