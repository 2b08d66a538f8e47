/*
 * Keeps one Socket.IO connection to the beam server, authenticated by the stored access token in
 * the connection query. connect builds the socket through createSocket only when none exists, and
 * createSocket attaches every listener. A beamed_clips message is parsed, its clips are cached,
 * and it is shown either as bus events or as a notification plus a saved pending beam. A
 * beacon_throttle message stores the throttle duration that sendBeaconBatches checks against the
 * last send time. A disconnect for "transport close" drops the socket, refreshes the token and
 * then reconnects.
 */
package com.renrinix.renrinix.api

import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import com.android.volley.VolleyError
import com.renrinix.renrinix.eventbus.BusProvider
import com.renrinix.renrinix.eventbus.RenrinixCollection
import com.renrinix.renrinix.eventbus.CoupgonsUpdatedEvent
import com.renrinix.renrinix.eventbus.ShowBeamDialogEvent
import com.renrinix.renrinix.models.BeaconBatch
import com.renrinix.renrinix.models.BeamResponse
import com.renrinix.renrinix.models.Renrinix
import com.renrinix.renrinix.query.RenrinixCache
import com.renrinix.renrinix.query.RetailerCache
import com.renrinix.renrinix.query.SessionManager
import com.renrinix.renrinix.scout.ScoutAnalytics
import com.renrinix.renrinix.scout.events.ReceivedBeamEvent
import com.renrinix.renrinix.scout.lifecycle.LifecycleTracker
import com.renrinix.renrinix.utilities.BeamedClipsHelper
import com.renrinix.renrinix.utilities.NotificationHelper
import com.renrinix.renrinix.utilities.Preferences
import timber.log.Timber
import java.net.URISyntaxException

@Suppress("MemberVisibilityCanBePrivate")
object BeamSocket {

    private val className = BeamSocket::class.java.simpleName
    /**
     * Shared by every method and listener. It is null until createSocket succeeds, and
     * DisconnectListener sets it back to null so the next connect builds a new socket with the
     * current token.
     */
    private var socket: Socket? = null

    private object ConnectListener : Emitter.Listener {
        override fun call(vararg objects: Any) {
            Timber.tag(className).d("EVENT_CONNECT: " + objects)
        }
    }

    private object ErrorListener : Emitter.Listener {
        override fun call(vararg objects: Any) {
            Timber.tag(className).d("EVENT_ERROR: " + objects)
        }
    }

    private object DisconnectListener : Emitter.Listener {
        override fun call(vararg objects: Any) {
            Timber.tag(className).d("EVENT_DISCONNECT: " + objects)
            // Only the "transport close" reason tears the socket down; any other reason is just
            // logged. The socket is nulled before the refresh, so connect() in onSuccess goes
            // through createSocket and picks up the new token. If the refresh fails, the socket
            // stays null until connect is called again.
            if (objects.isNotEmpty() && objects[0].toString() == "transport close") {
                socket?.disconnect()
                socket = null
                SessionManager.refreshAccessToken(object : ApiClient.Callback<Map<*, *>> {
                    override fun onSuccess(response: Map<*, *>) {
                        connect()
                    }

                    override fun onError(error: VolleyError?, errorMessages: Map<*, *>) {
                        // Do nothing.
                    }
                })
            }
        }
    }

    private object ConnectErrorListener : Emitter.Listener {
        override fun call(vararg objects: Any) {
            Timber.tag(className).d("EVENT_CONNECT_ERROR: " + objects)
        }
    }

    private object BeamedClipsListener : Emitter.Listener {

        override fun call(vararg objects: Any) {
            Timber.d("BEAMED CLIPS: " + objects)
            objects.map {
                Timber.d(it.toString())
            }
            if (objects.isNotEmpty()) {
                // Only the first argument is read as the payload; a null parse result skips all
                // cache, retailer and display handling.
                val beamResponse = JsonUtils.fromJsonSafe(objects[0].toString(), BeamResponse::class.java)
                if (beamResponse != null) {

                    // Add all the coupgons in the batch response to the RenrinixCache
                    // and sum their face values
                    var faceValue = 0
                    var renrinix: Renrinix? = null

                    beamResponse.clips?.forEach { clip ->
                        val coup = clip.renrinix
                        if (renrinix == null) {
                            renrinix = coup
                        }
                        // The cents of every clip are summed, and each renrinix is upserted so
                        // repeats replace the cached entry.
                        faceValue += coup.faceValueCents
                        RenrinixCache.upsertRenrinix(coup)
                    }
                    // The selected retailer changes only when the id is found in RetailerCache;
                    // otherwise the earlier selection stays.
                    val retailer = RetailerCache.getRetailerById(beamResponse.retailerId)
                    if (retailer != null) {
                        RetailerCache.setSelectedRetailer(retailer)
                    }

                    //for each response received by beamed_clips event
                    //track an analytic if response has a notification title and body
                    if (beamResponse.notificationTitle != null && beamResponse.notificationBody != null) {
                        // The check above uses the notification fields, but the event carries the
                        // message title and body. The count is the number of clips, for example 3
                        // clips give 3, and a null list gives 0.
                        val analyticEvent = ReceivedBeamEvent(beamResponse.messageTitle, beamResponse.messageBody)
                        analyticEvent.setLocationId(beamResponse.locationId)
                        analyticEvent.setRetailerId(beamResponse.retailerId)
                        analyticEvent.setRenrinixCount(beamResponse.clips?.size ?: 0)

                        ScoutAnalytics.track(analyticEvent)

                        val showBeamDialogEvent = ShowBeamDialogEvent(beamResponse.messageTitle, beamResponse.messageBody, beamResponse.clips)

                        // In the foreground the dialog and refresh events go straight to the bus.
                        // Otherwise the user sees a notification and the dialog event is stored
                        // through BeamedClipsHelper.
                        if (LifecycleTracker.isAppInForeground()) {
                            BusProvider.post(showBeamDialogEvent)
                            BusProvider.post(CoupgonsUpdatedEvent())
                            BusProvider.post(RenrinixCollection())
                        } else {
                            NotificationHelper.showNotification(beamResponse.notificationTitle, beamResponse.notificationBody, 200)
                            BeamedClipsHelper.savePendingBeam(showBeamDialogEvent)
                        }
                    }
                }
            }
        }
    }

