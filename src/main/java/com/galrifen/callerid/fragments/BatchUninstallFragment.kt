/*
 * Lists the device's user-installed apps in a four-column grid and lets the user pick several to
 * uninstall in one go. initViews, run from onViewCreated, starts LoadCheckedApplications, which
 * fills the shared appDetails list in the background, sorts it by name and then builds the adapter
 * on it. Item clicks enable or disable the uninstall button depending on whether any app is
 * checked. Pressing the button opens one system uninstall screen per checked app and counts them
 * in pendingUninstalls. When the last screen returns, onActivityResult counts the checked apps
 * that are still installed and reports that number.
 */
package com.galrifen.callerid.fragments

import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.callerid.R
import com.galrifen.callerid.adapter.BatchUninstallAdapter
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.galrifen.callerid.utils.AppDetail
import com.galrifen.callerid.utils.UpdateUtils
import engine.app.analytics.logAnalyticsEvent
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date

/**
 * Serves as its own RecyclerViewClickListener, so clicks from the adapter arrive back at
 * onItemClick.
 */
class BatchUninstallFragment : BaseFragment(), RecyclerViewClickListener {
    private var packageManager: PackageManager? = null
    private var uninstallButton: Button? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: BatchUninstallAdapter? = null
    /**
     * Number of checked apps found still installed after the last uninstall screen returned; set
     * back to zero once the prompt is shown.
     */
    private var failedCount = 0
    /**
     * Uninstall screens launched but not yet returned; incremented in startUninstall and
     * decremented in onActivityResult.
     */
    private var pendingUninstalls = 0
    /**
     * Filled by the background task and handed to the adapter, so both work on this same list.
     */
    private var appDetails: ArrayList<AppDetail>? = null

    /**
     * Greys out the button and drops the count from its label; used when nothing is checked or
     * after a reset.
     */
    private fun disableUninstallButton() {
        uninstallButton?.isClickable = false
        uninstallButton?.isEnabled = false
        if (uninstallButton != null) {
            uninstallButton!!.setBackgroundDrawable(
                context?.resources?.getDrawable(R.drawable.recovery_bg_btn_semi_disabled)
            )
        }
        if (uninstallButton != null) {
            uninstallButton!!.text = context?.resources?.getText(R.string.uninstall_title)
        }
    }

    /**
     * The label becomes the uninstall title plus the checked count, so three checked apps give the
     * title followed by "3 Apps". The adapter must already exist, because the count is read with
     * !!.
     */
    private fun enableUninstallButton() {
        uninstallButton?.isClickable = true
        uninstallButton?.isEnabled = true
        if (uninstallButton != null) {
            uninstallButton!!.setBackgroundDrawable(
                context?.resources?.getDrawable(R.drawable.uninstall_bg_btn)
            )
        }
        if (uninstallButton != null) {
            val selected = context?.resources?.getText(R.string.uninstall_title)
            val checkedApps = adapter?.getCheckedApps()
            uninstallButton!!.text = "" + selected + ' ' + checkedApps!!.size + " Apps"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_batch_uninstall, container, false)
    }

