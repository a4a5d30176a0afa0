/*
 * Builds the custom view shown on the after-call screen, with a block/unblock label and buttons
 * for recent calls, call details and blocking. getRootView inflates the layout, reads the call
 * data and sets the label. When the app holds the required phone role, or below Android P, it
 * observes the block repository for the number, and a match switches the label to unblock. The
 * observer stores the first match in blockContact, which blockNumber later reads to choose between
 * its two branches. Every button closes the hosting CallerIdActivity.
 */
package com.galrifen.callerid.calldorado

import android.app.role.RoleManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.calldorado.search.CallData
import com.calldorado.ui.aftercall.CallerIdActivity
import com.calldorado.ui.views.custom.CalldoradoCustomView
import com.galrifen.callerid.R
import com.galrifen.callerid.models.BlockContact
import com.galrifen.callerid.repository.BlockRepository
import com.galrifen.callerid.utils.AppUtils
import com.simplemobiletools.commons.extensions.telecomManager
import com.simplemobiletools.commons.helpers.isMarshmallowPlus
import engine.app.utils.DebugLogger

class AftercallCustomView(context: Context) : CalldoradoCustomView(context) {
    /**
     * Assigned in getRootView; blockNumber uses it afterwards.
     */
    private lateinit var blockRepository: BlockRepository
    private lateinit var tvBlock: TextView
    /**
     * First matching blocked entry from the observer; it stays null while the observer has not run
     * or found nothing.
     */
    private var blockContact: BlockContact? = null

    override fun getRootView(): View {
        DebugLogger.log("AftercallCustomView", "Hello getRootView")
        val rootView = View.inflate(context, R.layout.custom_view_aftercall, getRelativeViewGroup()) as RelativeLayout

        tvBlock = rootView.findViewById(R.id.blockTV)
        blockRepository = BlockRepository(context)
        val callData = getCallData(context)

        // Spaces are removed before the number is used for lookup and insert, while the raw phone
        // string is kept for toasts and call details.
        val number = AppUtils.removeSpaces(callData.phone)
        println("AftercallCustomView.getRootView callData ${callData.phone}")
        AppUtils.loadRecentCalls(context)

        // On Android P and later without the role, the label is always Block and nothing is
        // observed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !isDefaultDialer(context)) {
            tvBlock.text = context.resources.getString(R.string.block)
        } else {
            if (getCalldoradoContext() != null) {

                // The observer is tied to the hosting activity's lifecycle, so the host must be a
                // CallerIdActivity and the repository must return non-null data.
                blockRepository.observeContactsByPhoneNumber(number)!!
                    .observe(getCalldoradoContext() as CallerIdActivity, Observer { contactList ->
                        println("AftercallCustomView.getRootView ${contactList?.size}")

                        // An empty list resets the label to Block but leaves any earlier
                        // blockContact in place.
                        if (contactList!!.isNotEmpty()) {
                            blockContact = contactList[0]
                            tvBlock.text = context.resources.getString(R.string.unblock)
                        } else {
                            tvBlock.text = context.resources.getString(R.string.block)
                        }
                    })
            }
        }

        rootView.findViewById<View>(R.id.tv_recentCall).setOnClickListener {
            AppUtils.openRecordingPage(context)
            finishCurrentPage()
        }

        rootView.findViewById<View>(R.id.tv_moreInfo).setOnClickListener {
            AppUtils.openCallDetails(context, callData.phone)
            finishCurrentPage()
        }

        // With the role held, the number is handled directly; otherwise the block page opens. The
        // page closes at once in both cases, and blockNumber also schedules another close one
        // second later.
        rootView.findViewById<View>(R.id.tv_Block).setOnClickListener {
            if (isDefaultDialer(context)) {
                blockNumber(number,callData)
            } else {
                AppUtils.openBlockPage(context)
            }
            finishCurrentPage()
        }
        return rootView
    }

    /**
     * On API 33 and later this checks the call-screening role, and on 29–32 the dialer role. Below
     * 29 it compares the default dialer package on Marshmallow and later, and returns false
     * otherwise.
     */
    private fun isDefaultDialer(context: Context): Boolean {

        if (android.os.Build.VERSION.SDK_INT >= 33) { // Android 13
            val roleManager = context.getSystemService(RoleManager::class.java)!!
            if (roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING) && roleManager.isRoleHeld(
                RoleManager.ROLE_CALL_SCREENING
            )
            ) {
                return true
                // Required role is available and held by this application
            }
        } else if (android.os.Build.VERSION.SDK_INT >= 29) {
            val roleManager = context.getSystemService(RoleManager::class.java)!!
            if (roleManager.isRoleAvailable(
                    RoleManager.ROLE_DIALER
                ) && roleManager.isRoleHeld(RoleManager.ROLE_DIALER)
            ) {
                return true
                // Required role is available and held by this application
            }
        } else {
            if (isMarshmallowPlus()) {
                val telecomManager = context.telecomManager
                if (telecomManager.getDefaultDialerPackage() == context.packageName) {
                    return true
                }
            }
        }

        return false
    }


    private fun blockNumber(number: String,data: CallData) {
        // A known blocked entry goes to storeContactAsync and shows an Unblocked toast; otherwise
        // a new entry is inserted.
        if (blockContact != null)
        {
            blockRepository.storeContactAsync(blockContact!!)
            Toast.makeText(context,"${data.phone + " Unblocked"}",Toast.LENGTH_SHORT).show()
        } else {
            DebugLogger.log(
                "AftercallCustomView","Hello contactName = ${data.contactViewName} number = ${data.phone}")
            var contactName = data.contactViewName
            // Placeholder names are stored as empty; "Private number" is matched ignoring case.
            if (contactName == "Searching..." || contactName.contains("Private number",true)) {
                contactName = ""
            }
            blockRepository.insertContact((BlockContact(contactName, "", number)))
            Toast.makeText(context, "${data.phone + " Block"}", Toast.LENGTH_SHORT).show()
        }
        Handler().postDelayed(Runnable {
            finishCurrentPage()
        }, 1000)


    }

    /**
     * Finishes only when the host is a CallerIdActivity; any other host is left open.
     */
    private fun finishCurrentPage() {
        if (getCalldoradoContext() is CallerIdActivity) {
            (getCalldoradoContext() as CallerIdActivity).finish()
        }
    }
}