    private object BeaconThrottleListener : Emitter.Listener {
        override fun call(vararg objects: Any) {
            // The first argument must be an Int; it is cast directly. sendBeaconBatches adds the
            // stored value to the last send time in milliseconds.
            val throttleDuration = objects[0] as Int
            Preferences.putInt(Preferences.PreferenceKey.THROTTLE_DURATION, throttleDuration)
        }
    }

    fun createSocket() {
        val options = IO.Options()
        // The token is read only here, so a refreshed token takes effect only once a new socket is
        // created.
        options.query = "token=" + Preferences.getString(Preferences.PreferenceKey.ACCESS_TOKEN)

        try {
            // The URL comes from a system property, with a default. If the URI is invalid, socket
            // keeps its previous value, and the safe calls below do nothing when that value is
            // null.
            socket = IO.socket(System.getProperty("renrinix.beam.url", "https://beams.example/"), options)
        } catch (e: URISyntaxException) {
            Timber.e(e, "Error creating socket")
        }

        registerListeners()

        // These two handlers are attached here and not in registerListeners, so calling
        // registerListeners alone does not subscribe to beam data.
        socket?.on("beamed_clips", BeamedClipsListener)
        socket?.on("beacon_throttle", BeaconThrottleListener)
    }

    fun connect() {
        Timber.d("I'm in the connect method")

        // An existing socket is reused as it is, with the token it was created with.
        if (socket == null) {
            Timber.d("I'm in the connect method and the socket is null so i'm recreating it")
            createSocket()
        }

        socket?.connect()
    }

    fun registerListeners() {
        socket?.on("connect", ConnectListener)
        socket?.on("error", ErrorListener)
        socket?.on("disconnect", DisconnectListener)
        socket?.on("connect_error", ConnectErrorListener)
    }

    fun disconnect() {
        Timber.d("I'm in the disconnect method?")
        // A null socket counts as not connected, so the call does nothing then.
        if (socket?.connected() ?: false) {
            socket?.disconnect()
        }
    }

    fun sendBeaconBatches(beaconBatches: List<BeaconBatch>): Boolean {
        val lastBeamAttemptUnixTime = Preferences.getLong(Preferences.PreferenceKey.LAST_BEAM_ATTEMPT)
        val throttleDuration = Preferences.getInt(Preferences.PreferenceKey.THROTTLE_DURATION)
        val currentTimeMillis = System.currentTimeMillis()

        // Example: last send 10,000, throttle 5,000. At 14,999 the method returns false; at 15,000
        // it goes on.
        if (currentTimeMillis < lastBeamAttemptUnixTime + throttleDuration) {
            return false
        }

        val jsonString = JsonUtils.toJson(beaconBatches)
        // The send time is stored only after an emit, so an attempt while disconnected does not
        // start a throttle window. The log counts only the first batch's beacons.
        if (socket?.connected() ?: false) {
            Timber.d("SENDING " + (beaconBatches.firstOrNull()?.beacons?.size ?: 0) + " BEACONS...")
            socket?.emit("beacon_list", jsonString)
            Preferences.putLong(Preferences.PreferenceKey.LAST_BEAM_ATTEMPT, System.currentTimeMillis())

            return true
        }

        return false
    }

    /**
     * Sends the clip ids with the current time in milliseconds. There is no throttle, and when not
     * connected it returns false without queueing anything.
     */
    fun verifyBeams(clipIds: List<Int>): Boolean {
        val verifyBeamsBody = HashMap<String, Any>()
        verifyBeamsBody.put("clip_ids", clipIds)
        verifyBeamsBody.put("timestamp", System.currentTimeMillis())

        val jsonString = JsonUtils.toJson(verifyBeamsBody)

        if (socket?.connected() ?: false) {
            socket?.emit("verify_beams", jsonString)
            return true
        }

        return false
    }
}
