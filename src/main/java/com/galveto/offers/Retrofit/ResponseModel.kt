/*
 * Holds data classes nesting a result's query, search info and total hit count.
 */
package com.galveto.offers.Retrofit

object ResponseModel {

    data class Result(
        val query: Query
    )

    data class Query(
        val searchinfo :SearchInfo
    )

    data class SearchInfo(
        val totalhits:Int
    )
}
