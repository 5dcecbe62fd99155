/*
 * Holds a fixed set of string identifiers and integer settings as one immutable value, with no
 * logic of its own.
 */
package com.fennevia.main.model

/**
 * As a data class it compares, hashes and prints by value and offers copy; no property is nullable
 * or has a default, so every constructor call must supply all twenty-one values.
 */
data class MimiConfigData(
    val pubId: String,
    val banId: String,
    val intId: String,
    val natId: String,
    val appOpnId: String,
    val intAdIntrvl: Int,
    val ntvAdIndx: Int,
    val intIdCatgry: String,
    val intAdCtryRowScroll: Int,
    val intAdCtryCnge: Int,
    val hmScreenNativAdId: String,
    val hmScreenNativAdIdRollCnt: Int,
    val catgryScreenNativAdId: String,
    val catgryScreenNativAdIdRollCnt: Int,
    val imgViewbanId: String,
    val favbanId: String,
    val clickIntAdId: String,
    val backClkIntAdId: String,
    val clickIntIntrvl: Int,
    val backClkIntIntrvl: Int,
    val hmScrnBanId: String
)
