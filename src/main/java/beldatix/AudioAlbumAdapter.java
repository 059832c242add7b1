/*
 * Builds album rows for a RecyclerView list. Each row shows an AudioAlbum's name, performer, track
 * count and cover, and lists are diffed by album id and then by equality. Covers load through
 * Coil. A per-name gradient from a shared 50-entry LRU cache serves as placeholder, as error
 * image, and as the image itself when no cover URL exists. Two flags fixed at construction shape
 * the rows: compactLayout merges the track count into the artist line and restyles the row, and
 * cinematicMode swaps the row background. Each bind attaches a focus listener that tracks
 * focusedPosition and a click dispatcher that forwards clicks to onItemClick.
 */
package beldatix;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.function.BinaryFunction;
import app.function.UnaryFunction;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import kotlin.Unit;
import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.AudioAlbum;

public final class AudioAlbumAdapter extends ListAdapter {
    /**
     * Static, so it is shared by every adapter instance. It is keyed by album name, which means
     * albums with the same name get the same drawable. At most 50 entries are kept, and the least
     * recently used entry is evicted first.
     */
    public static final LruCache<String, GradientDrawable> gradientLruCache = new LruCache<>(50);
    public static final GradientCache gradients;
    public final boolean cinematicMode;
    public final boolean compactLayout;

    public final UnaryFunction<AudioAlbum, Unit> onItemClick;
    public final BinaryFunction<AudioAlbum, Integer, Unit> onItemAction;
    /**
     * Binding position of the row that last gained focus, or -1 before any row has focus.
     * AlbumFocusListener writes it, and nothing here clears it when focus leaves.
     */
    public int focusedPosition;

    public AudioAlbumAdapter(
            UnaryFunction<AudioAlbum, Unit> onItemClick,
            BinaryFunction<AudioAlbum, Integer, Unit> onItemAction,
            boolean compactLayout,
            boolean cinematicMode
    ) {
        super(new AlbumDiffCallback());
        this.onItemClick = onItemClick;
        this.onItemAction = onItemAction;
        this.compactLayout = compactLayout;
        this.cinematicMode = cinematicMode;
        this.focusedPosition = -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(
                R.layout.item_audio_album_row,
                parent,
                false
        );

        // Cinematic rows get their selector background once, at creation. In compact layout,
        // onBindViewHolder overwrites it with its own background on every bind.
        if (cinematicMode) {
            view.setBackgroundResource(R.drawable.album_row_selector_cinematic);
        }

        Intrinsics.checkNotNull(view);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        AudioAlbum album = (AudioAlbum) this.getItem(position);
        Intrinsics.checkNotNull(album);
        holder.name.setText(album.getName());

        if (compactLayout) {
            // Track count is a string compared with "1": "1" gives "1 Track" and "12" gives "12
            // Tracks". Any other string, including "0", is pluralised, giving for example
            // "Performer • 12 Tracks".
            String trackText = Intrinsics.areEqual(album.getTrackCount(), "1") ? "1 Track" : album.getTrackCount() + " Tracks";
            holder.artist.setText(album.getPerformerName() + " • " + trackText);
            holder.trackCount.setVisibility(View.GONE);
        } else {
            holder.artist.setText(album.getPerformerName());
            holder.trackCount.setText(Intrinsics.areEqual(album.getTrackCount(), "1")
                    ? "1 track"
                    : album.getTrackCount() + " tracks");
            holder.trackCount.setVisibility(View.VISIBLE);
        }

        String albumName = album.getName();
        gradients.getClass();
        // The gradient is fetched even when a cover URL exists, because Coil shows it while the
        // request loads and again if the request fails.
        GradientDrawable gradientDrawable = GradientCache.getGradient(albumName);
        String fullCoverUrl = album.getFullCoverUrl();
        ImageView imageView = holder.image;
        if (fullCoverUrl != null) {
            ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
            ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext());
            builder.data(fullCoverUrl);
            builder.target(imageView);
            builder.placeholder(gradientDrawable);
            builder.error(gradientDrawable);
            builder.crossfade(true);
            imageLoader.enqueue(builder.build());
        } else {
            // Without a URL the gradient is set directly, and no Coil request is made for this
            // bind.
            imageView.setImageDrawable(gradientDrawable);
        }

