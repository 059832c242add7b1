/*
 * For one VodItem, turns its screenshot URI into an image URL with ImageUrls.resolveImageUrl. When
 * that yields a URL, it enqueues a Coil request with memory and disk caching on and no target, so
 * the image is only loaded into the caches. Blank URIs are skipped without calling the resolver.
 */
package app.vod.ui;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import app.playback2.ImageUrls;

import com.elrenix.tvplayer.data.models.VodItem;

/**
 * Prefetches the screenshot image of a VOD item through the fragment's image loader.
 */
public final class ScreenshotAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final VodRowViewFragment fragment;

    public ScreenshotAction(VodRowViewFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        VodItem vodItem = (VodItem) obj;
        Intrinsics.checkNotNullParameter(vodItem, "vodItem");
        String from = vodItem.getScreenshotUri();
        int requestCode = VodRowViewFragment.ROW_REQUEST_CODE;
        VodRowViewFragment fragment = this.fragment;
        fragment.getClass();

        // When StringsKt.isBlank returns true for the uri, nothing is requested.
        String imageUrl = StringsKt.isBlank(from) ? null : ImageUrls.resolveImageUrl(from);
        // A null from the resolver also skips the request.
        if (imageUrl != null) {
            // requireContext throws if the fragment is not attached, so this must run while it is.
            coil.request.ImageRequest.Builder builder =
                    new coil.request.ImageRequest.Builder(fragment.requireContext());
            builder.data(imageUrl);
            coil.request.CachePolicy policy = coil.request.CachePolicy.ENABLED;
            builder.memoryCachePolicy(policy);
            builder.diskCachePolicy(policy);
            coil.request.ImageRequest imageRequest = builder.build();
            ((coil.ImageLoader) fragment.imageLoader.getValue()).enqueue(imageRequest);
        }
        return kotlin.Unit.INSTANCE;
    }
}
