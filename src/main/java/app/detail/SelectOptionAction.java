/*
 * Chip-click callback that forwards its captured season option to the chip adapter's onChipClick
 * unless that option is already selected.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.VodFileOption;

public final class SelectOptionAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final VodFileOption option;
    public final CinDetailAdapter.SeasonChipAdapter state;

    public SelectOptionAction(VodFileOption vodFileOption, CinDetailAdapter.SeasonChipAdapter seasonChipAdapter) {
        super(0);
        this.option = vodFileOption;
        this.state = seasonChipAdapter;
    }

    @Override
    public final Object invoke() {
        VodFileOption vodFileOption = this.option;
        String id = vodFileOption.getId();
        CinDetailAdapter.SeasonChipAdapter seasonChipAdapter = this.state;
        // Comparing the option id with selectedId makes a click on the current chip do nothing.
        // When selectedId is null, any non-null id differs from it and is forwarded.
        if (!Intrinsics.areEqual(id, seasonChipAdapter.selectedId)) {
            seasonChipAdapter.onChipClick.invoke(vodFileOption);
        }
        return kotlin.Unit.INSTANCE;
    }
}
