/*
 * Holds one fixed table of twelve attribute resource ids, each marked with its index.
 */
package app.theme;

public final class StyleAttrs {

    /**
     * Entries are found by position 0 to 11, so inserting or reordering entries shifts every later
     * index.
     */
    public static final int[] attrIds = {
            16842948,            //    0
            16842987,            //    1
            16842993,            //    2
            2130968850,            //    3
            2130968851,            //    4
            2130968852,            //    5
            2130968853,            //    6
            2130968854,            //    7
            2130968995,            //    8
            2130969245,            //    9
            2130969308,            //    10
            2130969319,            //    11
    };

}
