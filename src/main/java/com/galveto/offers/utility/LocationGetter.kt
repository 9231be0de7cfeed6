/*
 * Gets the device position for a BaseFragment, caches it in the fragment's quick-access data and
 * hands it to a one-shot listener. seListener serves any cached position at once, then always
 * starts a fresh lookup. The lookup tries the fused provider's last location first, then the last
 * known fixes of the LocationManager's enabled providers, then a live update from the best enabled
 * provider. Every successful path ends in saveLocation, which replaces the cache, notifies and
 * clears the listener, and posts the position to the server when send was requested. The listener
 * field is shared state: it is nulled after its first success or error callback, so later fixes
 * only refresh the cache.
 */
package com.galveto.offers.utility

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.galveto.offers.Retrofit.AccessTokenListener
import com.galveto.offers.Retrofit.CallbackHandler
import com.galveto.offers.Retrofit.Offer_Client
import com.galveto.offers.Retrofit.RetrofitClientInstance
import com.galveto.offers.Retrofit.WSResponse
import com.galveto.offers.app.BaseFragment
import com.galveto.offers.model.Category
import com.galveto.offers.model.MLocation
import retrofit2.Call
import java.util.ArrayList
import java.util.Locale

class LocationGetter(baseFragment: BaseFragment) {

    var baseFragment: BaseFragment = baseFragment;
    var locationListener: LocationListener? = null
    /**
     * Whether saveLocation also posts the fix to the server; it is kept for every later fix until
     * seListener is called again.
     */
    private var send = false

    /**
     * With a cached position, the listener is answered at once and cleared, so the fresh fix
     * fetched below updates the cache without a second callback.
     */
    fun seListener(locationListener: LocationListener, send: Boolean = false) {
        this.locationListener = locationListener
        val locations = baseFragment.geQuickAccessData().MYLOCATION
        val location: MLocation? = locations?.get(0);
        if (location != null) {
            if (this.locationListener != null) {
                this.locationListener?.onLocationSucsses(location)
            }
            this.locationListener = null
        }
        // Set after the cached answer but before the lookup, so the fresh fix is still posted when
        // send is true even though the listener was already served.
        this.send = send
        getLocationFromGMS()
    }


    private fun getLocationFromGMS() {
        // requireActivity throws if the fragment is no longer attached to an activity.
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(baseFragment.requireActivity())
        fusedLocationProviderClient.lastLocation
            .addOnSuccessListener(object : OnSuccessListener<Location?> {
                override fun onSuccess(location: Location?) {
                    if (location != null) {
                        saveLocation(location)
                    } else {
                        // A null last location, for example when the device has no recent fix,
                        // falls back to the platform LocationManager.
                        getLocationFromLocationManager()
                    }
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    // Any failure of the fused lookup takes the same fallback.
                    getLocationFromLocationManager()
                }
            })

    }


    private fun getLocationFromLocationManager() {

        val locationManager = baseFragment.activity
            ?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // Without a LocationManager, either because there is no activity or because the service is
        // missing, the listener gets onError and is cleared.
        if (locationManager != null)
            GetByNormalMethod(locationManager)
        else {
            if (locationListener != null)
                locationListener!!.onError()
            this.locationListener = null
        }

    }

