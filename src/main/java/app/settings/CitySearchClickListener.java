/*
 * Runs the search button of the manual city dialog. It trims the typed city name and rejects a
 * blank entry with a red message. Otherwise it shows a muted "Searching..." status and starts a
 * coroutine on the main dispatcher. CitySearchContinuation carries out the lookup; it receives the
 * fragment, a WeatherRepository built from the fragment's preferences, the query, the status view,
 * the selection callback and the dialog.
 */
package app.settings;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.core.content.ContextCompat;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.playback2.SettingsPreferences;
import app.vod.WeatherRepository;

import com.elrenix.tvplayer.R;

// Handles search city button click in manual location dialog.
/** City search click: validates the input and starts the lookup on the main scope. */
public final class CitySearchClickListener implements View.OnClickListener {
	public final EditText cityInput;
	public final TextView statusText;
	public final SettingsFragment fragment;
	public final kotlin.jvm.functions.Function1 onCitySelected;
	public final Dialog dialog;

	public CitySearchClickListener(EditText cityInput, TextView statusText, SettingsFragment fragment, kotlin.jvm.functions.Function1 onCitySelected, Dialog dialog) {
		this.cityInput = cityInput;
		this.statusText = statusText;
		this.fragment = fragment;
		this.onCitySelected = onCitySelected;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		Intrinsics.checkNotNullParameter(this.cityInput, "$cityInput");
		Intrinsics.checkNotNullParameter(this.statusText, "$statusText");
		Intrinsics.checkNotNullParameter(this.fragment, "this$0");
		Intrinsics.checkNotNullParameter(this.onCitySelected, "$onCitySelected");
		Intrinsics.checkNotNullParameter(this.dialog, "$dialog");
		// Trimming first means input such as "  Paris " is searched as "Paris", and
		// whitespace-only input counts as blank below.
		String query = StringsKt.trim(this.cityInput.getText().toString()).toString();
		if (StringsKt.isBlank(query)) {
			this.statusText.setText("Please enter a city name");
			this.statusText.setTextColor(
					ContextCompat.getColor(this.fragment.requireContext(), R.color.settings_logout_red));
			// 0 is View.VISIBLE; the status line is made visible for both the error and the
			// searching message.
			this.statusText.setVisibility(0);
			return;
		}

		this.statusText.setText("Searching...");
		this.statusText.setTextColor(
				ContextCompat.getColor(this.fragment.requireContext(), R.color.settings_text_muted));
		this.statusText.setVisibility(0);
		// The status already reads "Searching..." at this point, so missing preferences throw with
		// that text left on screen.
		SettingsPreferences preferences = this.fragment.settingsPreferences;
		if (preferences == null) {
			Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
			throw null;
		}
		WeatherRepository repository = new WeatherRepository(preferences);
		BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CitySearchContinuation(this.fragment, repository, query, this.statusText, this.onCitySelected, this.dialog));
	}
}
