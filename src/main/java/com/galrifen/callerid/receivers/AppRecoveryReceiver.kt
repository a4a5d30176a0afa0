/*
 * Records apps as they are installed and marks them as sleeping when they are uninstalled, using a
 * package-broadcast receiver backed by a repository of SleepingApps. onReceive builds a fresh
 * repository for each broadcast, takes the package name from the part of the intent data after the
 * colon, and branches on the action. An install saves the app's icon, label, version, size and
 * install date, then may post a notification. A removal that is not part of an update flags the
 * stored record. A companion field remembers the last installed package, so a repeat broadcast for
 * it posts no second notification.
 */
package com.galrifen.callerid.receivers

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import com.galrifen.callerid.room.SleepingAppRepository
import com.galrifen.callerid.room.SleepingApps
import com.galrifen.callerid.utils.NotificationView
import com.galrifen.callerid.utils.UpdateUtils
import com.tools.wifi.utils.Prefs

class AppRecoveryReceiver : BroadcastReceiver() {
    private var repository: SleepingAppRepository?=null
    private fun saveAppInfo(context: Context, pkg:String?){
        if(pkg!=null){
            val icon = UpdateUtils.getAppIcon(context, pkg!!)
            val img = UpdateUtils.saveDrawable(icon, context)
            val label = UpdateUtils.getAppLabel(context, pkg)
            val ver = UpdateUtils.getAppCurrentVersion(context, pkg)
            val size = UpdateUtils.getAppSize(context, pkg)
            val installDate = UpdateUtils.getAppInstallationDate(context, pkg)
            val app = SleepingApps(pkg,label,ver,size,installDate,img,false)
            repository?.insertAppAsync(app)
        }
    }
    /**
     * The query runs in doInBackground and the update in onPostExecute; only the first matching
     * record is changed, and an empty or null result leaves the database untouched.
     */
    @SuppressLint("StaticFieldLeak")
    private fun handlePackageRemoved(pkg:String?){
        if(pkg!=null){
            object: AsyncTask<List<SleepingApps>,Void,List<SleepingApps>?>(){
                override fun onPostExecute(result: List<SleepingApps>?) {
                    if(result?.size ?:0>0){
                        result?.get(0)?.let {
                            it.sleeping = true
                            repository?.updateAppAsync(it)
                        }
                    }
                    super.onPostExecute(result)
                }
                override fun doInBackground(vararg p0: List<SleepingApps>?): List<SleepingApps>? {
                    return repository?.findByPackageName(pkg!!)?.filterNotNull()
                }
            }.execute()
        }
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        repository = SleepingAppRepository(context)
        if (intent != null) {
            val ssp = intent.dataString
            // Example: data "package:com.example.app" splits into ["package", "com.example.app"],
            // so index 1 is the package name.
            val pkg = ssp?.split(Regex(":"))?.toTypedArray()
            if(pkg !=null &&pkg.isNotEmpty()){
                val action = intent.action
                if (action != null) {
                    if(action== Intent.ACTION_PACKAGE_INSTALL || action== Intent.ACTION_PACKAGE_ADDED){
                        // The record is saved before the repeat check, so a duplicate broadcast
                        // still reaches insertAppAsync; only the notification is deduplicated.
                        saveAppInfo(context!!,pkg[1])
                        if(pkg[1] == lastPackage)return
                        lastPackage = pkg[1]

                        // When notifications are turned off, the record is still saved but no
                        // install notice is posted.
                        if(!Prefs(context!!).isNotificationEnabled()){
                            return
                        }


                        NotificationView.showInstallNotification(context, "You just installed "
                                + UpdateUtils.getAppLabel(context, pkg[1]), "Learn more about this app Get Details",pkg[1])


                    }else if(action== Intent.ACTION_PACKAGE_REMOVED || action== Intent.ACTION_PACKAGE_FULLY_REMOVED){
                        // EXTRA_REPLACING is true when the removal is part of an update, so apps
                        // that are only being updated are not marked sleeping.
                        if(!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) handlePackageRemoved(pkg[1])
                    }
                }
            }
        }
    }

    companion object{
        /**
         * Lives in the companion, so it persists across receiver instances for the life of the
         * process.
         */
        private var lastPackage = ""
    }
}
