/*
 * Turns a selected settings row, identified by its option id string, into the action for that row.
 * Most ids build a fixed list of choices and pass it to the fragment's showOptions together with
 * the stored value and a handler for the choice. On/off ids flip a stored boolean and report the
 * new state to the fragment's tracker. Other ids open a confirmation prompt, the portal picker,
 * the install step or a dialog built in code. All shared state lives on the wrapped
 * SettingsFragment, mainly settingsPreferences and activationPreferences, and every branch that
 * reads one of them requires it to be assigned first.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.elrenix.tvplayer.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.activation.KeyDispatcher;
import app.activation.OnKeyRouter;
import app.activation.StrokeFocusListener;
import app.lists.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import app.log.AppLog;
import app.playback2.ActivationManager;
import app.playback2.SeekAdjustKt;
import app.playback2.SettingsPreferences;
import app.portal.PortalSelectionDialog;
import app.theme.ThemeColors;
import app.ui.dispatch.ViewActionRunnable2;
import kotlin.Unit;

/**
 * One-argument function object (arity 1 is passed to Lambda). Its invoke takes a SettingsOption
 * and returns Unit once the chosen branch finishes. An id that no case lists only gets logged.
 */
public final class SettingsOptionSelectedHandler extends Lambda implements UnaryFunction {
    /**
     * Every branch reads its preferences, colours and Context from this fragment. The update check
     * also writes its dialog and job back into it. The reference is set once in the constructor.
     */
    public final SettingsFragment settingsFragment;

    public SettingsOptionSelectedHandler(final SettingsFragment settingsFragment) {
        super(1);
        this.settingsFragment = settingsFragment;
    }

