package app.portal;

public enum PortalMode {
    NORMAL,
    BACKUP;

    /**
     * Built once, so getEntries returns the same object on every call.
     */
    private static final g4.a_2<PortalMode> $ENTRIES = d.r_2.j(PortalMode.values());

    public static g4.a_2<PortalMode> getEntries() {
        return $ENTRIES;
    }
}