        // Compact rows are reset to the same look as the unfocused branch of AlbumFocusListener on
        // every bind. This way a recycled row that was focused does not keep its focused colours.
        if (compactLayout) {
            holder.itemView.setBackgroundResource(R.drawable.hs_row_week_nodate);
            holder.name.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            holder.artist.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            holder.name.setTextColor(-1);
            holder.artist.setTextColor(-1);
            holder.name.setShadowLayer(1.0f, 0.0f, -1.0f, -14730142);
            holder.artist.setShadowLayer(1.0f, 0.0f, -1.0f, -14730142);

            View itemView = holder.itemView;
            ViewGroup viewGroup = null;
            ViewGroup viewGroup2 = !(itemView instanceof ViewGroup) ? null : (ViewGroup) itemView;
            // Hides the second child of the row root when it exists. A root that is not a
            // ViewGroup, or has fewer than two children, is left unchanged.
            if (viewGroup2 != null && viewGroup2.getChildCount() > 1) {
                viewGroup2.getChildAt(1).setVisibility(View.GONE);
            }

            View itemView2 = holder.itemView;
            ViewGroup viewGroup3 = !(itemView2 instanceof ViewGroup) ? null : (ViewGroup) itemView2;
            View childAt = viewGroup3 != null ? viewGroup3.getChildAt(0) : null;
            if (childAt instanceof ViewGroup) {
                viewGroup = (ViewGroup) childAt;
            }

            // Hides the last child of the root's first child, but only when that child is a
            // ViewGroup with at least three children.
            if (viewGroup != null && viewGroup.getChildCount() >= 3) {
                viewGroup.getChildAt(viewGroup.getChildCount() - 1).setVisibility(View.GONE);
            }
        }

        // A new listener on each bind captures this album, so focus reports the album the row
        // currently shows rather than one from an earlier bind.
        holder.itemView.setOnFocusChangeListener(new AlbumFocusListener(holder, this, album));
        // Clears any scale or elevation left on a recycled view. AlbumFocusListener never scales
        // compact rows, so these values stay at rest.
        if (compactLayout) {
            holder.itemView.setScaleX(1.0f);
            holder.itemView.setScaleY(1.0f);
            holder.itemView.setElevation(0.0f);
        }

        // Kind 0 tells ClickDispatcher to cast the target to this adapter and pass the album to
        // onItemClick.
        holder.itemView.setOnClickListener(new ClickDispatcher(this, 0, album));
    }

    public static final class GradientCache {
        public static GradientDrawable getGradient(String albumName) {
            // A null name fails here, before the cache is consulted.
            Intrinsics.checkNotNullParameter(albumName, "albumName");

            GradientDrawable cached = gradientLruCache.get(albumName);
            if (cached == null) {
                // Masking clears the sign bit, so a negative hashCode still yields a non-negative
                // index below the palette count. For example, a hash of -5 becomes 2147483643, and
                // 2147483643 % 8 = 3. The same name therefore always maps to the same palette.
                int index = (albumName.hashCode() & 0x7FFFFFFF) % colorPalettes.length;
                int[] colors = colorPalettes[index];

                cached = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        colors
                );
                cached.setCornerRadius(4f);
                // The cached instance itself is returned on later calls, so every row with this
                // name is handed one shared drawable.
                gradientLruCache.put(albumName, cached);
            }

            return cached;
        }
    }

    /**
     * Each entry holds the two colours for the TOP_BOTTOM gradient, and the number of entries sets
     * the modulus used in getGradient.
     */
    public static final int[][] colorPalettes = new int[][] {
            { -13821079, -15003323 },
            { -14990542, -15784935 },
            { -11921086, -13823960 },
            { -15058340, -15785416 },
            { -10732262, -13097712 },
            { -15054262, -15782611 },
            { -11920870, -13824241 },
            { -12763878, -14408689 },
    };

    public static final class AlbumDiffCallback extends DiffUtil.ItemCallback {
        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            // Contents are compared with equals on the whole album, so a change in any field the
            // model's equals covers rebinds the row.
            return Intrinsics.areEqual(
                    (AudioAlbum) oldItem,
                    (AudioAlbum) newItem
            );
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            AudioAlbum oldAlbum = (AudioAlbum) oldItem;
            AudioAlbum newAlbum = (AudioAlbum) newItem;
            // Items match by id. A null id on both sides counts as the same item.
            return Intrinsics.areEqual(
                    oldAlbum.getId(),
                    newAlbum.getId()
            );
        }
    }

    public static final class AlbumViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;
        public final TextView artist;
        public final TextView trackCount;

        public AlbumViewHolder(View view) {
            super(view);
            // Each lookup is checked for null, so a layout missing any of the four ids fails when
            // the holder is created rather than at bind time.
            View imageView = view.findViewById(R.id.album_cover);
            Intrinsics.checkNotNullExpressionValue(imageView, "findViewById(...)");
            this.image = (ImageView) imageView;
            View textView = view.findViewById(R.id.album_name);
            Intrinsics.checkNotNullExpressionValue(textView, "findViewById(...)");
            this.name = (TextView) textView;
            View textView2 = view.findViewById(R.id.artist_name);
            Intrinsics.checkNotNullExpressionValue(textView2, "findViewById(...)");
            this.artist = (TextView) textView2;
            View textView3 = view.findViewById(R.id.track_count);
            Intrinsics.checkNotNullExpressionValue(textView3, "findViewById(...)");
            this.trackCount = (TextView) textView3;
        }
    }

    static {
        gradients = new GradientCache();
    }
}
