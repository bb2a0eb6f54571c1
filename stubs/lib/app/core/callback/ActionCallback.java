// Stand-in for the maker's action callback (lib.app.core.callback), run by the app's ad gates.
package lib.app.core.callback;

public interface ActionCallback {
    void onResult(boolean result);
}
