package com.elrenix.tvplayer.data.models

// ============================================
// Entitlement
// ============================================

data class EntitlementStatus(
    val isActive: Boolean,
    val expiryDate: String = "",
    val message: String = ""
)
