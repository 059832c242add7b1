/*
 * Draws the hero carousel's current item into an attached holder. It sets the pause glyph and the
 * page dots, then loads the blurred artwork, the authenticated backdrop and the scrim, and fades
 * in the texts. Callers set holder, items, currentIndex and paused, then call bind(), which reads
 * only these fields. The controls are refreshed on every call. The imagery and texts are redone
 * only when the current item's id differs from currentId. applyCropMatrix is a static helper that
 * positions a loaded image inside its view.
 */
package app.home.cinematic;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import app.playback2.ImageUrls;
import app.text.StringUtils;
import kotlin.Unit;
import app.vod.BackdropRepository;
import app.lists.CollectionsKt2;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.VodItem;

import java.util.List;
import java.util.Map;

public final class HeroBinder {
    public final Function2<VodItem, Boolean, Unit> onItemAction;
    public final Function0<Unit> onToggleClick;
    public final Function1<Integer, Unit> onDotSelected;
    
    public List<VodItem> items = EmptyList.INSTANCE;
    public CinematicHomeAdapter.HeroHolder holder;
    public int currentIndex;
    public int boundIndex = -1;
    public boolean paused;
    /**
     * Id of the item whose imagery and texts were last requested; bind() skips that work while it
     * still matches.
     */
    public String currentId;
    
    public HeroBinder(Function2<VodItem, Boolean, Unit> onItemAction, Function0<Unit> onToggleClick, Function1<Integer, Unit> onDotSelected) {
        this.onItemAction = onItemAction;
        this.onToggleClick = onToggleClick;
        this.onDotSelected = onDotSelected;
    }
    
    // Scales the image to cover the view, centred horizontally and kept towards the top vertically.
    public static void applyCropMatrix(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        int vw = view.getWidth();
        int vh = view.getHeight();
        // Returns without changing the matrix while the drawable has no intrinsic size or the view
        // has not been laid out.
        if (dw <= 0 || dh <= 0 || vw <= 0 || vh <= 0) {
            return;
        }
        float scale = Math.max((float) vw / (float) dw, (float) vh / (float) dh);
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        // With a 500x1000 drawable in an 800x600 view, scale is max(1.6, 0.6) = 1.6, giving
        // 800x1600; x shift is 0 and y shift is (600-1600)*0.3 = -300, so 30% of the overflow is
        // cut above and 70% below.
        m.postTranslate(((float) vw - (float) dw * scale) / 2f, ((float) vh - (float) dh * scale) * 0.3f);
        view.setImageMatrix(m);
    }
    
