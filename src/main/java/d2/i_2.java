package d2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * R8-merged static holder; the members called by the app are j = viewModelScope and q, the
 * string normaliser of CardViewUtils.isSameEntry (trimmed).
 */
public final class i_2 {
    public static CoroutineScope j(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    public static String q(String s) {
        return StringsKt.trim((CharSequence) s).toString();
    }
}
