package app.playback;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elrenix.tvplayer.R;

import androidx.core.content.ContextCompat;

// Applies the cinematic accent colour to the playback controls.
public final class CinematicStyler {

    /**
     * When active, tints the buffering spinner, the seek bar and the audio/subtitle label of
     * root with R.color.cin_accent and gives the control buttons the cinematic backgrounds.
     */
    public static void applyCinematicTint(@NonNull View root, boolean active) {
        // An inactive call leaves every view as it is; it does not reset an earlier tint.
        if (!active) return;

        Integer red = ContextCompat.getColor(root.getContext(), R.color.cin_accent);
        ColorStateList redList = ColorStateList.valueOf(red);

        // Spinners
        View spinnerView = root.findViewById(R.id.buffering_spinner);
        // A view with this id that is not a ProgressBar is skipped rather than cast.
        ProgressBar spinner = (spinnerView instanceof ProgressBar) ? (ProgressBar) spinnerView : null;
        if (spinner != null) spinner.setIndeterminateTintList(redList);

        // Seek bar
        SeekBar bar = (SeekBar) root.findViewById(R.id.playback_seekbar);
        // The view lookup returns null when the layout has no seek bar, and then the tint is
        // skipped.
        if (bar != null) {
            bar.setProgressTintList(redList);
            bar.setThumbTintList(redList);
        }

        // Secondary buttons
        for (int id : buttonIds) {
            // Ids missing from this layout are skipped, so layouts without some buttons still
            // work.
            View btn = root.findViewById(id);
            if (btn != null) {
                btn.setBackgroundResource(R.drawable.playback_button_background_cinematic);
            }
        }

        // Center play button
        View play = root.findViewById(R.id.btn_play_pause);
        if (play != null) {
            play.setBackgroundResource(R.drawable.playback_button_play_background_cinematic);
        }

        // Audio/Sub label -> accent color
        View labelContainer = root.findViewById(R.id.btn_audio_subtitle);
        // The label is the container's first child. It is tinted only when the container is a
        // ViewGroup and that child is a TextView.
        ViewGroup parent = labelContainer instanceof ViewGroup ? (ViewGroup) labelContainer : null;
        View child0 = parent != null ? parent.getChildAt(0) : null;
        TextView firstChild = child0 instanceof TextView ? (TextView) child0 : null;
        if (firstChild != null) {
            firstChild.setTextColor(ContextCompat.getColor(root.getContext(), R.color.cin_accent));
        }
    }

    // Buttons that get the cinematic background.
    public static final int[] buttonIds = {
            R.id.btn_previous_episode, R.id.btn_rewind, R.id.btn_forward,
            R.id.btn_next_episode, R.id.btn_audio_subtitle, R.id.btn_aspect_ratio,
            R.id.btn_volume_down, R.id.btn_volume_up,
    };
}
