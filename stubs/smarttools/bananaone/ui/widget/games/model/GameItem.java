// Stand-in for the maker's game catalogue entry (smarttools.bananaone games module).
package smarttools.bananaone.ui.widget.games.model;

import androidx.annotation.Nullable;

public class GameItem {
    private final String url;
    private final String title;
    private final boolean rotate;
    @Nullable private final String icon;

    public GameItem(String url, String title, boolean rotate, @Nullable String icon) {
        this.url = url;
        this.title = title;
        this.rotate = rotate;
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /** True when the game plays in landscape. */
    public boolean getRotate() {
        return rotate;
    }

    @Nullable
    public String getIcon() {
        return icon;
    }
}