    // Opens the picker, dialog or toggle that belongs to the selected settings row.
    @Override // app.function.UnaryFunction
    public final Object invoke(Object obj) {
        // The argument must be a SettingsOption, or the cast throws ClassCastException. A null
        // argument passes the cast but is rejected by the parameter check on the next line, whose
        // exception names "option".
        SettingsOption option = (SettingsOption) obj;
        Intrinsics.checkNotNullParameter(option, "option");
        final int i = SettingsFragment.REQUEST_CODE;
        final SettingsFragment settingsFragment = this.settingsFragment;
        settingsFragment.getClass();
        AppLog.LogSink logSink = AppLog.sink;
        String str = option.optionId;
        // The id is logged before dispatch, so selections that match no case still leave a log
        // line.
        logSink.log("SettingsFragment: Option selected - " + str);
        // String switch matching uses equals, so ids are case-sensitive and must match exactly.
        // Any other id reaches default and changes nothing.
        switch (str) {
            case "exo_subtitle_font": {
                SettingsFragment settingsFragment2 = this.settingsFragment;
                // Each option is built from a label, an optional subtitle (null hides it) and the
                // value that identifies the choice. The handler works with that third field, so
                // the value strings are what must stay stable, not the labels.
                List asList2 = CollectionsKt.asList(new SettingsFragment.SettingsOption[]{new SettingsFragment.SettingsOption("System Default", null, "system_default"), new SettingsFragment.SettingsOption("Vazirmatn Regular", "Persian/Arabic", "vazirmatn_regular"), new SettingsFragment.SettingsOption("Vazirmatn Bold", "Persian/Arabic Bold", "vazirmatn_bold"), new SettingsFragment.SettingsOption("Sahel Regular", "Persian/Arabic", "sahel_regular"), new SettingsFragment.SettingsOption("Sahel Bold", "Persian/Arabic Bold", "sahel_bold")});
                SettingsPreferences settingsPreferences = settingsFragment2.settingsPreferences;
                if (settingsPreferences != null) {
                    // The stored font is passed beside the list as the current choice. The null
                    // fourth argument means no footnote, while the decoder and engine pickers pass
                    // a note string in that position.
                    settingsFragment2.showOptions("Subtitle Font", asList2, settingsPreferences.getSubtitleFont(), null, new SubtitleFontSelectedHandler(settingsFragment2));
                    break;
                } else {
                    // settingsPreferences is a late-initialised property. Reading it before
                    // assignment throws UninitializedPropertyAccessException naming it, so the
                    // throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            case "auto_play_next": {
                SettingsFragment settingsFragment3 = this.settingsFragment;
                SettingsPreferences settingsPreferences2 = settingsFragment3.settingsPreferences;
                if (settingsPreferences2 != null) {
                    // The toggle reads the stored flag, negates it and writes it back through the
                    // setter. For example, stored true becomes false and the tracker gets "Off".
                    boolean z = !settingsPreferences2.isAutoPlayNext();
                    SettingsPreferences settingsPreferences3 = settingsFragment3.settingsPreferences;
                    if (settingsPreferences3 != null) {
                        settingsPreferences3.setAutoPlayNext(z);
                        // The tracker may be null. Then nothing is recorded and control leaves the
                        // block to the break after it, but the new preference value is already
                        // saved.
                        OwnershipCheck ownershipCheck = settingsFragment3.tracker;
                        if (ownershipCheck != null) {
                            ownershipCheck.record("auto_play_next", z ? "On" : "Off");
                            break;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            // Reached only when the tracker is null, ending the toggle without recording.
            break;
            case "weather_widget": {
                SettingsFragment settingsFragment4 = this.settingsFragment;
                SettingsPreferences settingsPreferences4 = settingsFragment4.settingsPreferences;
                if (settingsPreferences4 != null) {
                    // Same read-negate-write pattern as auto play. For example, a disabled widget
                    // becomes enabled and "On" is recorded.
                    boolean z2 = !settingsPreferences4.isWeatherEnabled();
                    SettingsPreferences settingsPreferences5 = settingsFragment4.settingsPreferences;
                    if (settingsPreferences5 != null) {
                        // Unlike the other toggles, this writes the "weather_enabled" key straight
                        // into the underlying SharedPreferences. apply updates memory at once and
                        // persists asynchronously. The next toggle sees the change only if
                        // isWeatherEnabled reads this same key.
                        settingsPreferences5.prefs.edit().putBoolean("weather_enabled", z2).apply();
                        // Logged here because the write bypasses any setter on
                        // SettingsPreferences.
                        logSink.log("SettingsPreferences: Weather widget set to " + z2);
                        OwnershipCheck ownershipCheck2 = settingsFragment4.tracker;
                        if (ownershipCheck2 != null) {
                            ownershipCheck2.record("weather_widget", z2 ? "On" : "Off");
                            break;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            break;
            case "audio_sync": {
                // IntRef boxes the delay so the listeners created below share one mutable int: the
                // Reset, Done, panel key and thumb updater. A change made by the key listener or
                // Reset is therefore the value Done later receives.
                final IntRef intRef = new IntRef();
                final SettingsFragment settingsFragment5 = this.settingsFragment;
                SettingsPreferences settingsPreferences6 = settingsFragment5.settingsPreferences;
                if (settingsPreferences6 != null) {
                    intRef.element = settingsPreferences6.getAudioSyncDelayMs();
                    // The whole dialog is assembled in code, with no layout resource, and it has
                    // to be built before any listener that captures it.
                    final Dialog dialog = new Dialog(settingsFragment5.requireContext());
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // A transparent window background (colour 0) lets only the rounded,
                        // surface-coloured panel show. A dim of 0.7 darkens the screen behind it.
                        window.setBackgroundDrawable(new ColorDrawable(0));
                        window.setDimAmount(0.7f);
                    }
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(settingsFragment5.surfaceColor);
                    gradientDrawable.setCornerRadius(24.0f);
                    LinearLayout linearLayout = new LinearLayout(settingsFragment5.requireContext());
                    // Vertical panel (orientation 1), 650 px wide with wrap-content height. It is
                    // made focusable so D-pad key events can land on it and reach its key
                    // listener.
                    linearLayout.setOrientation(1);
                    linearLayout.setBackground(gradientDrawable);
                    linearLayout.setPadding(48, 40, 48, 32);
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(650, -2));
                    linearLayout.setFocusable(true);
                    linearLayout.setFocusableInTouchMode(true);
                    TextView textView = new TextView(settingsFragment5.requireContext());
                    textView.setText("Audio Sync");
                    textView.setTextSize(22.0f);
                    Context requireContext = settingsFragment5.requireContext();
                    Object themeColors = ThemeColors.instance;
                    textView.setTextColor(ThemeColors.ColorResolver.resolve(requireContext, R.color.text_primary));
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    // Gravity 17 is Gravity.CENTER, the same constant used for the other centred
                    // texts in these dialogs.
                    textView.setGravity(17);
                    textView.setPadding(0, 0, 0, 32);
                    linearLayout.addView(textView);
                    final TextView textView2 = new TextView(settingsFragment5.requireContext());
                    // Shows the starting delay through formatSliderValue. The listeners given this
                    // view refresh it when the delay changes.
                    textView2.setText(SettingsFragment.formatSliderValue(intRef.element));
                    textView2.setTextSize(36.0f);
                    textView2.setTextColor(settingsFragment5.accentColor);
                    textView2.setTypeface(Typeface.DEFAULT_BOLD);
                    textView2.setGravity(17);
                    textView2.setPadding(0, 0, 0, 24);
                    linearLayout.addView(textView2);
                    LinearLayout linearLayout2 = new LinearLayout(settingsFragment5.requireContext());
                    // Horizontal row (orientation 0, gravity 16 is CENTER_VERTICAL) holding the
                    // -1000ms label, the track frame and the +1000ms label in that order.
                    linearLayout2.setOrientation(0);
                    linearLayout2.setGravity(16);
                    linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    linearLayout2.setPadding(0, 16, 0, 16);
                    TextView textView3 = new TextView(settingsFragment5.requireContext());
                    textView3.setText("-1000ms");
                    textView3.setTextSize(12.0f);
                    textView3.setTextColor(ThemeColors.ColorResolver.resolve(settingsFragment5.requireContext(), R.color.settings_text_muted));
                    linearLayout2.addView(textView3);
                    final FrameLayout frameLayout = new FrameLayout(settingsFragment5.requireContext());
                    // Width 0 with weight 1 gives the track frame all the width left after the two
                    // edge labels. A 16 px margin on each side separates it from them.
                    ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(0, 24, 1.0f);
                    layoutParams.setMargins(16, 0, 16, 0);
                    frameLayout.setLayoutParams(layoutParams);
                    final View view = new View(settingsFragment5.requireContext());
                    // The bar is 8 px tall, matches the frame's width and is centred vertically in
                    // the 24 px frame.
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, 8);
                    layoutParams2.gravity = 16;
                    view.setLayoutParams(layoutParams2);
                    GradientDrawable gradientDrawable2 = new GradientDrawable();
                    gradientDrawable2.setColor(settingsFragment5.mutedColor);
                    gradientDrawable2.setCornerRadius(4.0f);
                    view.setBackground(gradientDrawable2);
                    frameLayout.addView(view);
                    final View view2 = new View(settingsFragment5.requireContext());
                    // The thumb is a 20 × 20 oval (shape 1 is GradientDrawable.OVAL) in the accent
                    // colour. Its horizontal position is not set here; the thumb updater posted at
                    // the end moves it.
                    FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(20, 20);
                    layoutParams3.gravity = 16;
                    view2.setLayoutParams(layoutParams3);
                    GradientDrawable gradientDrawable3 = new GradientDrawable();
                    gradientDrawable3.setShape(1);
                    gradientDrawable3.setColor(settingsFragment5.accentColor);
                    view2.setBackground(gradientDrawable3);
                    frameLayout.addView(view2);
                    linearLayout2.addView(frameLayout);
                    TextView textView4 = new TextView(settingsFragment5.requireContext());
                    textView4.setText("+1000ms");
                    textView4.setTextSize(12.0f);
                    textView4.setTextColor(ThemeColors.ColorResolver.resolve(settingsFragment5.requireContext(), R.color.settings_text_muted));
                    linearLayout2.addView(textView4);
                    linearLayout.addView(linearLayout2);
                    TextView textView5 = new TextView(settingsFragment5.requireContext());
                    // This row is static text only; nothing in it reacts to keys.
                    textView5.setText("◄ LEFT  -50ms    |    +50ms  RIGHT ►");
                    textView5.setTextSize(14.0f);
                    textView5.setTextColor(ThemeColors.ColorResolver.resolve(settingsFragment5.requireContext(), R.color.settings_text_muted));
                    textView5.setGravity(17);
                    textView5.setPadding(0, 24, 0, 16);
                    linearLayout.addView(textView5);
                    GradientDrawable gradientDrawable4 = new GradientDrawable();
                    gradientDrawable4.setColor(settingsFragment5.mutedColor);
                    gradientDrawable4.setCornerRadius(12.0f);
                    final TextView textView6 = new TextView(settingsFragment5.requireContext());
                    // Describes the starting delay through sliderDescription and is redrawn by the
                    // listeners that receive it.
                    textView6.setText(SettingsFragment.sliderDescription(intRef.element));
                    textView6.setTextSize(13.0f);
                    textView6.setTextColor(ThemeColors.ColorResolver.resolve(settingsFragment5.requireContext(), R.color.settings_text_muted));
                    textView6.setGravity(17);
                    textView6.setBackground(gradientDrawable4);
                    textView6.setPadding(24, 16, 24, 16);
                    ViewGroup.MarginLayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams4.setMargins(0, 8, 0, 24);
                    textView6.setLayoutParams(layoutParams4);
                    linearLayout.addView(textView6);
                    // Centred row holding Reset and Done. Reset gets a 24 px right margin to keep
                    // the two buttons apart.
                    LinearLayout linearLayout3 = new LinearLayout(settingsFragment5.requireContext());
                    linearLayout3.setOrientation(0);
                    linearLayout3.setGravity(17);
                    linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    GradientDrawable gradientDrawable5 = new GradientDrawable();
                    gradientDrawable5.setColor(settingsFragment5.mutedColor);
                    gradientDrawable5.setCornerRadius(12.0f);
                    final TextView textView7 = new TextView(settingsFragment5.requireContext());
                    textView7.setText("Reset to 0");
                    textView7.setTextSize(15.0f);
                    textView7.setTextColor(ThemeColors.ColorResolver.resolve(settingsFragment5.requireContext(), R.color.text_secondary));
                    textView7.setGravity(17);
                    textView7.setBackground(gradientDrawable5);
                    textView7.setPadding(40, 14, 40, 14);
                    ViewGroup.MarginLayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams5.setMargins(0, 0, 24, 0);
                    textView7.setLayoutParams(layoutParams5);
                    textView7.setFocusable(true);
                    textView7.setFocusableInTouchMode(true);
                    // Focus listener built with the button, the fragment and mode 0, so the
                    // button's look can follow focus.
                    textView7.setOnFocusChangeListener(new TextColorFocusListener(textView7, settingsFragment5, 0));
                    // Reset gets the shared box and every view it must refresh: value label,
                    // description, track frame and thumb. This lets it change the delay and redraw
                    // without going through the dialog.
                    textView7.setOnClickListener(new SliderResetClickListener(intRef, textView2, settingsFragment5, textView6, frameLayout, view2));
                    final LinearLayout linearLayout4 = linearLayout;
                    // Both buttons get key listeners built with selector 6 and the panel itself.
                    // The panel's own key listener is a separate object set further down.
                    textView7.setOnKeyListener(new KeyDispatcher(6, linearLayout4));
                    linearLayout3.addView(textView7);
                    GradientDrawable gradientDrawable6 = new GradientDrawable();
                    gradientDrawable6.setColor(settingsFragment5.accentColor);
                    gradientDrawable6.setCornerRadius(12.0f);

                    final TextView textView8 = new TextView(settingsFragment5.requireContext());
                    textView8.setText("Done");
                    textView8.setTextSize(15.0f);
                    textView8.setTextColor(ThemeColors.ColorResolver.resolve(settingsFragment5.requireContext(), R.color.text_primary));
                    textView8.setGravity(17);
                    textView8.setBackground(gradientDrawable6);
                    textView8.setPadding(56, 14, 56, 14);
                    textView8.setFocusable(true);
                    textView8.setFocusableInTouchMode(true);
                    // Done uses a stroke-style focus listener (mode 1), unlike the text-colour
                    // listener on Reset.
                    textView8.setOnFocusChangeListener(new StrokeFocusListener(textView8, 1));
                    // Done receives the fragment, the shared box and the dialog. The delay it sees
                    // is whatever the panel keys or Reset last left in intRef.element.
                    textView8.setOnClickListener(new DialogButtonClickListener(settingsFragment5, intRef, dialog));
                    textView8.setOnKeyListener(new OnKeyRouter(6, linearLayout4));
                    linearLayout3.addView(textView8);
                    linearLayout.addView(linearLayout3);
                    // Keys delivered to the panel go to this listener. It holds the shared box,
                    // both texts, the Reset button, the dialog, the track and the thumb, so it can
                    // change the delay and redraw everything the delay drives.
                    linearLayout.setOnKeyListener(new SliderKeyListener(intRef, textView2, settingsFragment5, textView6, textView7, dialog, frameLayout, view2));
                    dialog.setContentView(linearLayout);
                    Window window2 = dialog.getWindow();
                    if (window2 != null) {
                        // The window layout is set after setContentView so the window matches the
                        // panel's 650 px width instead of the default dialog width.
                        window2.setLayout(650, -2);
                    }

                    dialog.show();
                    // The thumb placement is posted to the panel only after show, so it runs from
                    // the message queue once the dialog views exist and the track frame can have a
                    // width. The bounds -1000 and 1000 match the edge labels, and a delay of 0
                    // sits at the middle of that 2000 ms span.
                    linearLayout4.post(new SliderThumbUpdater(frameLayout, view2, intRef, -1000, 1000));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            case "billing_server": {
                SettingsFragment settingsFragment6 = this.settingsFragment;
                Context requireContext2 = settingsFragment6.requireContext();
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so this branch needs a live fragment.
                Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                ActivationManager activationManager = settingsFragment6.activationPreferences;
                if (activationManager != null) {
                    // The portal picker gets the activation manager and a refresh callback bound
                    // to this fragment, with null as its last argument.
                    PortalSelectionDialog.show2(requireContext2, activationManager, new BillingServerRefresh(settingsFragment6), null);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("activationPreferences");
                    throw null;
                }
            }
            case "download_install": {
                // The download and install work is delegated wholly to the fragment.
                this.settingsFragment.downloadAndInstall();
                break;
            }
            case "vod_view_mode": {
                SettingsFragment settingsFragment7 = this.settingsFragment;
                SettingsPreferences settingsPreferences7 = settingsFragment7.settingsPreferences;
                if (settingsPreferences7 != null) {
                    // The picker opens only when the home theme is not the first id offered under
                    // home_theme. With that theme active, selecting this row does nothing besides
                    // the log and falls to the break after the block.
                    if (!Intrinsics.areEqual(settingsPreferences7.getHomeTheme(), "hensoft")) {
                        List asList22 = CollectionsKt.asList(new SettingsFragment.SettingsOption[]{new SettingsFragment.SettingsOption("Row View (Default)", null, "row"), new SettingsFragment.SettingsOption("Card View", null, "card")});
                        SettingsPreferences settingsPreferences8 = settingsFragment7.settingsPreferences;
                        if (settingsPreferences8 != null) {
                            // The row and card values match the picker's two options, and the
                            // stored mode is passed as the current choice.
                            settingsFragment7.showOptions("Video Club View Mode", asList22, settingsPreferences8.getVodViewMode(), null, new ViewModeHandler(settingsFragment7));
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            break;
            case "clear_user_data": {
                // Nothing is deleted here. The deletion is wrapped in ClearUserDataAction and
                // handed to showConfirm with the title, the message listing what will be removed
                // and the confirm label.
                this.settingsFragment.showConfirm("Clear All User Data?", "This will permanently delete:\n\n• Your settings and preferences\n• Continue watching progress\n• All favorites (movies, series, channels)\n• Watch history\n\nYour activation will remain active.\nThis action cannot be undone.", "Clear Data", new ClearUserDataAction(this.settingsFragment));
                break;
            }
            case "video_decoder": {
                SettingsFragment settingsFragment8 = this.settingsFragment;
                List asList3 = CollectionsKt.asList(new SettingsFragment.SettingsOption[]{new SettingsFragment.SettingsOption("Auto (Default)", "Selects best decoder for your device", "auto"), new SettingsFragment.SettingsOption("Hardware", "Best performance, may have issues on some devices", "hardware"), new SettingsFragment.SettingsOption("Software", "Maximum compatibility, fixes green screen", "software")});
                SettingsPreferences settingsPreferences9 = settingsFragment8.settingsPreferences;
                if (settingsPreferences9 != null) {
                    // This picker passes a footnote string as the fourth argument, shown with the
                    // options.
                    settingsFragment8.showOptions("Video Decoder", asList3, settingsPreferences9.getVideoDecoder(), "Applies to VLC playback: Live TV always, Video Club when Player Engine is VLC.", new VideoDecoderHandler(settingsFragment8));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            case "clock_timezone": {
                SettingsFragment settingsFragment9 = this.settingsFragment;
                List asList4 = CollectionsKt.asList(new SettingsFragment.SettingsOption[]{new SettingsFragment.SettingsOption("Device Default (Recommended)", "Uses your device's system time", "device"), new SettingsFragment.SettingsOption("Auto-detect", "Detects time zone from your network location", "auto"), new SettingsFragment.SettingsOption("Select City", "Choose a city to set its time zone", "manual")});
                SettingsPreferences settingsPreferences10 = settingsFragment9.settingsPreferences;
                if (settingsPreferences10 != null) {
                    // Three timezone modes: device, auto and manual. The stored mode from
                    // getClockTimezoneMode is the current choice.
                    settingsFragment9.showOptions("Time Zone", asList4, settingsPreferences10.getClockTimezoneMode(), null, new ClockModeSelectedHandler(settingsFragment9));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            case "tv_buffer": {
                SettingsFragment settingsFragment10 = this.settingsFragment;
                // Buffer lengths are in milliseconds. Each one becomes an option whose value is
                // its millisecond count as text.
                Iterable asList5 = CollectionsKt.asList(new Integer[]{1500, 3000, 5000, 7000, 10000});
                ArrayList arrayList = new ArrayList(app.iterables.CollectionsKt.toMutableList(asList5));
                Iterator it = asList5.iterator();
                while (it.hasNext()) {
                    int intValue = ((Number) it.next()).intValue();
                    SettingsPreferences settingsPreferences11 = settingsFragment10.settingsPreferences;
                    // The property check sits inside the loop, so missing preferences fail on the
                    // first value before any picker opens.
                    if (settingsPreferences11 != null) {
                        String formatSeconds = SettingsPreferences.formatSeconds(intValue);
                        // Only 5000 gets the " (Default)" suffix. For example, 5000 becomes
                        // formatSeconds(5000) plus " (Default)" with value "5000", while 3000
                        // keeps its plain label with value "3000".
                        boolean z3 = intValue == 5000;
                        if (z3) {
                            formatSeconds = formatSeconds.concat(" (Default)");
                        }
                        arrayList.add(new SettingsFragment.SettingsOption(formatSeconds, null, String.valueOf(intValue)));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                        throw null;
                    }
                }
                SettingsPreferences settingsPreferences12 = settingsFragment10.settingsPreferences;
                if (settingsPreferences12 != null) {
                    // The stored int buffer is turned into text with String.valueOf so it has the
                    // same form as the option values.
                    settingsFragment10.showOptions("Live TV Buffer", arrayList, String.valueOf(settingsPreferences12.getTvBufferMs()), null, new TvBufferHandler(settingsFragment10));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            case "subtitle_background": {
                SettingsFragment settingsFragment11 = this.settingsFragment;
                List asList6 = CollectionsKt.asList(new SettingsFragment.SettingsOption[]{new SettingsFragment.SettingsOption("None", null, "none"), new SettingsFragment.SettingsOption("Semi-transparent (Default)", null, "semi_transparent"), new SettingsFragment.SettingsOption("Opaque", null, "opaque")});
                SettingsPreferences settingsPreferences13 = settingsFragment11.settingsPreferences;
                if (settingsPreferences13 != null) {
                    // getString falls back to "semi_transparent" when the key is absent. The null
                    // check below keeps the current choice non-null even if null comes back.
                    String string = settingsPreferences13.prefs.getString("subtitle_background", "semi_transparent");
                    settingsFragment11.showOptions("Background", asList6, string == null ? "semi_transparent" : string, null, new SubtitleBackgroundSelectedHandler(settingsFragment11));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            case "temp_unit": {
                SettingsFragment settingsFragment12 = this.settingsFragment;
                List asList7 = CollectionsKt.asList(new SettingsFragment.SettingsOption[]{new SettingsFragment.SettingsOption("Celsius (Default)", null, "celsius"), new SettingsFragment.SettingsOption("Fahrenheit", null, "fahrenheit")});
                SettingsPreferences settingsPreferences14 = settingsFragment12.settingsPreferences;
                if (settingsPreferences14 != null) {
                    settingsFragment12.showOptions("Temperature Unit", asList7, settingsPreferences14.getTempUnit(), null, new TemperatureUnitHandler(settingsFragment12));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            case "playback_engine": {
                SettingsFragment settingsFragment13 = this.settingsFragment;
                List asList8 = CollectionsKt.asList(new SettingsFragment.SettingsOption[]{new SettingsFragment.SettingsOption("ExoPlayer (Default)", "Native Android player", "exoplayer"), new SettingsFragment.SettingsOption("VLC", "Best codec compatibility", "vlc")});
                SettingsPreferences settingsPreferences15 = settingsFragment13.settingsPreferences;
                if (settingsPreferences15 != null) {
                    // Same fallback pattern for the engine key, defaulting to "exoplayer" both for
                    // a missing key and for a null result.
                    String string2 = settingsPreferences15.prefs.getString("playback_engine", "exoplayer");
                    settingsFragment13.showOptions("Player Engine", asList8, string2 == null ? "exoplayer" : string2, "Applies to Video Club and Karaoke. Live TV always uses VLC.", new PlayerEngineSelectedHandler(settingsFragment13));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            case "subtitle_color": {
                SettingsFragment settingsFragment14 = this.settingsFragment;
                List asList9 = CollectionsKt.asList(new SettingsFragment.SettingsOption[]{new SettingsFragment.SettingsOption("Yellow (Default)", null, "yellow"), new SettingsFragment.SettingsOption("White", null, "white"), new SettingsFragment.SettingsOption("Green", null, "green"), new SettingsFragment.SettingsOption("Cyan", null, "cyan")});
                SettingsPreferences settingsPreferences16 = settingsFragment14.settingsPreferences;
                if (settingsPreferences16 != null) {
                    // The font colour key defaults to "yellow", which is the option labelled as
                    // default.
                    String string3 = settingsPreferences16.prefs.getString("subtitle_color", "yellow");
                    settingsFragment14.showOptions("Font Color", asList9, string3 == null ? "yellow" : string3, null, new SubtitleFontColorSelectedHandler(settingsFragment14));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            case "subtitle_size": {
                SettingsFragment settingsFragment15 = this.settingsFragment;
                // Values are percentages written as text, from 75 up to 150.
                List asList10 = CollectionsKt.asList(new SettingsFragment.SettingsOption[]{new SettingsFragment.SettingsOption("Small", null, "75"), new SettingsFragment.SettingsOption("Small-Medium", null, "85"), new SettingsFragment.SettingsOption("Medium (Default)", null, "100"), new SettingsFragment.SettingsOption("Medium-Large", null, "115"), new SettingsFragment.SettingsOption("Large", null, "125"), new SettingsFragment.SettingsOption("Extra Large", null, "150")});
                SettingsPreferences settingsPreferences17 = settingsFragment15.settingsPreferences;
                if (settingsPreferences17 != null) {
                    // The size is stored as an int with a default of 100. String.valueOf turns it
                    // into "100", the Medium (Default) value.
                    settingsFragment15.showOptions("Font Size", asList10, String.valueOf(settingsPreferences17.prefs.getInt("subtitle_size", 100)), null, new FontSizeOptionHandler(settingsFragment15));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            case "clock_adjustment": {
                SettingsFragment settingsFragment16 = this.settingsFragment;
                // The adjustment steps come from SeekAdjustKt.ADJUSTMENTS and are iterated as
                // Numbers. Each step's label comes from adjustmentLabel.
                Iterable iterable = SeekAdjustKt.ADJUSTMENTS;
                ArrayList arrayList2 = new ArrayList(app.iterables.CollectionsKt.toMutableList(iterable));
                Iterator it2 = iterable.iterator();
                while (it2.hasNext()) {
                    int intValue2 = ((Number) it2.next()).intValue();
                    String adjustmentLabel = SeekAdjustKt.adjustmentLabel(intValue2);
                    // Only step 0 gets " (Default)" and the subtitle about showing device time
                    // unchanged. Every other step gets the "Stays applied all year" subtitle.
                    // Values are the step numbers as text, such as "0".
                    boolean z4 = intValue2 == 0;
                    if (z4) {
                        adjustmentLabel = adjustmentLabel.concat(" (Default)");
                    }
                    arrayList2.add(new SettingsFragment.SettingsOption(adjustmentLabel, z4 ? "Shows the time exactly as your device reports it" : "Stays applied all year", String.valueOf(intValue2)));
                }
                SettingsPreferences settingsPreferences18 = settingsFragment16.settingsPreferences;
                if (settingsPreferences18 != null) {
                    // The stored offset in minutes is turned into text with String.valueOf so it
                    // compares in the same form as the option values.
                    settingsFragment16.showOptions("Clock Adjustment", arrayList2, String.valueOf(settingsPreferences18.getClockOffsetMinutes()), null, new ClockAdjustmentSelectedHandler(settingsFragment16));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            case "home_theme": {
                SettingsFragment settingsFragment17 = this.settingsFragment;
                // Three theme ids. The first is the one vod_view_mode checks to decide whether its
                // picker opens.
                List asList11 = CollectionsKt.asList(new SettingsFragment.SettingsOption[]{new SettingsFragment.SettingsOption("Classic Theme (Default)", null, "hensoft"), new SettingsFragment.SettingsOption("ShowBox Modern", null, "modern"), new SettingsFragment.SettingsOption("Cinematic", null, "cinematic")});
                SettingsPreferences settingsPreferences19 = settingsFragment17.settingsPreferences;
                if (settingsPreferences19 != null) {
                    settingsFragment17.showOptions("Home Screen Theme", asList11, settingsPreferences19.getHomeTheme(), null, new HomeThemeSelectedHandler(settingsFragment17));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            case "default_subtitle_language": {
                SettingsFragment settingsFragment18 = this.settingsFragment;
                List asList12 = CollectionsKt.asList(new SettingsFragment.SettingsOption[]{new SettingsFragment.SettingsOption("Off (Default)", null, "off"), new SettingsFragment.SettingsOption("English", null, "en"), new SettingsFragment.SettingsOption("Persian", null, "fa")});
                SettingsPreferences settingsPreferences20 = settingsFragment18.settingsPreferences;
                if (settingsPreferences20 != null) {
                    settingsFragment18.showOptions("Default Subtitle Language", asList12, settingsPreferences20.getDefaultSubtitleLanguage(), null, new SubtitleLanguageSelectedHandler(settingsFragment18));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            case "resume_playback": {
                SettingsFragment settingsFragment19 = this.settingsFragment;
                SettingsPreferences settingsPreferences21 = settingsFragment19.settingsPreferences;
                if (settingsPreferences21 != null) {
                    // The resume flag is negated and written back in one step. The tracker text is
                    // then built by reading the flag again.
                    settingsPreferences21.setResumePlayback(!settingsPreferences21.isResumePlayback());
                    // With a null tracker, control leaves the block to the break after it, and the
                    // change is still saved.
                    OwnershipCheck ownershipCheck3 = settingsFragment19.tracker;
                    if (ownershipCheck3 != null) {
                        SettingsPreferences settingsPreferences22 = settingsFragment19.settingsPreferences;
                        if (settingsPreferences22 != null) {
                            // The Off text adds that watch progress is still saved, so turning
                            // this off only affects resuming.
                            ownershipCheck3.record("resume_playback", settingsPreferences22.isResumePlayback() ? "On" : "Off - watch progress still saves");
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            break;
            case "check_for_update": {
                SettingsFragment settingsFragment20 = this.settingsFragment;
                ActivationManager activationManager2 = settingsFragment20.activationPreferences;
                // activationPreferences must be assigned before the code is read. Otherwise
                // UninitializedPropertyAccessException names it.
                if (activationManager2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activationPreferences");
                    throw null;
                }
                final String activationCode2 = activationManager2.getActivationCode();
                // A missing or empty activation code opens no dialog and starts no job. It only
                // shows "No activation found".
                if (activationCode2 != null && activationCode2.length() != 0) {
                    final Dialog dialog2 = new Dialog(settingsFragment20.requireContext());
                    Window window3 = dialog2.getWindow();
                    if (window3 != null) {
                        window3.setBackgroundDrawable(new ColorDrawable(0));
                        window3.setDimAmount(0.7f);
                    }
                    // Made non-cancelable so the default back and outside-touch handling cannot
                    // close it. The key listener set below handles the back key instead.
                    dialog2.setCancelable(false);
                    GradientDrawable gradientDrawable7 = new GradientDrawable();
                    gradientDrawable7.setColor(settingsFragment20.surfaceColor);
                    gradientDrawable7.setCornerRadius(24.0f);
                    LinearLayout linearLayout5 = new LinearLayout(settingsFragment20.requireContext());
                    linearLayout5.setOrientation(1);
                    linearLayout5.setBackground(gradientDrawable7);
                    linearLayout5.setPadding(48, 48, 48, 48);
                    linearLayout5.setGravity(17);
                    linearLayout5.setLayoutParams(new LinearLayout.LayoutParams(400, -2));
                    final TextView textView9 = new TextView(settingsFragment20.requireContext());
                    textView9.setText("Checking for Updates...");
                    textView9.setTextSize(18.0f);
                    Context requireContext3 = settingsFragment20.requireContext();
                    Object themeColors2 = ThemeColors.instance;
                    textView9.setTextColor(ThemeColors.ColorResolver.resolve(requireContext3, R.color.text_primary));
                    textView9.setTypeface(Typeface.DEFAULT_BOLD);
                    textView9.setGravity(17);
                    textView9.setFocusable(true);
                    textView9.setFocusableInTouchMode(true);
                    // Gives the title a fresh id so all four next-focus directions can point to
                    // itself. D-pad presses then cannot move focus off the only focusable view.
                    textView9.setId(View.generateViewId());
                    textView9.setNextFocusUpId(textView9.getId());
                    textView9.setNextFocusDownId(textView9.getId());
                    textView9.setNextFocusLeftId(textView9.getId());
                    textView9.setNextFocusRightId(textView9.getId());
                    linearLayout5.addView(textView9);
                    // Receives the fragment and the dialog so back handling can act on both. The
                    // existing comment on the launch says BACK cancels the stored job.
                    dialog2.setOnKeyListener(new DialogBackKeyListener(settingsFragment20, dialog2));
                    dialog2.setContentView(linearLayout5);
                    dialog2.show();
                    // Posted to the title view with selector 10, so it runs after show from the
                    // message queue.
                    textView9.post(new ViewActionRunnable2(10, textView9));
                    // The open dialog is stored on the fragment so the update flow can reach it
                    // later.
                    settingsFragment20.updateDialog = dialog2;
                    LifecycleOwner viewLifecycleOwner = settingsFragment20.getViewLifecycleOwner();
                    // getViewLifecycleOwner throws IllegalStateException when the fragment has no
                    // view, so this branch needs the view to exist.
                    Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                    // The job is kept in job (BACK cancels it) and launched from the view lifecycle owner's
                    // scope, so it is tied to the fragment's view rather than to the fragment
                    // itself.
                    settingsFragment20.job = UpdateCheckCoroutineKt.launchUpdateCheck(settingsFragment20, dialog2, activationCode2);
                    break;
                } else {
                    // The false first argument goes to showMessage along with the text. No dialog
                    // or job is created.
                    settingsFragment20.showMessage(false, "No activation found");
                    break;
                }
            }
            case "vod_buffer": {
                SettingsFragment settingsFragment21 = this.settingsFragment;
                // The Video Club buffer adds 15000 and 20000 to the Live TV list, giving seven
                // choices in milliseconds.
                Iterable asList13 = CollectionsKt.asList(new Integer[]{1500, 3000, 5000, 7000, 10000, 15000, 20000});
                ArrayList arrayList3 = new ArrayList(app.iterables.CollectionsKt.toMutableList(asList13));
                Iterator it3 = asList13.iterator();
                while (it3.hasNext()) {
                    int intValue3 = ((Number) it3.next()).intValue();
                    SettingsPreferences settingsPreferences23 = settingsFragment21.settingsPreferences;
                    if (settingsPreferences23 != null) {
                        String formatSeconds2 = SettingsPreferences.formatSeconds(intValue3);
                        // Only 10000 is marked " (Default)" here, unlike 5000 for the Live TV
                        // buffer. For example, 10000 becomes its formatted label plus " (Default)"
                        // with value "10000".
                        boolean z5 = intValue3 == 10000;
                        if (z5) {
                            formatSeconds2 = formatSeconds2.concat(" (Default)");
                        }
                        arrayList3.add(new SettingsFragment.SettingsOption(formatSeconds2, null, String.valueOf(intValue3)));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                        throw null;
                    }
                }
                SettingsPreferences settingsPreferences24 = settingsFragment21.settingsPreferences;
                if (settingsPreferences24 != null) {
                    settingsFragment21.showOptions("Video Club Buffer", arrayList3, String.valueOf(settingsPreferences24.getVodBufferMs()), null, new VodBufferHandler(settingsFragment21));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            case "logout": {
                // Deactivation is wrapped in LogoutAction and handed to showConfirm. Nothing
                // changes until that action runs.
                this.settingsFragment.showConfirm("Deactivate Device?", "This will remove your activation. You'll need to enter a new activation code to use this app.", "Deactivate", new LogoutAction(this.settingsFragment));
                break;
            }
            case "weather_location": {
                SettingsFragment settingsFragment22 = this.settingsFragment;
                List asList14 = CollectionsKt.asList(new SettingsFragment.SettingsOption[]{new SettingsFragment.SettingsOption("Auto-detect (Default)", "Uses IP geolocation", "auto"), new SettingsFragment.SettingsOption("Enter City", "Manually set your city", "manual")});
                SettingsPreferences settingsPreferences25 = settingsFragment22.settingsPreferences;
                if (settingsPreferences25 != null) {
                    // The weather location mode key defaults to "auto", the option labelled as
                    // default, both for a missing key and for a null result.
                    String string4 = settingsPreferences25.prefs.getString("weather_location_mode", "auto");
                    settingsFragment22.showOptions("Weather Location", asList14, string4 == null ? "auto" : string4, null, new WeatherLocationSelectedHandler(settingsFragment22));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            case "default_audio_language": {
                SettingsFragment settingsFragment24 = this.settingsFragment;
                List asList16 = CollectionsKt.asList(new SettingsFragment.SettingsOption[]{new SettingsFragment.SettingsOption("Device Default (Default)", null, "default"), new SettingsFragment.SettingsOption("English", null, "en"), new SettingsFragment.SettingsOption("Persian", null, "fa")});
                SettingsPreferences settingsPreferences28 = settingsFragment24.settingsPreferences;
                if (settingsPreferences28 != null) {
                    // The stored audio language is the current choice. "default" is the value for
                    // following the device.
                    settingsFragment24.showOptions("Default Audio Language", asList16, settingsPreferences28.getDefaultAudioLanguage(), null, new AudioLanguageSelectedHandler(settingsFragment24));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
            default:
                // Unlisted ids end here with no state change.
                break;
        }
        // Unit is the function's result on every path that does not throw.
        return Unit.INSTANCE;
    }
}
