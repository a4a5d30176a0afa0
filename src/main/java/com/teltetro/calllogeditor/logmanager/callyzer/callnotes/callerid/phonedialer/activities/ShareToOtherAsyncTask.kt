/*
 * Builds content URIs for the backups checked in BackUpActivity, off the main thread, and hands
 * them to that activity to share. doInBackground walks the adapter items by index against
 * checkedStates and turns each chosen file path into a FileProvider URI. onPostExecute ends any
 * open action mode and calls shareFiles. The activity is held through a WeakReference, so the task
 * does not keep it reachable.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.view.ActionMode
import androidx.core.content.FileProvider
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.FileBackUpList
import java.io.File
import java.lang.ref.WeakReference

class ShareToOtherAsyncTask(backUpActivity: BackUpActivity) : AsyncTask<String, Void, ArrayList<Uri>>() {

private val activityRef: WeakReference<BackUpActivity> = WeakReference(backUpActivity)
override fun onPreExecute() {
    super.onPreExecute()
}

override fun doInBackground(vararg params: String?): ArrayList<Uri> {
    val newList: ArrayList<Uri> = ArrayList()
    val baseActivity = activityRef.get()
    val adapter = baseActivity?.adapter
    val mFiles = adapter!!.items

    val vv = mFiles.size
    // Each index must be valid in both items and checkedStates: the first gives the file and the
    // second says whether it is chosen.
    for (z in 0 until vv) {
        val checkedValue = baseActivity.adapter?.checkedStates?.get(z)
        if (checkedValue!!) {
            val get = mFiles[z] as FileBackUpList

            val file = File(get.filePath)
            // The authority is packageName plus ".provider"; getUriForFile throws unless a
            // provider with that authority covers the file's directory.
            val uriForFile = FileProvider.getUriForFile(activityRef.get()!!, activityRef.get()?.packageName + ".provider", file)
            newList.add(uriForFile)
        }
    }
    return newList
}

override fun onPostExecute(newList: ArrayList<Uri>) {
    super.onPostExecute(newList)

    if (activityRef.get()?.actionMode != null) {
        activityRef.get()?.actionMode?.finish()
    }
    activityRef.get()?.shareFiles(activityRef.get()!!, newList)
}
}
