/*
 * Exports markers, routes or tracks chosen by id into one GPX file inside a new time-stamped cache
 * folder, then shares it either as a file through the system chooser or as a text link after
 * uploading the file. startShare returns early when the sharing feature is off and, for file
 * export, shows a purchase invitation instead when there is no subscription; otherwise it picks
 * one of three ShareAsyncTask subclasses by item type and starts it. Each subclass supplies only
 * exportGpx, which builds a JSON description of the items and passes it to the middleware together
 * with the task id. The base class runs the export and the optional upload, shows a cancellable
 * progress dialog during the work, and builds the share intents or error dialogs in onPostExecute.
 * A Result carries the output path or URL, or an Error that decides which dialog the user sees.
 */
package it.brinotor.enm

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.LabeledIntent
import android.os.Parcelable
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ShareCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import it.brinotor.BrinotorApplication
import it.brinotor.account.AccountManager
import it.brinotor.appcommons.Constants
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment
import it.brinotor.common.DBUtils
import it.brinotor.common.GeoItems
import it.brinotor.common.GpxSerializeable
import it.brinotor.common.RouteGeoItem
import it.brinotor.common.TrackItem
import it.brinotor.common.Utils
import it.brinotor.dialog.createDefaultNetErrorDialog
import it.brinotor.dialog.createErrorDialog
import it.brinotor.dialog.createServerErrorDialog
import it.brinotor.feature.Features
import it.brinotor.firebase.analytics.Event
import it.brinotor.gpx.ParsedItem
import it.brinotor.gpx.ParsedRoutes
import it.brinotor.gpx.ParsedTracks
import it.brinotor.gpx.event.GpxEventLogger
import it.brinotor.nativelib.marineconnections.ShareController
import it.brinotor.route.RouteManager
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.uds.GpxParser
import it.brinotor.utils.FileUtils
import it.brinotor.utils.GRMNLog
import it.brinotor.utils.MoreOptionsHelper
import it.brinotor.utils.NavAsyncTask
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import unnamed.DataClassHashHelpers
import unnamed.PathUtils
import uv.middleware.UVMiddleware
import uv.models.Marker
import uv.models.Markers