    public final void bind() {
        CinematicHomeAdapter.HeroHolder h = holder;
        // Nothing is drawn until a holder has been attached.
        if (h == null) {
            return;
        }
        View v = h.itemView;
        // getOrNull gives null for an index outside items, such as any index into an empty list;
        // the controls below still update before the null return.
        VodItem item = (VodItem) CollectionsKt2.getOrNull(currentIndex, items);
        Button pauseBtn = (Button) v.findViewById(R.id.hero_pause_button);
        String label = paused ? "▶" : "❚❚";
        CharSequence text = pauseBtn.getText();
        // The button text is only replaced when it differs from the wanted glyph.
        if (!Intrinsics.areEqual((text != null ? text.toString() : null), label)) {
            pauseBtn.setText(label);
        }
        LinearLayout dotsContainer = v.findViewById(R.id.hero_dots);
        View controls = v.findViewById(R.id.hero_controls);
        // 0 and 8 are View.VISIBLE and View.GONE, so the controls show only for two or more items.
        controls.setVisibility(items.size() > 1 ? 0 : 8);
        if (items.size() > 1) {
            LinearLayout ll = dotsContainer;
            // Dots are rebuilt only when their count no longer matches items; at density 2 they
            // become 36px squares with 8px start and end margins.
            if (ll.getChildCount() != items.size()) {
                ll.removeAllViews();
                float density = v.getResources().getDisplayMetrics().density;
                int size = (int) (18 * density);
                int margin = (int) (4 * density);
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    View dot = new View(v.getContext());
                    dot.setBackgroundResource(R.drawable.cin_dot);
                    dot.setFocusable(true);
                    dot.setFocusableInTouchMode(false);
                    // Pressing down from a dot moves focus to the view with id spot_track.
                    dot.setNextFocusDownId(R.id.spot_track);
                    // Each dot gets its own IndexClickListener holding this binder and the dot's
                    // index.
                    dot.setOnClickListener(new IndexClickListener(this, i));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                    lp.setMarginStart(margin);
                    lp.setMarginEnd(margin);
                    ll.addView(dot, lp);
                }
            }
            // Selection is refreshed on every call, so at most the dot at currentIndex is
            // selected; an out-of-range index selects none.
            int childCount = ll.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ll.getChildAt(i).setSelected(i == currentIndex);
            }
        }
        if (item == null) {
            return;
        }
        // The same item as the last bind keeps its imagery and texts, so refreshing the controls
        // does not restart loads or fades.
        if (Intrinsics.areEqual(item.getId(), currentId)) {
            return;
        }
        currentId = item.getId();
        ImageView blur = v.findViewById(R.id.hero_backdrop_blur);
        // A non-blank screenshot is preferred, then a non-null, non-blank poster; with neither,
        // the blur view is cleared.
        String artworkUrl = !StringUtils.isBlank(item.getScreenshotUri()) ? ImageUrls.resolveImageUrl(item.getScreenshotUri()) : (item.getPoster() != null && !StringUtils.isBlank(item.getPoster()) ? ImageUrls.resolveImageUrl(item.getPoster()) : null);
        if (artworkUrl != null) {
            ImageLoader imageLoader = Coil.imageLoader(blur.getContext());
            ImageRequest.Builder request = new ImageRequest.Builder(blur.getContext());
            request.data(artworkUrl);
            request.target(blur);
            // Requested at 240 by 360 and passed through StackBlurTransformation, which keeps the
            // blurred layer small to decode.
            request.size(240, 360);
            request.transformations(new StackBlurTransformation(24));
            request.crossfade(true);
            imageLoader.enqueue(request.build());
        } else {
            blur.setImageDrawable(null);
        }
        ImageView backdrop = v.findViewById(R.id.hero_backdrop_real);
        View scrim = v.findViewById(R.id.hero_scrim);
        scrim.setBackground(ScrimDrawables.createScrim());
        // A null URL leaves no backdrop, so the real backdrop view is cleared instead.
        String backdropUrl = BackdropRepository.INSTANCE.buildBackdropUrl(item.getId());
        if (backdropUrl != null) {
            String settledKey = BackdropRepository.INSTANCE.cacheKey(item.getId());
            String itemId = item.getId();
            ImageLoader backdropLoader = Coil.imageLoader(backdrop.getContext());
            ImageRequest.Builder backdropRequest = new ImageRequest.Builder(backdrop.getContext());
            backdropRequest.data(backdropUrl);
            backdropRequest.target(backdrop);
            for (Map.Entry<String, String> header : BackdropRepository.INSTANCE.authHeaders().entrySet()) {
                backdropRequest.addHeader(header.getKey(), header.getValue());
            }
            // Both caches use the repository's key derived from the item id rather than the URL.
            backdropRequest.memoryCacheKey(settledKey);
            backdropRequest.diskCacheKey(settledKey);
            backdropRequest.crossfade(600);
            // The listener receives this binder, the item id, the backdrop view and the scrim.
            backdropRequest.listener(new BackdropLoadListener(this, itemId, backdrop, itemId, scrim, backdrop));
            backdropLoader.enqueue(backdropRequest.build());
        } else {
            backdrop.setImageDrawable(null);
        }
        TextView eyebrow = v.findViewById(R.id.hero_eyebrow);
        TextView title = (TextView) v.findViewById(R.id.hero_title);
        TextView meta = v.findViewById(R.id.hero_meta);
        TextView desc = (TextView) v.findViewById(R.id.hero_desc);
        List<TextView> textViews = CollectionsKt.listOf(new TextView[] { eyebrow, title, meta, desc });
        // Cancelling first drops any pending end action from an earlier fade, so a quick switch
        // cannot write an older item's details over the new one.
        for (TextView textView : textViews) {
            textView.animate().cancel();
        }
        // Fade the texts out; each end action fills in the new item's details.
        for (TextView textView : textViews) {
            textView.animate()
                    .alpha(0.0f)
                    .setDuration(120L)
                    .withEndAction(new RunnableBindDetails(textView, title, this, meta, desc, item))
                    .start();
        }
    }
}
