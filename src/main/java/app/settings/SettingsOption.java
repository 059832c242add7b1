/*
 * Holds the data for one row of the settings options panel: its id, title, subtitle, type, checked
 * state and whether an update badge is shown. Equality and toString cover all six fields, so two
 * options built from the same data compare equal.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;

// Data class representing a setting option.
/** Immutable UI model for a single item in the settings options panel. */
public final class SettingsOption {
	public final String optionId;
	public final String optionTitle;
	public final String optionSubtitle;
	public final SettingsOptionType optionType;
	public final boolean optionChecked;
	public final boolean optionShowUpdateBadge;

	/**
	 * id, title and subtitle are checked for null; type is not checked and is stored as given.
	 */
	public SettingsOption(String id, String title, String subtitle, SettingsOptionType type,
			boolean isChecked, boolean showUpdateBadge) {
		Intrinsics.checkNotNullParameter(id, "id");
		Intrinsics.checkNotNullParameter(title, "title");
		Intrinsics.checkNotNullParameter(subtitle, "subtitle");
		this.optionId = id;
		this.optionTitle = title;
		this.optionSubtitle = subtitle;
		this.optionType = type;
		this.optionChecked = isChecked;
		this.optionShowUpdateBadge = showUpdateBadge;
	}

	/** Defaults isChecked (bit 0x10) and showUpdateBadge (bit 0x20) to false when set in the mask. */
	public SettingsOption(String id, String title, String subtitle, SettingsOptionType type,
			boolean isChecked, boolean showUpdateBadge, int defaultsMask) {
		// For example, a mask of 0x30 yields an unchecked option with no badge whatever was
		// passed. A mask of 0x10 keeps the given showUpdateBadge, and other bits are ignored.
		this(id, title, subtitle, type, (defaultsMask & 0x10) != 0 ? false : isChecked,
				(defaultsMask & 0x20) != 0 ? false : showUpdateBadge);
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof SettingsOption)) {
			return false;
		}
		SettingsOption option = (SettingsOption) other;
		// Fields are compared in declaration order and the first difference returns false; type is
		// compared by identity.
		if (!Intrinsics.areEqual(this.optionId, option.optionId)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.optionTitle, option.optionTitle)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.optionSubtitle, option.optionSubtitle)) {
			return false;
		}
		if (this.optionType != option.optionType) {
			return false;
		}
		if (this.optionChecked != option.optionChecked) {
			return false;
		}
		return this.optionShowUpdateBadge == option.optionShowUpdateBadge;
	}

	@Override
	public final int hashCode() {
		// The hash starts from the id's hash times 31 and then folds in the other fields in
		// declaration order, with the badge flag added last.
		int result = this.optionId.hashCode() * 31;
		result = androidx.fragment.app.i0_2.b(this.optionTitle, result, 31);
		result = androidx.fragment.app.i0_2.b(this.optionSubtitle, result, 31);
		result = (this.optionType.hashCode() + result) * 31;
		result = app.text.Strings.combineBoolean(this.optionChecked, result, 31);
		return Boolean.hashCode(this.optionShowUpdateBadge) + result;
	}

	@Override
	public final String toString() {
		return "SettingsOption(id=" + this.optionId + ", title=" + this.optionTitle + ", subtitle=" + this.optionSubtitle
				+ ", type=" + this.optionType + ", isChecked=" + this.optionChecked
				+ ", showUpdateBadge=" + this.optionShowUpdateBadge + ")";
	}
}