    @SuppressLint("MissingPermission")
    private fun GetByNormalMethod(locationManager: LocationManager) {
        // Only enabled providers are listed; the first one holding a cached fix wins and the
        // search stops there.
        val providers = locationManager.getProviders(true)
        for (provider in providers) {
            val lastKnown = locationManager.getLastKnownLocation(provider) ?: continue
            saveLocation(lastKnown)
            return
        }
        // An empty Criteria with enabledOnly true accepts any enabled provider; when there is
        // none, the listener gets onError.
        val provider = locationManager.getBestProvider(Criteria(), true)
        if (provider != null) requestLocationUpdates(provider, locationManager)
        else {
            if (locationListener != null) locationListener!!.onError()
            locationListener = null
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates(provider: String, locationManager: LocationManager) {
        // A zero minimum time and distance ask for the next fix as soon as possible; the first
        // callback saves it and unregisters this listener, so only one update is used.
        locationManager.requestLocationUpdates(provider, 0, 0f,
            object : android.location.LocationListener {
                override fun onLocationChanged(location: Location) {
                    saveLocation(location)
                    locationManager.removeUpdates(this)
                }


            })
    }


    private fun saveLocation(recivedLocation: Location) {
        // A fix that arrives after the screen is left has no screen to save it for.
        if (!baseFragment.isAdded) return
        val address: String = getCompleteAddressString(recivedLocation.latitude, recivedLocation.longitude)
        val location = MLocation(recivedLocation.latitude, recivedLocation.longitude, address)
        // The cache always holds a single-element list, which replaces any earlier position.
        val myLocations : ArrayList<MLocation> = ArrayList<MLocation>()
        myLocations.add(location)
        baseFragment.geQuickAccessData().MYLOCATION = myLocations
        if (locationListener != null) {
            locationListener!!.onLocationSucsses(location)
        }
        // Cleared even when it is already null, so a later fix never calls back a second time.
        locationListener = null
        sendToServer(location)

    }

    private fun sendToServer(location: MLocation) {
        // Runs only when seListener was called with send set to true.
        if (send) Call_API_UpdateUserLocation(location);

    }

    /**
     * Reverse-geocodes one result in the default locale and joins its address lines, each followed
     * by a line break, so two lines give both lines plus a trailing break. When the lookup throws,
     * including on an empty result list at addresses[0], the fixed error text is returned instead.
     */
    private fun getCompleteAddressString(LATITUDE: Double, LONGITUDE: Double): String {
        var strAdd: String = ""

        // Creating an instance of Geocoder class
        // with parameters
        val geocoder = Geocoder(baseFragment.requireActivity(), Locale.getDefault())
        try {
            // Get the current location from the input parameter list
            // Creating a list to contain all the address
            // locations passed as LATITUDE and LONGITUDE
            val addresses =
                geocoder.getFromLocation(LATITUDE, LONGITUDE, 1)

            // Null checker
            if (addresses != null) {

                // Storing the first address
                // in the returnedAddress
                val returnedAddress = addresses[0]

                // Creating a new string builder for
                // storing all the address fetched by
                // the geocoder
                val strReturnedAddress = StringBuilder("")

                // Using a loop to get all the
                // address available in
                // the current object
                for (i in 0..returnedAddress.maxAddressLineIndex) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i))
                        .append("\n")
                }

                // Storing the final fetched address
                // in the strAdd
                strAdd = strReturnedAddress.toString()
            } else {
                strAdd = "No Address returned!"
            }
        } catch (e: Exception) {
            strAdd = "Canont get Address!"
        }

        // Returning the string
        return strAdd
    }

    /**
     * Posts the place name and the coordinates as strings through an authenticated client;
     * success, no-data and failure responses are all ignored, and so is a failure to get the
     * client.
     */
    private fun Call_API_UpdateUserLocation(location: MLocation) {
        RetrofitClientInstance.create_WithAuth(baseFragment, object  : AccessTokenListener{
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                val call: Call<WSResponse<Category>> = retrofit.UpdateUserLocation(location.LocationName,location.Lat.toString()
                    ,location.Lng.toString())
                call.enqueue(object : CallbackHandler<Category>(call, baseFragment, false) {
                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Category>) {
                    }

                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Category>) {}
                    override fun onResponseFailure(throwable: Throwable?) {}
                })

            }

            override fun failed() {

            }
        })

    }

    /**
     * Callers implement this to receive either one position or one error per registration.
     */
    interface LocationListener {
        fun onLocationSucsses(savedLocation: MLocation)
        fun onError()
    }
}
