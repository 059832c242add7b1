/*
 * File filter accepting only files whose name begins with a fixed segment prefix and ends in .tmp;
 * both checks are case-sensitive and look at the name only, so a matching directory passes too.
 */
package app.playback2;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import java.io.File;
import java.io.FileFilter;

public final class TempSegmentFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        if (StringsKt.startsWith(name, "showbox_segment_", false)) {
            String name2 = file.getName();
            Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
            if (StringsKt.endsWith(name2, ".tmp", false)) {
                return true;
            }
        }
        return false;
    }
}
