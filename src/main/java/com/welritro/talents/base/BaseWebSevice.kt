/*
 * Open web-service base class that takes a BaseFragment but stores nothing.
 */
package com.welritro.talents.base

import com.galveto.offers.app.BaseFragment

open class BaseWebSevice(baseFragment: BaseFragment) {

}
