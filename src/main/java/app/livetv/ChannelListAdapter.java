/*
 * Shows channel rows in a RecyclerView and diffs submitted lists by channel id. Each row is styled
 * by layout (TV or not), cinematic theme, focus, playing state, favourites and an optional search
 * highlight. The host sets state through setCurrentChannel, setFavoriteIds and
 * updateSearchHighlight, which notify only the rows whose look changed. onBindViewHolder then
 * reads that state and hands the styling to the view holder. In TV layout, applyRowStyle also runs
 * an equalizer animation on the playing row, and stopEqualizer and onViewRecycled end it.
 * LogoUrlResolver turns logo paths into loadable URLs before Coil fetches them.
 */
package app.livetv;

import androidx.core.content.ContextCompat;
import kotlin.text.StringsKt;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.playback2.ActivationManager;
import app.playback2.ImageUrls;
import app.playback2.SearchMatcher;

import beldatix.FocusChangeListener;
import beldatix.ItemClickListener2;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.Channel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class ChannelListAdapter extends ListAdapter<Channel, ChannelListAdapter.ChannelViewHolder> {
    /**
     * Row height in pixels. A value above zero overrides the default height, both for blank filler
     * rows and for TV-layout rows.
     */
    public int rowHeight;
    /**
     * Id of the playing channel, or null; setCurrentChannel stores an empty id as null.
     */
    public String currentChannelId;
    /**
     * Search text to make bold in channel names. Whenever it is non-null, even an empty string,
     * genre labels are shown too.
     */
    public String highlightQuery;
    public final kotlin.jvm.functions.Function2<Channel, Integer, kotlin.Unit> onChannelFocus;
    public final kotlin.jvm.functions.Function1<Channel, kotlin.Unit> onChannelClick;
    public final boolean isTvLayout;
    public final boolean isCinematic;
    /**
     * Adapter position of the focused row, or -1. onBindViewHolder compares each position with it
     * to choose focus styling.
     */
    public int focusedIndex = -1;
    public Set<String> favoriteIds = a4.w_2.d;
    public Map<String, String> genreNames = a4.v_2.d;

    /**
     * Rows count as the same item when their ids match. They count as unchanged only when the
     * whole Channel objects are equal, so a changed channel with the same id is rebound in place.
     */
    public static final class ChannelDiffCallback extends DiffUtil.ItemCallback<Channel> {
        @Override
        public boolean areContentsTheSame(Channel oldItem, Channel newItem) {
            return Objects.equals(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(Channel oldItem, Channel newItem) {
            return Objects.equals(oldItem.getId(), newItem.getId());
        }
    }

    /**
     * The select listener becomes onChannelClick and the focus listener becomes onChannelFocus. z
     * turns on the TV layout and z2 the cinematic theme.
     */
    public ChannelListAdapter(ChannelSelectListener channelSelectListener, ChannelFocusListener channelFocusListener, boolean z, boolean z2) {
        super(new ChannelDiffCallback());
        this.onChannelFocus = channelFocusListener;
        this.onChannelClick = channelSelectListener;
        this.isTvLayout = z;
        this.isCinematic = z2;
    }

    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {
        /**
         * Equalizer animators currently running for this row. An empty list means none are
         * running, and applyRowStyle relies on this so it never starts a second set.
         */
        public final ArrayList animators;
        public final View containerView;
        /**
         * Copied from the adapter on every bind of a named channel, together with tvLayout and
         * rowHeight.
         */
        public boolean cinematic;
        public final TextView channelNumberView;
        public final ImageView favoriteStar;
        public final TextView genreCellView;
        public final TextView genreView;
        public boolean isPlaying;
        public final View dividerView;
        public final LinearLayout equalizerLayout;
        public final TextView nameView;
        public int rowHeight;
        public boolean tvLayout;
        public final ImageView logoView;

        public ChannelViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.channel_number);
            this.channelNumberView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.channel_logo);
            this.logoView = (ImageView) findViewById2;
            View findViewById3 = view.findViewById(R.id.channel_name);
            this.nameView = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.channel_item_container);
            this.containerView = findViewById4;
            View findViewById5 = view.findViewById(R.id.channel_favorite_star);
            this.favoriteStar = (ImageView) findViewById5;
            this.dividerView = view.findViewById(R.id.channel_item_divider);
            View findViewById6 = view.findViewById(R.id.channel_playing_equalizer);
            this.equalizerLayout = (LinearLayout) findViewById6;
            View findViewById7 = view.findViewById(R.id.channel_genre);
            this.genreView = (TextView) findViewById7;
            View findViewById8 = view.findViewById(R.id.channel_genre_cell);
            this.genreCellView = (TextView) findViewById8;
            this.animators = new ArrayList();
        }

        /**
         * Colours the name in the non-TV layout and returns at once in TV layout, where
         * applyRowStyle sets colours and shadows instead. The shadow is cleared first. Focus wins
         * and gives white text. Otherwise the selected row takes the theme accent, and every other
         * row takes the primary text colour.
         */
        public final void applyTextColor(boolean selected, boolean focused) {
            if (this.tvLayout) {
                return;
            }
            Context context = this.itemView.getContext();
            this.nameView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            if (focused) {
                this.nameView.setTextColor(-1);
                return;
            }
            if (!selected) {
                this.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
            } else {
                TextView textView = this.nameView;
                textView.setTextColor(ContextCompat.getColor(context, this.cinematic ? R.color.cin_accent : R.color.showbox_blue));
            }
        }

        /**
         * Applies the TV row look: a 19sp single-line name cut off with an ellipsis, a hidden
         * number, a 28dp logo, and a row height of rowHeightOverride pixels when positive or 38dp
         * otherwise. At density 2.0 the logo is 56 px and the default row is 76 px.
         */
        public final void applyRowStyle(int rowHeightOverride, boolean focused, boolean playing) {
            Context context = this.itemView.getContext();
            float f = context.getResources().getDisplayMetrics().density;
            TextView textView = this.nameView;
            textView.setAllCaps(false);
            textView.setTypeface(Typeface.create("sans-serif", 0));
            textView.setTextSize(19.0f);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            this.channelNumberView.setVisibility(8);
            ImageView imageView = this.logoView;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            int logoSize = (int) (28 * f);
            layoutParams.width = logoSize;
            layoutParams.height = logoSize;
            imageView.setLayoutParams(layoutParams);
            imageView.setBackground(null);
            imageView.setPadding(0, 0, 0, 0);
            if (rowHeightOverride > 0) {
                ViewGroup.LayoutParams layoutParams2 = this.itemView.getLayoutParams();
                if (layoutParams2 != null) {
                    layoutParams2.height = rowHeightOverride;
                }
            } else {
                ViewGroup.LayoutParams layoutParams3 = this.itemView.getLayoutParams();
                if (layoutParams3 != null) {
                    layoutParams3.height = (int) (38 * f);
                }
            }
            View view = this.itemView;
            // The first child is treated as the inner LinearLayout only if it has that type. It is
            // then stretched to match the row's height (MATCH_PARENT), centred vertically, and
            // given 8dp padding on each side.
            ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup) view : null;
            View childAt = viewGroup != null ? viewGroup.getChildAt(0) : null;
            LinearLayout linearLayout = childAt instanceof LinearLayout ? (LinearLayout) childAt : null;
            ViewGroup.LayoutParams layoutParams4 = linearLayout != null ? linearLayout.getLayoutParams() : null;
            if (layoutParams4 != null) {
                layoutParams4.height = -1;
            }
            if (linearLayout != null) {
                linearLayout.setGravity(16);
            }
            if (linearLayout != null) {
                int padding = (int) (8 * f);
                linearLayout.setPadding(padding, 0, padding, 0);
            }
            // The background is chosen in this order: focused and playing, then focused, then
            // playing, then the plain unfocused TV row.
            this.containerView.setBackgroundResource(focused && playing ? R.drawable.hs_row_playing_focused : focused ? R.drawable.hs_row_focused : playing ? R.drawable.hs_row_tv_playing : R.drawable.hs_row_tv_unfocused);
            this.favoriteStar.setVisibility(8);
            View view2 = this.dividerView;
            if (view2 != null) {
                view2.setVisibility(8);
            }
            // Rows that are not playing keep the equalizer INVISIBLE rather than GONE, so its
            // space in the layout stays reserved.
            this.equalizerLayout.setVisibility(playing ? 0 : 4);
            if (playing) {
                // On a focused row the bars take the same focus-ink colour that the focused name
                // gets below.
                int resolve = ContextCompat.getColor(context, focused ? R.color.hs_focus_ink : R.color.hs_now_playing);
                LinearLayout linearLayout2 = this.equalizerLayout;
                int childCount = linearLayout2.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    linearLayout2.getChildAt(i).setBackgroundColor(resolve);
                }
                // Animators are created only when none are held, so rebinding a playing row keeps
                // its running animation.
                if (this.animators.isEmpty()) {
                    LinearLayout linearLayout3 = this.equalizerLayout;
                    long[] jArr = {320, 460, 380};
                    int childCount2 = linearLayout3.getChildCount();
                    for (int i2 = 0; i2 < childCount2; i2++) {
                        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(linearLayout3.getChildAt(i2), "scaleY", 0.25f, 1.0f);
                        // Bar i gets a duration of 320, 460 or 380 ms for i from 0 to 2, and 380
                        // ms beyond that, and starts 90*i ms late. For example, bar 2 runs 380 ms
                        // after a 180 ms delay. Each bar then scales between 25% and full height,
                        // reversing each time, without end.
                        long longValue = (i2 >= 0 && i2 < 3) ? Long.valueOf(jArr[i2]).longValue() : 380L;
                        ofFloat.setDuration(longValue);
                        ofFloat.setStartDelay(i2 * 90);
                        ofFloat.setRepeatMode(2);
                        ofFloat.setRepeatCount(-1);
                        ofFloat.setInterpolator(new LinearInterpolator());
                        ofFloat.start();
                        this.animators.add(ofFloat);
                    }
                }
            } else {
                // A row that is not playing stops any animators left on this holder from an
                // earlier bind.
                stopEqualizer();
            }
            // A focused row returns early with focus-ink text and a white shadow below. An
            // unfocused row gets white text, or the now-playing text colour, with a dark shadow
            // above.
            if (focused) {
                TextView textView2 = this.nameView;
                textView2.setTextColor(ContextCompat.getColor(context, R.color.hs_focus_ink));
                this.nameView.setShadowLayer(1.0f, 0.0f, 1.0f, -1);
                return;
            }
            if (!playing) {
                this.nameView.setTextColor(-1);
                this.nameView.setShadowLayer(1.0f, 0.0f, -1.0f, -14730142);
            } else {
                TextView textView3 = this.nameView;
                textView3.setTextColor(ContextCompat.getColor(context, R.color.hs_now_playing_text));
                this.nameView.setShadowLayer(1.0f, 0.0f, -1.0f, -14730142);
            }
        }

        /**
         * Cancels and drops every held animator, then resets each bar to full height so a
         * cancelled animation does not leave it part-scaled. Nothing is touched when no animators
         * are held.
         */
        public final void stopEqualizer() {
            if (this.animators.isEmpty()) {
                return;
            }
            Iterator it2 = this.animators.iterator();
            while (it2.hasNext()) {
                ((ObjectAnimator) it2.next()).cancel();
            }
            this.animators.clear();
            LinearLayout linearLayout = this.equalizerLayout;
            int childCount = linearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                linearLayout.getChildAt(i).setScaleY(1.0f);
            }
        }
    }

    /**
     * Searches the current list in order for currentChannelId. It returns -1 when no channel is
     * set or the id is not in the list.
     */
    public final int indexOfCurrentChannel() {
        String str = this.currentChannelId;
        if (str == null) {
            return -1;
        }
        int i = 0;
        Iterator<Channel> it2 = getCurrentList().iterator();
        while (true) {
            if (!it2.hasNext()) {
                i = -1;
                break;
            }
            if (Objects.equals(it2.next().getId(), str)) {
                break;
            }
            i++;
        }
        return i;
    }

    /** Rebinds only the rows whose favourite state changed. */
    public final void setFavoriteIds(Set<String> ids) {
        // Each row's id is checked against both sets. For example, going from {a, b} to {b, c}
        // rebinds only the rows of a and c.
        Set<String> previous = this.favoriteIds;
        this.favoriteIds = ids;
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            String id = getItem(i).getId();
            if (previous.contains(id) != ids.contains(id)) {
                notifyItemChanged(i);
            }
        }
    }

    public final void updateSearchHighlight(String query, Map<String, String> genres) {
        // A change means the query differs by value or the genre map is a different object. An
        // equal map passed as a new instance still counts as a change.
        boolean z = (Objects.equals(query, this.highlightQuery) && genres == this.genreNames) ? false : true;
        this.highlightQuery = query;
        this.genreNames = genres;
        if (z) {
            submitList(null);
        }
    }

    /**
     * An empty id counts as no channel, and an unchanged id returns at once. Otherwise the old and
     * new rows are found in the current list, the field is updated, and each row that was found is
     * rebound, so one row loses the playing styling and the other gains it.
     */
    public final void setCurrentChannel(String channelId) {
        String channelId3 = channelId;
        if (channelId3 != null) {
            channelId3 = channelId3.length() > 0 ? channelId3 : null;
        }
        if (Objects.equals(this.currentChannelId, channelId3)) {
            return;
        }
        // This search uses the previous id to find the old row, so it must run before
        // currentChannelId is overwritten.
        Iterator<Channel> it2 = getCurrentList().iterator();
        int i = 0;
        while (true) {
            if (!it2.hasNext()) {
                i = -1;
                break;
            } else if (Objects.equals(it2.next().getId(), this.currentChannelId)) {
                break;
            } else {
                i++;
            }
        }
        int i2 = -1;
        int i3 = 0;
        for (Channel channel : getCurrentList()) {
            if (Objects.equals(channel.getId(), channelId3)) {
                i2 = i3;
                break;
            }
            i3++;
        }
        this.currentChannelId = channelId3;
        if (i >= 0) {
            notifyItemChanged(i);
        }
        if (i2 >= 0 && i2 != i) {
            notifyItemChanged(i2);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        Channel item = getItem(position);
        // A channel with an empty name is bound as a blank filler row. Everything is hidden, the
        // equalizer is stopped, and the row takes neither focus nor clicks. Its listeners are
        // removed so the recycled holder keeps none from an earlier channel.
        if (item.getName().length() == 0) {
            int i = this.rowHeight;
            holder.nameView.setText("");
            holder.channelNumberView.setVisibility(8);
            holder.logoView.setVisibility(8);
            holder.favoriteStar.setVisibility(8);
            View view = holder.dividerView;
            if (view != null) {
                view.setVisibility(8);
            }
            holder.isPlaying = false;
            holder.stopEqualizer();
            holder.equalizerLayout.setVisibility(8);
            holder.genreView.setVisibility(8);
            holder.genreCellView.setVisibility(8);
            holder.itemView.setFocusable(false);
            holder.itemView.setFocusableInTouchMode(false);
            holder.itemView.setClickable(false);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnFocusChangeListener(null);
            if (i > 0) {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = i;
                }
            }
            // In TV layout the filler row gets the unfocused row background. Its inner
            // LinearLayout, if there is one, is stretched to full height like a real TV row.
            if (this.isTvLayout) {
                holder.containerView.setBackgroundResource(R.drawable.hs_row_tv_unfocused);
                View view2 = holder.itemView;
                ViewGroup viewGroup = view2 instanceof ViewGroup ? (ViewGroup) view2 : null;
                View childAt = viewGroup != null ? viewGroup.getChildAt(0) : null;
                LinearLayout linearLayout = childAt instanceof LinearLayout ? (LinearLayout) childAt : null;
                ViewGroup.LayoutParams layoutParams2 = linearLayout != null ? linearLayout.getLayoutParams() : null;
                if (layoutParams2 != null) {
                    layoutParams2.height = -1;
                    return;
                }
                return;
            }
            return;
        }
        boolean contains = this.favoriteIds.contains(item.getId());
        String str = this.highlightQuery;
        // A match is looked up only for a non-empty query. A genre title is looked up whenever the
        // query is non-null, and it is null when the map has no entry for the channel's genre id.
        SearchMatcher.Hit findMatch = (str == null || str.length() == 0) ? null : SearchMatcher.findMatch(item.getName(), str);
        String str2 = str != null ? this.genreNames.get(item.getGenreId()) : null;
        boolean areEqual = Objects.equals(item.getId(), this.currentChannelId);
        boolean z = position == this.focusedIndex;
        int i2 = this.rowHeight;
        boolean z2 = this.isTvLayout;
        holder.tvLayout = z2;
        boolean z3 = this.isCinematic;
        holder.cinematic = z3;
        holder.rowHeight = i2;
        holder.isPlaying = areEqual;
        holder.channelNumberView.setText(String.valueOf(item.getNumber()));
        String name = item.getName();
        CharSequence charSequence = name;
        if (findMatch != null) {
            int i3 = findMatch.start;
            // The hit is used only if start >= 0, end <= name length and start < end. For example,
            // a hit from 0 to 4 on the name "News 24" makes "News" bold, and outside TV layout it
            // also tints that text with the theme's bright accent.
            if (i3 >= 0 && name.length() >= (i3 = findMatch.end) && findMatch.start < i3) {
                int i4 = findMatch.end;
                SpannableString spannableString = new SpannableString(name);
                spannableString.setSpan(new StyleSpan(1), findMatch.start, i4, 33);
                if (!z2) {
                    Context context = holder.itemView.getContext();
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, z3 ? R.color.cin_accent_bright : R.color.showbox_light_blue)), findMatch.start, i4, 33);
                }
                charSequence = spannableString;
            }
        }
        holder.nameView.setText(charSequence);
        // In TV layout the genre goes to the separate cell view, and otherwise to the inline genre
        // view. The view not in use is hidden.
        if (str2 != null && z2) {
            holder.genreCellView.setText(str2);
            holder.genreCellView.setVisibility(0);
            holder.genreView.setVisibility(8);
        } else if (str2 != null) {
            holder.genreView.setText(str2);
            holder.genreView.setVisibility(0);
            holder.genreCellView.setVisibility(8);
        } else {
            holder.genreView.setVisibility(8);
            holder.genreCellView.setVisibility(8);
        }
        // The favourite star shows only outside TV layout, and applyRowStyle hides it again on TV
        // rows. In the cinematic theme it is tinted with the accent colour.
        holder.favoriteStar.setVisibility((contains && !z2) ? 0 : 8);
        if (z3) {
            Context context2 = holder.itemView.getContext();
            holder.favoriteStar.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context2, R.color.cin_accent)));
        }
        // When the resolver returns null for a missing logo, Coil shows the fallback icon. The
        // same live TV icon is used while loading and on error.
        String resolveLogoUrl = LogoUrlResolver.resolveLogoUrl(item.getLogo());
        coil.ImageLoader imageLoader = coil.Coil.imageLoader(holder.logoView.getContext());
        coil.request.ImageRequest.Builder request = new coil.request.ImageRequest.Builder(holder.logoView.getContext());
        request.data(resolveLogoUrl);
        request.target(holder.logoView);
        request.placeholder(R.drawable.ic_live_tv);
        request.error(R.drawable.ic_live_tv);
        request.fallback(R.drawable.ic_live_tv);
        request.crossfade(false);
        imageLoader.enqueue(request.build());
        // Focus, click and logo visibility are turned back on here because the filler branch turns
        // them off, and holders are reused between both kinds of row.
        holder.itemView.setFocusable(true);
        holder.itemView.setFocusableInTouchMode(true);
        holder.itemView.setClickable(true);
        holder.logoView.setVisibility(0);
        holder.itemView.setSelected(areEqual);
        if (!z2) {
            // Outside TV layout the focused row is scaled to 102%. The scale is changed, and any
            // running view animation cancelled, only when the current scale differs from the
            // target.
            float f = z ? 1.02f : 1.0f;
            if (holder.itemView.getScaleX() != f) {
                holder.itemView.animate().cancel();
                holder.itemView.setScaleX(f);
                holder.itemView.setScaleY(f);
            }
        }
        if (z2) {
            holder.applyRowStyle(i2, z, areEqual);
        } else {
            // Rows that are not in TV layout never animate: the number and the equalizer are
            // hidden, the equalizer is stopped, and the text is 14sp.
            holder.channelNumberView.setVisibility(8);
            holder.nameView.setAllCaps(false);
            holder.nameView.setTextSize(14.0f);
            holder.stopEqualizer();
            holder.equalizerLayout.setVisibility(8);
            holder.applyTextColor(areEqual, z);
        }
        // Listeners are set again on every bind because the filler branch clears them.
        holder.itemView.setOnFocusChangeListener(new FocusChangeListener(holder, this, item, 1));
        holder.itemView.setOnClickListener(new ItemClickListener2(this, 2, item));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // In the cinematic theme the cinematic selector background is set once, when each holder
        // is created.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel_list, viewGroup, false);
        if (this.isCinematic) {
            inflate.setBackgroundResource(R.drawable.channel_item_selector_cinematic);
        }
        return new ChannelViewHolder(inflate);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewRecycled(ChannelViewHolder channelViewHolder) {
        // Stops the equalizer animators when a holder is recycled, so they do not keep running on
        // a view that is about to show another channel.
        super.onViewRecycled(channelViewHolder);
        channelViewHolder.stopEqualizer();
    }

    public static final class LogoUrlResolver {
        /**
         * Absolute URLs are returned as they are; other logos are resolved against the image base URL,
         * the configured logo base URL or one derived from the portal URL.
         */
        public static String resolveLogoUrl(String logo) {
            // A null or empty logo gives null.
            if (logo == null || logo.length() == 0) {
                return null;
            }
            // The scheme check is case-sensitive. Anything else is treated as a path.
            if (StringsKt.startsWith(logo, "http://", false) || StringsKt.startsWith(logo, "https://", false)) {
                return logo;
            }
            // A path starting with a slash is appended as it is to the image base URL, keeping its
            // slash.
            if (StringsKt.startsWith(logo, "/", false)) {
                return ImageUrls.getImageBaseUrl() + logo;
            }
            // Choosing the base for a bare file name: first a non-empty stored logo_base_url, with
            // trailing slashes trimmed. Otherwise, if the portal URL is non-empty, the text before
            // "/stalker_portal" (or the whole URL when that is absent), trailing slashes trimmed,
            // plus "/stalker_portal/misc/logos/320". Otherwise the built-in default, which is also
            // used when no provider is set.
            ActivationManager activationManager = ImageUrls.provider;
            String str2 = "http://portal.example/stalker_portal/misc/logos/320";
            if (activationManager == null) {
                i5.a_2.a.h("UrlProvider not initialized, using default logo base URL");
            } else {
                String string = activationManager.prefs.getString("logo_base_url", null);
                if (string == null || string.length() == 0) {
                    String portalUrl = activationManager.getPortalUrl();
                    if (portalUrl == null || portalUrl.length() == 0) {
                        i5.a_2.a.a("Using default logo base URL: http://portal.example/stalker_portal/misc/logos/320");
                    } else {
                        // For example, if the portal URL's path is "/stalker_portal/c/", only the
                        // host part before it is kept. A logo "12.png" then becomes that host part
                        // plus "/stalker_portal/misc/logos/320/12.png".
                        String trimEnd = StringsKt.trimEnd(StringsKt.substringBefore(portalUrl, "/stalker_portal", portalUrl), '/');
                        if (trimEnd.length() > 0) {
                            str2 = trimEnd + "/stalker_portal/misc/logos/320";
                            i5.a_2.a.a("Using logo base URL derived from portal_url: " + str2);
                        } else {
                            i5.a_2.a.a("Using default logo base URL: http://portal.example/stalker_portal/misc/logos/320");
                        }
                    }
                } else {
                    str2 = StringsKt.trimEnd(string, '/');
                }
            }
            // Base and file name are joined with one slash. A stored base has already had its
            // trailing slashes trimmed, so the slash is not doubled.
            return str2 + "/" + logo;
        }
    }
}
