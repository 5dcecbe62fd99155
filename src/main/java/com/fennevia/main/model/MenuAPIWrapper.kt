/*
 * Response body for the menu list: the menus plus the isOtherCatExists flag.
 */
package com.fennevia.main.model

import com.fennevia.main.Menu

data class MenuAPIWrapper(val isOtherCatExists: Boolean, val menus: List<Menu>)