object ShareIntentManager {
    /** Offers the photo's picture file to the apps that take images. */
    @JvmStatic
    fun sharePhoto(activity: Activity, dbId: Int, path: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        // The file is turned into a content URI, and the read-grant flag on the next line lets the
        // receiving app open it.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Utils.discoverUriFromFile(File(path)))
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.type = "image/*"
        try {
            // The chooser has an empty title; if no activity can handle it, a short toast replaces
            // the crash.
            activity.startActivity(Intent.createChooser(shareIntent, ""))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.share_no_app_available_text, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only track tasks receive the options listener, while every task receives the completion
     * listener. Link sharing is not gated on the subscription, only file export is.
     */
    @JvmStatic
    fun startShare(activity: FragmentActivity,
                   itemIds: IntArray,
                   shareType: ShareType,
                   itemType: ShareItemType,
                   listener: MoreOptionsHelper.MoreOptionsListener?,
                   completionListener: CompletionListener?
    ) {
        if (!Features.isEnabled(Features.Feature.SHARING)) {
            return
        }
        // Analytics are logged before the subscription check, so a refused file export by a
        // non-subscriber is still counted.
        if (ShareType.eGPXLocal == shareType) {
            GpxEventLogger.logExport("gpx_file", itemType)
        } else if (ShareType.eGPXLink == shareType) {
            GpxEventLogger.logExport("gpx_link", itemType)
        }
        val isPremium = BrinotorApplication.getInstance().getSubscriptionStatusUseCase().isSubscribed()
        if (shareType == ShareType.eGPXLocal && !isPremium) {
            InvitationToPurchaseDialogFragment.show(activity.supportFragmentManager, Event.PremiumFeature.GPX)
            return
        }
        // The when covers every ShareItemType, so a new item type also needs a new ShareAsyncTask
        // subclass here.
        val shareAsyncTask = when (itemType) {
            ShareItemType.TRACK -> ShareTrackAsyncTask(activity, itemIds, shareType).apply {
                this.listener = listener
            }
            ShareItemType.MARKER -> ShareMarkerAsyncTask(activity, itemIds, shareType)
            ShareItemType.ROUTE -> ShareRouteAsyncTask(activity, itemIds, shareType)
        }
        shareAsyncTask.completionListener = completionListener
        // The progress dialog was already built in the task's constructor; onPreExecute shows it.
        shareAsyncTask.execute()
    }

    /**
     * Called from onPostExecute with true only when the result error is NONE, before any chooser
     * or error dialog appears; cancellation and a null result never call it.
     */
    interface CompletionListener {
        fun onComplete(isSuccess: Boolean)
    }

    /**
     * eGPXLocal shares the exported file itself; eGPXLink uploads it and shares the returned URL
     * as plain text.
     */
    enum class ShareType {
        eGPXLocal,
        eGPXLink
    }

    enum class ShareItemType {
        MARKER,
        ROUTE,
        TRACK
    }

    /**
     * CANCELLED is also what doInBackground returns when an exception escapes the export or the
     * parsing, and onPostExecute shows no dialog for it.
     */
    enum class Error {
        NONE, GPX_GENERATION_ERROR, UPLOAD_ERROR, CANCELLED
    }

    /**
     * output is the GPX file path after an export, or the shared URL after a link upload; every
     * failure path in this code builds it as null.
     */
    class Result(val output: String?, val error: Error) {
        override fun toString(): String {
            return "Result{" +
                    "result='" + output + '\'' +
                    ", error=" + error +
                    '}'
        }
    }

    /**
     * Exports the selected items to a GPX file and shares either the file itself
     * or, for links, the URL of the uploaded file.
     */
    abstract class ShareAsyncTask(activity: FragmentActivity, val itemIds: IntArray, val shareType: ShareType) : NavAsyncTask<Void, Void?, Result>() {
        /**
         * Drawn from a counter shared by all tasks, so each task gets a distinct id; the same id
         * goes to ExportGPX and to InterruptGPX, so Cancel interrupts this task's export and no
         * other.
         */
        val taskId: Int = nextTaskId.getAndAdd(1)
        /**
         * Built in the init block, shown in onPreExecute and dismissed on success, cancellation or
         * exception; every show and dismiss call swallows its exceptions.
         */
        val progressDialog: AlertDialog
        var listener: MoreOptionsHelper.MoreOptionsListener? = null
        var completionListener: CompletionListener? = null
        /**
         * Held for the whole task and used both by the database reads in exportGpx and by the
         * dialogs and intents in onPostExecute.
         */
        val activity: Activity = activity

        /**
         * File export returns the export result directly. Link export uploads only after a
         * successful export; an empty response, or an IO, interrupt or execution failure during
         * the upload, becomes UPLOAD_ERROR, while a failed export is returned unchanged.
         */
        @Throws(Exception::class)
        override fun doInBackground(vararg args: Void): Result {
            try {
                when (shareType) {
                    ShareType.eGPXLocal -> {
                        return exportGpx()
                    }
                    ShareType.eGPXLink -> {
                        val result = exportGpx()
                        if (Error.NONE == result.error) {
                            try {
                                // output is non-null here because every NONE result from exportGpx
                                // carries the written file path.
                                val response = uploadFile(result.output!!)
                                if (!TextUtils.isEmpty(response)) {
                                    // The body is JSON whose url field becomes the Result output.
                                    val sharedURL = parseUploadResult(response!!)
                                    return Result(sharedURL, Error.NONE)
                                }
                            } catch (e: IOException) {
                                Constants.isNotStore()
                            } catch (e: InterruptedException) {
                                Constants.isNotStore()
                            } catch (e: ExecutionException) {
                                Constants.isNotStore()
                            }
                            return Result(null, Error.UPLOAD_ERROR)
                        }
                        return result
                    }
                }
            } catch (e: Exception) {
                // Any other exception, such as an IOException from exportGpx or a failed cast of a
                // database item, ends here: the dialog is dismissed and the task returns
                // CANCELLED.
                try {
                    progressDialog.dismiss()
                } catch (ignore: Exception) {
                }
            }
            // Reached only after the catch above, since each branch of the when returns.
            return Result(null, Error.CANCELLED)
        }

        /**
         * Implementations write the GPX under the cache directory and return its path with NONE,
         * or null with GPX_GENERATION_ERROR when the middleware export reports failure.
         */
        @Throws(IOException::class)
        abstract fun exportGpx(): Result

        override fun onPreExecute() {
            try {
                progressDialog.show()
            } catch (ignore: Exception) {
            }
        }

        override fun onCancelled() {
            try {
                progressDialog.dismiss()
            } catch (ignore: Exception) {
            }
        }

        /**
         * The result is ignored; cancellation only closes the dialog and never reaches the
         * completion listener.
         */
        override fun onCancelled(result: Result?) {
            onCancelled()
            try {
                progressDialog.dismiss()
            } catch (ignore: Exception) {
            }
        }

        /**
         * A null result is dropped entirely, which leaves the dialog open and the listener
         * uncalled.
         */
        override fun onPostExecute(result: Result?) {
            result ?: return
            try {
                progressDialog.dismiss()
            } catch (ignore: Exception) {
            }
            // The listener hears the outcome before the output path is checked or any chooser or
            // error dialog is shown.
            completionListener?.onComplete(Error.NONE == result.error)
            val error = result.error
            val output = result.output
            if (Error.NONE == error) {
                when (shareType) {
                    ShareType.eGPXLocal -> {
                        // An empty path shows the generic error even though error is NONE.
                        if (output.isNullOrEmpty()) {
                            activity.createErrorDialog()
                            return
                        }
                        // A null URI from getFileUri also shows the generic error, and nothing is
                        // shared.
                        val uri = Utils.getFileUri(File(output)) ?: run {
                            activity.createErrorDialog()
                            return
                        }
                        // Keyed by package name so each app appears at most once; VIEW handlers
                        // are collected first, so an app that handles both actions keeps its VIEW
                        // intent.
                        val cvUriIntents = HashMap<String, LabeledIntent>()
                        val context = activity
                        val fromPm = context.packageManager
                        // Determine which apps support the VIEW Intent for the specified file.
                        val viewIntent = Intent(Intent.ACTION_VIEW).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            setData(uri)
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        // Queried with no extra match flags; each ResolveInfo names one activity
                        // that accepts the VIEW intent for this URI.
                        val viewIntCandidateApps = fromPm.queryIntentActivities(viewIntent, 0)
                        for (i in viewIntCandidateApps.indices) {
                            val packageName = viewIntCandidateApps[i].activityInfo.packageName

                            // Each candidate gets its own explicit intent aimed at that activity,
                            // carrying the subject, the body text, a normalized URI and the read
                            // grant.
                            val view_intent = Intent(Intent.ACTION_VIEW).also {
                                it.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject))
                                it.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_body))
                                it.component = ComponentName(packageName, viewIntCandidateApps[i].activityInfo.name)
                                it.setDataAndNormalize(uri)
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                            // This app's own package is skipped, compared without case, and only
                            // the first activity seen for each package is kept.
                            if (!packageName.equals(context.packageName, ignoreCase = true) && !cvUriIntents.containsKey(packageName)) {
                                cvUriIntents[packageName] = LabeledIntent(
                                    view_intent,
                                    packageName,
                                    viewIntCandidateApps[i].loadLabel(fromPm),
                                    viewIntCandidateApps[i].icon)
                            }
                        }

                        // Determine which apps support the SEND Intent for the specified file.
                        val packageManager = context.packageManager
                        // Inspect what apps can handle the SEND action with the uri
                        val intent = Intent(Intent.ACTION_SEND).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            putExtra(Intent.EXTRA_STREAM, uri)
                            type = "application/gpx+xml"
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        // The SEND query carries the GPX MIME type, so only activities whose
                        // filters accept that type are listed.
                        val candidateApps = packageManager.queryIntentActivities(intent, 0)
                        for (i in candidateApps.indices) {
                            val packageName = candidateApps[i].activityInfo.packageName
                            val sendIntent = Intent(Intent.ACTION_SEND).also {
                                it.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject))
                                it.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_body))
                                it.component = ComponentName(packageName, candidateApps[i].activityInfo.name)
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                it.putExtra(Intent.EXTRA_STREAM, uri.normalizeScheme())
                                it.type = "application/gpx+xml"
                                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                            // Same rule as for VIEW: own package skipped, and a package already
                            // added by the VIEW pass or earlier in this loop is not replaced.
                            if (!packageName.equals(context.packageName, ignoreCase = true) && !cvUriIntents.containsKey(packageName)) {
                                cvUriIntents[packageName] = LabeledIntent(sendIntent,
                                    packageName,
                                    candidateApps[i].loadLabel(packageManager),
                                    candidateApps[i].icon)
                            }
                        }

                        // An empty list means no other app can view or receive the file, so only a
                        // toast is shown.
                        val extraIntents = ArrayList(cvUriIntents.values)
                        if (extraIntents.isNotEmpty()) {
                            Collections.sort(extraIntents) { o1: LabeledIntent, _: LabeledIntent -> if (Intent.ACTION_SEND.equals(o1.action, ignoreCase = true)) -1 else 0 }
                            // The chooser is built around a plain GPX SEND intent with the stream;
                            // of the collected labeled intents, at most one is attached below as
                            // an initial intent.
                            val shareBuilder = ShareCompat.IntentBuilder(context)
                                    .setType("application/gpx+xml")
                                    .addStream(uri)
                                    .setSubject(context.getString(R.string.share_subject))
                                    .setText(context.getString(R.string.share_body))
                            var chooserIntent = Intent.createChooser(shareBuilder.intent, null)
                            // Offer the marine app as an initial chooser target
                            for (labeledIntent in extraIntents) {
                                // Only the first labeled intent from that one package is attached;
                                // when it is absent the chooser carries no initial intents.
                                if ("com.garmin.android.marine".equals(labeledIntent.sourcePackage, ignoreCase = true)) {
                                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                            arrayOf<Parcelable>(labeledIntent)
                                    )
                                    break
                                }
                            }
                            // The read grant on the chooser itself lets the chosen app open the
                            // file URI.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            try {
                                // A task marked as cancelled opens no chooser.
                                if (isCancelled()) return
                                context.startActivity(chooserIntent)
                            } catch (ex: ActivityNotFoundException) {
                                Toast.makeText(context, R.string.share_no_app_available_text, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(context, R.string.share_no_app_available_text, Toast.LENGTH_SHORT).show()
                        }

                    }
                    ShareType.eGPXLink -> {
                        // The text is the body string, a newline, then the uploaded URL.
                        val shareIntent = Intent().apply {
                            action = Intent.ACTION_SEND
                            putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_subject))
                            putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_body) + "\n" + output)
                            type = "text/plain"
                        }
                        try {
                            if (isCancelled()) return
                            // Two package names are excluded: this app's own and one other;
                            // ShareController turns them into component names for this intent,
                            // which the chooser receives as EXTRA_EXCLUDE_COMPONENTS.
                            val exclusions = ArrayList<String>().apply {
                                add("it.brinotor.singleAppMarineLakesHD")
                                add("com.garmin.android.marine")
                            }
                            val excludedCompNames = ShareController.getComponentNameListToRemoveFromIntent(activity, shareIntent, exclusions)
                            val chooser = Intent.createChooser(shareIntent, "")
                            chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS,
                                excludedCompNames.toTypedArray<Parcelable>())
                            activity.startActivity(chooser)
                        } catch (ex: ActivityNotFoundException) {
                            Toast.makeText(activity, R.string.share_no_app_available_text, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else {
                // Upload failures show a server error when Constants reports being online and a
                // network error otherwise; GPX failures show the generic error, and CANCELLED
                // shows nothing.
                if (error == Error.UPLOAD_ERROR) {
                    if (Constants.isActiveOnline()) {
                        activity.createServerErrorDialog()
                    } else {
                        activity.createDefaultNetErrorDialog()
                    }
                } else if (error == Error.GPX_GENERATION_ERROR) {
                    activity.createErrorDialog()
                }
            }
        }

        companion object {
            /**
             * Shared by all ShareAsyncTask instances; getAndAdd hands out 0, 1, 2 and so on in
             * order of task creation.
             */
            val nextTaskId = AtomicInteger(0)

            /**
             * A parse failure here is not one of the three exceptions caught around the upload, so
             * it reaches the outer catch in doInBackground and yields CANCELLED.
             */
            fun parseUploadResult(result: String): String {
                val uploadResult = DataClassHashHelpers.fromJson(UploadFileResult::class.java, result) as UploadFileResult
                GRMNLog.info("ShareIntentManager", "UploadFileResult: $uploadResult")
                return uploadResult.url
            }

            @Throws(IOException::class, InterruptedException::class, ExecutionException::class)
            fun uploadFile(path: String?): String? {
                val client = OkHttpClient.Builder()
                        .callTimeout(3, TimeUnit.MINUTES)
                        .connectTimeout(3, TimeUnit.MINUTES)
                        .readTimeout(3, TimeUnit.MINUTES)
                        .writeTimeout(3, TimeUnit.MINUTES)
                        .build()
                val sourceFile = File(path)
                // If the media type cannot be parsed, the file part is sent without one.
                val MEDIA_TYPE_GPX = try {
                    "application/gpx+xml".toMediaTypeOrNull()
                } catch (e: IllegalArgumentException) {
                    null
                }
                val content = sourceFile.asRequestBody(MEDIA_TYPE_GPX)
                val part = MultipartBody.Part.createFormData("file", sourceFile.name, content)
                val requestBody = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addPart(part)
                        .build()

                val request = Request.Builder()
                        .url((System.getProperty("share.url") ?: "https://share.example/sclsharing/api/v1") + "/share/file")
                        .tag(Any::class.java, "share_file_upload")
                        .post(requestBody)
                        .header("Authorization", "Bearer " + AccountManager.getInstance().token)
                        .header("X-Brinotor-Platform", "ANDROID")
                        .header("X-Brinotor-Version", "24.5.1")
                        .header("Content-Type", "multipart/form-data")
                        .header("Accept", "application/json")
                        .build()
                // Runs the call synchronously through the Firebase Performance wrapper, which
                // records the request as it executes it.
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                return if (HttpURLConnection.HTTP_OK == response.code) {
                    // A 200 response with no body also returns null and is treated as an upload
                    // error.
                    response.body?.string()
                } else {
                    null
                }
            }
        }

        /**
         * The dialog cannot be dismissed by back presses or outside taps; only its Cancel button
         * stops the task, by cancelling it and asking the middleware to interrupt the export for
         * this taskId.
         */
        init {
            val builder = MaterialAlertDialogBuilder(activity, R.style.Posidonia_AlertDialog)
            builder.setTitle(activity.getString(R.string.gpx_preparing))
            builder.setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int ->
                cancel()
                UVMiddleware.InterruptGPX(taskId)
            }
            builder.setView(R.layout.share_progress_dialog_layout)
            builder.setCancelable(false)
            progressDialog = builder.create()
        }
    }

    class ShareTrackAsyncTask(activity: FragmentActivity, itemIds: IntArray, shareType: ShareType) : ShareAsyncTask(activity, itemIds, shareType) {
        @Throws(IOException::class)
        override fun exportGpx(): Result {
            // Each export gets its own folder, named by the current time in milliseconds, under
            // the gpx folder of the app cache.
            val cacheDirPath = BrinotorApplication.getContext().cacheDir.absolutePath + "/gpx/" + System.currentTimeMillis() + "/"
            File(cacheDirPath).mkdirs()
            val parsedTracks = ParsedTracks()
            for (i in itemIds) {

                // An id that does not load a TrackItem makes this cast throw, which doInBackground
                // turns into CANCELLED.
                val item = DBUtils.getItem(activity, i) as TrackItem

                // A missing uuid is generated on the loaded item only; this method does not write
                // it back to the database.
                if (TextUtils.isEmpty(item.uuid)) {
                    item.uuid = GeoItems.generateUuid()
                }
                // Each entry records the track's existing file path, name and uuid, and the whole
                // list is serialized to JSON for ExportGPX.
                val parsedItem = ParsedItem(item.resolveTrackFile(), item.name, item.uuid)
                parsedTracks.addTrack(parsedItem)
            }
            val gpxContent = Gson().toJson(parsedTracks)
            val trackGpxOutput = "${cacheDirPath}Charts_archive_export.gpx"
            // ExportGPX is given the JSON, the folder and the output path and reports success as a
            // boolean; taskId lets InterruptGPX stop this export.
            if (UVMiddleware.ExportGPX(gpxContent, cacheDirPath, trackGpxOutput, taskId)) {
                return Result(trackGpxOutput, Error.NONE)
            }
            GRMNLog.info("ShareIntentManager", "Track gpx export failed")
            return Result(null, Error.GPX_GENERATION_ERROR)
        }
    }

    class ShareRouteAsyncTask(activity: FragmentActivity, itemIds: IntArray, shareType: ShareType) : ShareAsyncTask(activity, itemIds, shareType) {
        @Throws(IOException::class)
        override fun exportGpx(): Result {
            val cacheDirPath = BrinotorApplication.getContext().cacheDir.absolutePath + "/gpx/" + System.currentTimeMillis() + "/"
            File(cacheDirPath).mkdirs()
            val parsedRoutes = ParsedRoutes()
            for (i in itemIds) {
                val context = BrinotorApplication.getContext()
                var routeItem: RouteGeoItem? = null
                var loadFromDb = true
                // The active route is read from the middleware instead of the database
                if (RouteManager.routeId == i || i == -1) {
                    GRMNLog.info("RouteManager", "getRouteGeoItem - getting active route")
                    try {
                        val routeGpx = UVMiddleware.getRouteGpx()
                        if (routeGpx.isEmpty()) {
                            GRMNLog.warning("RouteManager", "Empty Gpx received")
                        } else {
                            routeItem = GpxParser.parseRoute(routeGpx)
                        }
                        loadFromDb = false
                    } catch (e: Exception) {
                        GRMNLog.error("RouteManager", "Exception on Gpx " + e.toString())
                    }
                }
                if (loadFromDb) {
                    routeItem = DBUtils.getRouteGeoItem(context, i)
                }
                // A uuid is created when missing, because it names the route's intermediate file
                // below.
                var uuid = routeItem!!.uuid
                if (TextUtils.isEmpty(uuid)) {
                    uuid = GeoItems.generateUuid()
                    routeItem.uuid = uuid
                }
                // Unlike tracks, each route is first written as its own uuid-named GPX file in the
                // export folder, so the JSON can point at a file path.
                GpxParser.routeToGpxString(routeItem, GpxSerializeable.GpxFormat.BRINOTOR_UDS_EXTENSIONS).also {
                    FileUtils.writeTextFile(cacheDirPath, "$uuid.gpx", it)
                }
                // This path must match the file name written just above, or ExportGPX is pointed
                // at a file that does not exist.
                val parsedItem = ParsedItem(PathUtils.buildPath(cacheDirPath, uuid, ".gpx"), routeItem.name, routeItem.uuid)
                parsedRoutes.addRoute(parsedItem)
            }
            val gpxContent = Gson().toJson(parsedRoutes)
            val trackGpxOutput = "${cacheDirPath}Charts_archive_export.gpx"
            if (UVMiddleware.ExportGPX(gpxContent, cacheDirPath, trackGpxOutput, taskId)) {
                return Result(trackGpxOutput, Error.NONE)
            }
            GRMNLog.info("ShareIntentManager", "Route gpx export failed")
            return Result(null, Error.GPX_GENERATION_ERROR)
        }
    }

    class ShareMarkerAsyncTask(activity: FragmentActivity, itemIds: IntArray, shareType: ShareType) : ShareAsyncTask(activity, itemIds, shareType) {
        /**
         * Markers need no intermediate files: their coordinates, name and time go directly into
         * the JSON. A fresh uuid is generated on every export, so the same marker shared twice
         * gets two different uuids.
         */
        override fun exportGpx(): Result {
            val markers = Markers()
            for (i in itemIds) {
                val item = DBUtils.getGeoIcon(activity, i)
                // creationTime is integer-divided by 1000, so 1234567 becomes 1234.
                val time = item.creationTime / 1000L
                val marker = Marker(item.x, item.y, GeoItems.generateUuid(), item.name, item.name, "", time)
                marker.isPhoto = item.type == 1
                markers.add(marker)
            }
            val gpxContent = Gson().toJson(markers)
            // Unlike the other subclasses, this one creates the cache folder only after the JSON
            // has been built.
            val cacheDirPath = BrinotorApplication.getContext().cacheDir.absolutePath + "/gpx/" + System.currentTimeMillis() + "/"
            File(cacheDirPath).mkdirs()
            val trackGpxOutput = "${cacheDirPath}Charts_archive_export.gpx"
            if (UVMiddleware.ExportGPX(gpxContent, cacheDirPath, trackGpxOutput, taskId)) {
                return Result(trackGpxOutput, Error.NONE)
            }
            GRMNLog.info("ShareIntentManager", "Marker gpx export failed")
            return Result(null, Error.GPX_GENERATION_ERROR)
        }
    }
}
