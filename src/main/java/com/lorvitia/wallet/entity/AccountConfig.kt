/*
 * Mutable holder for a saved UserStatus plus lP and pP strings, each with its biometric flag.
 */
package com.lorvitia.wallet.entity

data class AccountConfig(
        var userStatus: UserStatus? = null,
        var lP: String = "",
        var lPBioEnable: Boolean = false,
        var pP: String = "",
        var pPBioEnable: Boolean = false)
