/*
 * Refreshes the LibVLC fragment's decoder indicator from a codec label held in a shared Ref and
 * from a mode string, then shows the indicator and logs both. The label is read through the Ref
 * when the action runs, not when it is built, so whatever was written into the Ref after
 * construction is what appears.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.TextView;

import com.elrenix.tvplayer.R;

import app.log.AppLog;

public final class DecoderTagUpdate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final LibVlcPlaybackFragment fragment;
    public final kotlin.jvm.internal.Ref.ObjectRef<String> textRef;
    public final String mode;

    public DecoderTagUpdate(LibVlcPlaybackFragment fragment, kotlin.jvm.internal.Ref.ObjectRef<String> textRef, String mode) {
        super(0);
        this.fragment = fragment;
        this.textRef = textRef;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        LibVlcPlaybackFragment libVlcPlaybackFragment = this.fragment;
        TextView textView = libVlcPlaybackFragment.decoderCodecText;
        kotlin.jvm.internal.Ref.ObjectRef<String> ref = this.textRef;
        if (textView != null) {
            textView.setText((CharSequence) ref.element);
        }
        TextView textView2 = libVlcPlaybackFragment.decoderModeText;
        String str = this.mode;
        if (textView2 != null) {
            textView2.setText(str);
            // HW and SW each pick their own background; any other mode, including null, falls back
            // to the auto background.
            textView2.setBackgroundResource(Intrinsics.areEqual(str, "HW") ? R.drawable.decoder_tag_hw : Intrinsics.areEqual(str, "SW") ? R.drawable.decoder_tag_sw : R.drawable.decoder_tag_auto);
        }
        View view = libVlcPlaybackFragment.decoderIndicator;
        if (view != null) {
            // The indicator becomes visible even if one of the text views is absent.
            view.setVisibility(0);
        }
        AppLog.sink.log("LibVlcPlaybackFragment: Decoder indicator updated: " + ref.element + " | " + str);
        return kotlin.Unit.INSTANCE;
    }
}
