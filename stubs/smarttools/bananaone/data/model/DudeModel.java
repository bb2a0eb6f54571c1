// Stand-in for the maker's house-ad model (smarttools.bananaone): nothing creates one, since ads never load.
package smarttools.bananaone.data.model;

import androidx.annotation.Nullable;

public class DudeModel {
    @Nullable private String title;
    @Nullable private String description;
    @Nullable private String icon;

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getIcon() {
        return icon;
    }
}
