package app.playback2;

import java.io.File;
import java.io.FileFilter;

public final class TempSegmentFilterAlt implements FileFilter {
    @Override
    public boolean accept(File file2) {
        String name = file2.getName();
        m4.k_2.e("getName(...)", name);
        if (t4.l_2.N(name, "showbox_segment_", false)) {
            String name2 = file2.getName();
            m4.k_2.e("getName(...)", name2);
            if (t4.l_2.F(name2, ".tmp", false)) {
                return true;
            }
        }
        return false;
    }
}
