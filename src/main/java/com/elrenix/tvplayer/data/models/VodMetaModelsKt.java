/*
 * pickText returns primary unless it is null or blank by StringChecks.isBlank, otherwise fallback,
 * which may itself be null.
 */
package com.elrenix.tvplayer.data.models;

import text.StringChecks;

public final class VodMetaModelsKt {
    static final String pickText(String primary, String fallback) {
        String value = primary;
        String it = value != null && !StringChecks.isBlank(value) ? value : null;
        return it != null ? it : fallback;
    }
}
