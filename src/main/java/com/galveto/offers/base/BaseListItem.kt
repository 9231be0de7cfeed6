package com.galveto.offers.base

import java.io.Serializable

/**
 * Common supertype of the rows shown by the paged lists (CardListAdapter, BaseListFragment).
 */
open class BaseListItem : Serializable
