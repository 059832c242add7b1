package app.vod.ui;

import app.playback2.ImageUrls;

import com.elrenix.tvplayer.data.models.VodItem;

/**
 * Prefetches the screenshot image of a VOD item through the fragment's image loader.
 */
public final class ScreenshotAction extends m4.l_2 implements l4.l_2 {

    public final VodRowViewFragment fragment;

    public ScreenshotAction(VodRowViewFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        VodItem vodItem = (VodItem) obj;
        m4.k_2.f("vodItem", vodItem);
        String from = vodItem.getScreenshotUri();
        int requestCode = VodRowViewFragment.ROW_REQUEST_CODE;
        VodRowViewFragment fragment = this.fragment;
        fragment.getClass();

        // When t4.l_2.I returns true for the uri, nothing is requested.
        String imageUrl = t4.l_2.I(from) ? null : ImageUrls.resolveImageUrl(from);
        if (imageUrl != null) {
            y1.h_2.a_2 builder =
                    new y1.h_2.a_2(fragment.requireContext());
            builder.c = imageUrl;
            // The same policy object is used for both builder.u and builder.v.
            y1.b_2 policy = y1.b_2.ENABLED;
            builder.u = policy;
            builder.v = policy;
            y1.h_2 imageRequest = builder.a();
            ((o1.g_2) fragment.imageLoader.getValue()).c(imageRequest);
        }
        return z3.l_2.a;
    }
}
