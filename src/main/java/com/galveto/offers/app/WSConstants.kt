package com.galveto.offers.app

/**
 * Values shared with the web service.
 */
object WSConstants {

    /**
     * Host whose name lookup tells Utility.isInternetAvailable that the network is up: the
     * backend's own host.
     */
    const val internettestLink = "api.example"

    /**
     * GetAccessToken status telling the app the session was ended by the server: the app clears
     * its preferences and starts over. Distinct from 1 (ok) and 0 (refused).
     */
    const val kickStatuse = 2
}
