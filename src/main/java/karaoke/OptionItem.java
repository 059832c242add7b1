/*
 * Value holder pairing a label with the action it runs when the option is chosen. Equality and
 * hash cover both the label and the action object.
 */
package karaoke;

import kotlin.jvm.internal.Intrinsics;
import app.function.NullaryFunction;
import kotlin.Unit;

// ================================================================
// OptionItem — a labelled option and the action it runs.
// ================================================================
public final class OptionItem {
    public final String label;
    public final NullaryFunction<Unit> action;

    public OptionItem(String label, NullaryFunction<Unit> action) {
        this.label = label;
        this.action = action;
    }

    /**
     * The actions are compared by their own equals, so two items with the same label but
     * separately created actions usually compare unequal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OptionItem)) {
            return false;
        }
        OptionItem other = (OptionItem) o;
        if (!Intrinsics.areEqual(label, other.label)) {
            return false;
        }
        if (!Intrinsics.areEqual(action, other.action)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes as 31 times the label hash plus the action's hash.
        int result = label.hashCode() * 31;
        return action.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "OptionItem(label=" + label + ", action=" + action + ")";
    }
}