    /**
     * The button starts disabled and stays that way until an item click leaves at least one app
     * checked.
     */
    private fun initViews(parent: View) {
        packageManager = context?.packageManager
        recyclerView = parent.findViewById<View>(R.id.recycler_view) as RecyclerView?
        uninstallButton = parent.findViewById<View>(R.id.uninstall_btn) as Button?
        uninstallButton?.isClickable = false
        uninstallButton?.isEnabled = false
        uninstallButton?.setOnClickListener { uninstallCheckedApps(it) }
        // A fresh list for each created view; the task clears and refills it.
        appDetails = ArrayList()
        LoadCheckedApplications(this).execute()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Each click reads the whole checked set again, so the button state follows the adapter rather
     * than the clicked position.
     */
    override fun onItemClick(view: View?, position: Int) {
        val checkedApps = adapter?.getCheckedApps()
        if (checkedApps!!.size > 0) {
            enableUninstallButton()
        } else {
            disableUninstallButton()
        }
    }

    /**
     * Returning false leaves long clicks unhandled.
     */
    override fun onItemLongClick(view: View?, position: Int): Boolean {
        return false
    }

    /**
     * Called from onPostExecute after sorting; the adapter is built on appDetails itself.
     */
    private fun setupAdapter() {
        if (recyclerView != null) {
            recyclerView!!.layoutManager = GridLayoutManager(requireContext(), 4)
        }
        adapter = BatchUninstallAdapter(appDetails!!, this)
        recyclerView?.adapter = adapter
    }

    private fun uninstallCheckedApps(btn: View?) {
        logAnalyticsEvent("FIREBASE_BATCH_UNINSTALL_BTN")
        // Each checked app gets its own ACTION_DELETE request, all under request code 75, so
        // onActivityResult runs once per dialog and rechecks the whole checked set after the last one.
        var i = adapter!!.itemCount
        i--
        while (i >= 0) {
            // Only true counts as checked, so a null states list is treated as nothing checked.
            if (adapter?.getCheckedStates()?.get(i) == true) {
                val app = adapter?.getItem(i)
                startUninstall(app?.getPackageName()!!)
            }
            i--
        }
    }

    private fun startUninstall(appPackage: String) {
        val intent = Intent(Intent.ACTION_DELETE)
        intent.data = Uri.parse("package:$appPackage")
        // Counted before launching so onActivityResult can tell when the last of the screens has
        // returned.
        pendingUninstalls++
        startActivityForResult(intent, 75)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Pre-decrement: with three launches, the first two results take the count to 2 and 1 and
        // are skipped, and the third takes it to 0 and runs the check. Setting it back to 0 keeps
        // an extra result from leaving it negative.
        if (requestCode == 75 && --pendingUninstalls <= 0) {
            pendingUninstalls = 0
            // Walks the adapter in reverse, matching uninstallCheckedApps, and counts every
            // checked app still installed once the last uninstall screen returns.
            var i = adapter!!.itemCount
            i--
            while (i >= 0) {
                if (adapter?.getCheckedStates()?.get(i) == true) {
                    val app = adapter?.getItem(i)
                    // A checked app that is still installed means its uninstall screen was
                    // cancelled or the removal failed.
                    if (UpdateUtils.isAppInstalled(activity, app?.getPackageName()!!)) {
                        failedCount++
                    }
                }
                i--
            }
            if (failedCount > 0) {
                // Runs only when at least one checked app remains installed.
                UpdateUtils.updateAfterUninstall(requireContext())
                showCleanPrompt(
                    requireActivity(),"" +failedCount + ' ' + context?.resources?.getText(
                        R.string.uninstalling_failed_for
                    )
                , "")
                failedCount = 0
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns true only when a selection existed and has now been cleared. Returns false when the
     * adapter is not built yet or nothing is checked, so the caller can handle the event another
     * way.
     */
    fun resetAdapterSelection(): Boolean {
        if (adapter == null || adapter!!.getCheckedApps() == null) {
            return false
        }
        if (adapter!!.getCheckedApps()!!.size > 0) {
            adapter!!.resetSelection(appDetails)
            disableUninstallButton()
            return true
        }
        return false
    }

    /**
     * Holds the fragment weakly so the task does not keep it alive; each access reads the
     * reference again and may get null.
     */
    private class LoadCheckedApplications(fragment: BatchUninstallFragment) :
        AsyncTask<Void, Void, Void>() {
        private val fragmentRef: WeakReference<BatchUninstallFragment> = WeakReference(fragment)
        private var progressDialog: ProgressDialog? = null

        /**
         * Compares labels as text, so a null item or name becomes the text "null" and the order is
         * case-sensitive.
         */
        private fun compareByName(a: AppDetail?, b: AppDetail?): Int {
            return a?.getAppName().toString().compareTo(b?.getAppName().toString())
        }

        override fun onPreExecute() {
            val fragment = fragmentRef.get()
            // Shows a wait dialog that onPostExecute dismisses.
            progressDialog = ProgressDialog.show(fragment?.context, null, "Please Wait...")
            super.onPreExecute()
        }

        override fun doInBackground(vararg arg0: Void?): Void? {
            // Clearing first keeps a rerun from adding duplicate entries.
            fragmentRef.get()?.appDetails?.clear()
            val packages =
                fragmentRef.get()?.packageManager?.getInstalledApplications(0)

            for (applicationInfo in packages.orEmpty()) {
                // Skips this app itself and updated system apps; other system apps are only logged
                if (applicationInfo.packageName != fragmentRef.get()
                        ?.context?.packageName
                    && (applicationInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                    if ((applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                        println("LoadApplicationsForRecovery.doInBackground")
                    } else {
                        val apd = AppDetail()
                        val packageName = applicationInfo.packageName
                        // A failed lookup, such as a package removed during the scan, skips only
                        // that app.
                        try {
                            apd.setAppIcon(
                                fragmentRef.get()
                                    ?.packageManager?.getApplicationIcon(
                                        fragmentRef.get()?.packageManager
                                            ?.getApplicationInfo(packageName, PackageManager.GET_META_DATA)!!
                                    )
                            )
                            apd.setAppName(
                                fragmentRef.get()
                                    ?.packageManager?.getApplicationLabel(
                                        fragmentRef.get()?.packageManager
                                            ?.getApplicationInfo(packageName, PackageManager.GET_META_DATA)!!
                                    ) as String
                            )
                            // Formats install dates as day/month/year.
                            val df = SimpleDateFormat("dd/MM/yyyy")
                            val applicationInfo2 =
                                fragmentRef.get()?.packageManager?.getApplicationInfo(
                                    packageName,
                                    0
                                )
                            if (applicationInfo2 != null) {
                                // The size is the byte length of the public APK file alone.
                                val sizeOfApp = File(applicationInfo2.publicSourceDir).length()
                                println("Size of APP $sizeOfApp")
                                apd.setAppSize(sizeOfApp)
                                apd.setFormattedSize(UpdateUtils.formatSize(sizeOfApp))
                                // The package name is set only in this branch, and
                                // uninstallCheckedApps later reads it from the item.
                                apd.setPackageName(packageName)
                            }
                            val packageInfo: PackageInfo? =
                                fragmentRef.get()?.packageManager?.getPackageInfo(
                                    packageName, 0
                                )
                            if (packageInfo != null) {
                                // firstInstallTime is in milliseconds since the epoch; it is
                                // stored and then turned into the date string.
                                apd.setInstallTime(packageInfo.firstInstallTime.toLong())
                                apd.setInstallDate(df.format(Date(apd.getInstallTime())))
                                apd.setVersionName(packageInfo.versionName)
                            }
                            // Reached only when every lookup above succeeded.
                            fragmentRef.get()?.appDetails?.add(apd)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            // Sorting runs on the main thread after the background work ends and before the
            // adapter is built.
            fragmentRef.get()?.appDetails?.sortWith(
                Comparator { o1, o2 -> compareByName(o1, o2) }
            )
            // The adapter is built only while the fragment is still attached; the dialog is
            // dismissed either way.
            if (fragmentRef.get()?.activity != null && (fragmentRef.get() as BatchUninstallFragment?)!!.isAdded()) {
                fragmentRef.get()?.setupAdapter()
            }
            try {
                // dismiss can throw IllegalArgumentException if the dialog's window is already
                // gone; catching it lets the task end without crashing.
                progressDialog?.dismiss()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    companion object
}
