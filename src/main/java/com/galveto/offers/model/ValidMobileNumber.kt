/*
 * Wraps a single integer result about a mobile number.
 */
package com.galveto.offers.model

class ValidMobileNumber {


    /**
     * Stays 0 unless a value is assigned.
     */
    var ValidMobileNumber = 0

}
