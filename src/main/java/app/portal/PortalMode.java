/*
 * Two portal modes, NORMAL and BACKUP, with an entries object computed once when the class loads.
 */
package app.portal;

public enum PortalMode {
    NORMAL,
    BACKUP;

    private static final kotlin.enums.EnumEntries<PortalMode> $ENTRIES = d.r_2.j(PortalMode.values());

    public static kotlin.enums.EnumEntries<PortalMode> getEntries() {
        return $ENTRIES;
    }
}
