package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import android.widget.TextView;

import com.elrenix.tvplayer.data.models.VodItem;

/**
 * End action of one hero text fade-out: the title view fills the title, meta and description of
 * the new item (eyebrow: "SERIES" or "FILM"), then each view fades back in.
 */
public final class RunnableBindDetails implements Runnable {
    public final TextView view;
    public final TextView title;
    public final HeroBinder binder;
    public final TextView meta;
    public final TextView desc;
    public final VodItem item;

    public RunnableBindDetails(TextView view, TextView title, HeroBinder binder, TextView meta, TextView desc, VodItem item) {
        this.view = view;
        this.title = title;
        this.binder = binder;
        this.meta = meta;
        this.desc = desc;
        this.item = item;
    }

    @Override
    public final void run() {
        // A newer item bound meanwhile owns the texts.
        if (!Intrinsics.areEqual(this.binder.currentId, this.item.getId())) {
            return;
        }
        if (this.view == this.title) {
            this.title.setText(this.item.getName());
            this.title.setTypeface(FontLoader.getBoldTypeface(this.title.getContext(), this.item.getName()));
            Double rating = null;
            try {
                rating = Double.valueOf(this.item.getRatingImdb());
            } catch (Exception e) {
                rating = null;
            }
            this.meta.setText(CinematicMetaBuilder.buildMetaText(this.meta.getContext(), this.item.getYear(), rating,
                    this.item.isSeries(), this.item.getGenreNames(), null, null, null, false, false, " · ", 3, 0));
            this.desc.setText(this.item.getDescription());
        } else if (this.view != this.meta && this.view != this.desc) {
            this.view.setText(this.item.isSeries() ? "SERIES" : "FILM");
        }
        this.view.animate().alpha(1.0f).setDuration(200L).start();
    }
}
