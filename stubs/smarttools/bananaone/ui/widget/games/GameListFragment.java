// Stand-in for the maker's game list (smarttools.bananaone games module): a small built-in catalogue of local title pages.
package smarttools.bananaone.ui.widget.games;

import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import smarttools.bananaone.ui.widget.games.model.GameItem;

/** A list of games; tapping one calls the item listener, scrolling down/up asks to hide/show the bottom panel. */
public class GameListFragment extends Fragment {

    public interface OnItemClickListener {
        void onItemClick(@Nullable GameItem item);
    }

    public interface OnBottomPanelListener {
        void onHide();

        void onShow();
    }

    private static final String ARG_PLACEHOLDER = "placeholder";

    /** The catalogue that ships with this stand-in: a local page per game that shows its title. */
    static final List<GameItem> CATALOGUE = Arrays.asList(
            new GameItem(page("Tap Counter"), "Tap Counter", false, null),
            new GameItem(page("Guess the Number"), "Guess the Number", false, null),
            new GameItem(page("Color Match"), "Color Match", true, null));

    @DrawableRes private int placeholder;
    @Nullable private OnItemClickListener onItemClickListener;
    @Nullable private OnBottomPanelListener onBottomPanelListener;

    private static String page(String title) {
        String html = "<html><body style='text-align:center;font-family:sans-serif'><h2>" + title + "</h2></body></html>";
        return "data:text/html;base64," + Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnBottomPanelListener(@Nullable OnBottomPanelListener onBottomPanelListener) {
        this.onBottomPanelListener = onBottomPanelListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            placeholder = getArguments().getInt(ARG_PLACEHOLDER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new GameAdapter());
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (onBottomPanelListener == null) {
                    return;
                }
                if (dy > 0) {
                    onBottomPanelListener.onHide();
                } else if (dy < 0) {
                    onBottomPanelListener.onShow();
                }
            }
        });
        return list;
    }

    private class GameAdapter extends RecyclerView.Adapter<GameAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView title;

            Holder(LinearLayout row, ImageView icon, TextView title) {
                super(row);
                this.icon = icon;
                this.title = title;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            float density = parent.getResources().getDisplayMetrics().density;
            int pad = (int) (12 * density);
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TypedValue ripple = new TypedValue();
            if (parent.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, ripple, true)) {
                row.setBackgroundResource(ripple.resourceId);
            }
            ImageView icon = new ImageView(parent.getContext());
            int size = (int) (48 * density);
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView title = new TextView(parent.getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setPadding(pad, 0, pad, 0);
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            return new Holder(row, icon, title);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            GameItem item = CATALOGUE.get(position);
            holder.title.setText(item.getTitle());
            if (placeholder != 0) {
                holder.icon.setImageResource(placeholder);
            }
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return CATALOGUE.size();
        }
    }

    public static class Builder {
        @DrawableRes private int placeholder;

        /** Image shown for each game. */
        public Builder setPlaceholder(@DrawableRes int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public GameListFragment build() {
            GameListFragment fragment = new GameListFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_PLACEHOLDER, placeholder);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
