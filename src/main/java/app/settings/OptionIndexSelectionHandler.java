/*
 * Turns a picked dialog option back into the GeocodingResult it stands for. This relies on options
 * and items being parallel lists in the same order.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.GeocodingResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Handles launching a settings option from a list click.
/**
 * Lambda(1) — maps an option click to the corresponding index and delegates
 * to the wrapped handler.
 */
public final class OptionIndexSelectionHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	public final List<SettingsFragment.SettingsOption> options;
	public final List<GeocodingResult> items;
	public final kotlin.jvm.functions.Function1<GeocodingResult, kotlin.Unit> onSelected;

	public OptionIndexSelectionHandler(ArrayList arrayList, List list, kotlin.jvm.functions.Function1 function) {
		super(1);
		this.options = arrayList;
		this.items = list;
		this.onSelected = function;
	}

	@Override
	public final Object invoke(Object obj) {
		SettingsFragment.SettingsOption option = (SettingsFragment.SettingsOption) obj;
		Intrinsics.checkNotNullParameter(option, "option");
		Iterator<SettingsFragment.SettingsOption> iterator = this.options.iterator();
		int indexOf = 0;
		// A linear search by value: the first option whose value equals the picked one gives the
		// index. With duplicate values the earlier entry wins, and no match leaves -1.
		while (true) {
			if (!iterator.hasNext()) {
				indexOf = -1;
				break;
			}
			if (Intrinsics.areEqual(iterator.next().value, option.value)) {
				break;
			}
			indexOf++;
		}
		// With option values [a, b, c], picking b gives index 1 and passes items.get(1) on. An
		// index of -1, or one past the end of items, calls nothing.
		if (indexOf >= 0 && indexOf < this.items.size()) {
			this.onSelected.invoke(this.items.get(indexOf));
		}
		return kotlin.Unit.INSTANCE;
	}
}
