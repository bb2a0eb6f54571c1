// Stand-in for the maker's ad kinds (smarttools.bananaone ads module).
package smarttools.bananaone.ui.widget.medium.model.type;

public enum AdType {
    Banner
}
