/*
 * Shows a form for adding a new call log entry or editing existing ones, and writes the result to
 * the system call log through the content resolver. initViews binds the views, installs the
 * duration checks, the pickers and the radio handlers, then branches on the IS_TYPE_NEW_RECORD
 * extra. In new-record mode the save button leads through validateNewCallInput to
 * insertCallLogEntry. In edit mode loadEditCallData fills the form from the RecentCall list passed
 * in the intent and wires the update button to either a full update of one entry or a number
 * rewrite over the whole list. The shared calendar field holds the chosen date and time: the
 * pickers change it, and each write that stores DATE reads its millis just before storing. Every
 * write path first checks READ_CALL_LOG and WRITE_CALL_LOG, then shows a toast, sets result 1009,
 * sends a local REFRESH_LIST broadcast and finishes.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

import android.Manifest
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.galrifen.callerid.models.RecentCall
import com.galrifen.callerid.utils.AppUtils
import com.galrifen.callerid.utils.CircleImageView
import com.galrifen.callerid.activities.BaseActivity
import com.galrifen.callerid.R
import com.galrifen.callerid.activities.PermissionActivity
import com.simplemobiletools.commons.extensions.onTextChangeListener
import com.smarttool.commons.extensions.toDurationText

import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.openads.AppOpenAdsHandler

import java.text.Format
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps every view and all edit state in nullable fields that initViews fills in. Methods reach
 * them with safe calls, and the !! uses on calendar and the image views depend on initViews having
 * already run.
 */
class EditCallsActivity : BaseActivity() {
    private var incomingRadio: RadioButton? = null
    private var outgoingRadio: RadioButton? = null
    private var missedRadio: RadioButton? = null
    private var rejectedRadio: RadioButton? = null
    private var dateText: TextView? = null
    private var timeText: TextView? = null
    /**
     * Holds the call's number after AppUtils.toInternationalNumber and is shown in the number
     * field. It is compared with originalNumber to decide whether the call has a separate saved
     * name.
     */
    private var contactName: String? = null
    /**
     * Holds the RecentCall's name, shown in nameText. When it equals contactName, the save-contact
     * action inserts a new contact instead of opening an existing one.
     */
    private var originalNumber: String? = null
    /**
     * numberField and phoneNumberField are both looked up with the same view id in initViews, so
     * they point to the same view and see the same text.
     */
    private var numberField: AppCompatEditText? = null
    private var phoneNumberField: AppCompatEditText? = null
    private var nameText: TextView? = null
    private var statusText: TextView? = null
    private var addContactText: TextView? = null
    private var saveContactLayout: LinearLayout? = null
    private var durationLabel: TextView? = null
    private var hoursField: AppCompatEditText? = null
    private var minutesField: AppCompatEditText? = null
    private var secondsField: AppCompatEditText? = null
    /**
     * Index into the RecentCall list from the intent; it is 0 when EDIT_CALL_POSITION is absent.
     */
    private var editPosition: Int = 0
    private var backButton: ImageView? = null
    private var contactImage: CircleImageView? = null
    private var contactImageBorder: CircleImageView? = null
    /**
     * Photo URI string passed as CONTACT_PHOTO_URI; when empty, the list entry's photo or the
     * default avatar is used instead.
     */
    private var photoUri: String = ""
    private var callTypeIcon: ImageView? = null
    private var cancelButton: AppCompatButton? = null
    private var saveButton: AppCompatButton? = null
    private var updateButton: AppCompatButton? = null
    private var closeButton: AppCompatButton? = null
    private var detailsLayout: ConstraintLayout? = null
    private var newCallLayout: LinearLayout? = null
    private var changeAllLayout: LinearLayout? = null
    private var newCallOptions: LinearLayout? = null
    private var durationContainer: LinearLayout? = null
    private var changeAllLabel: TextView? = null
    /**
     * The one Calendar holding the date and time being edited. The date and time pickers set
     * fields on it, and the save and update paths read timeInMillis from it.
     */
    private var calendar: Calendar? = null
    /**
     * Call time in milliseconds. It is reread from calendar right before a write, so what the date
     * picker stores here is only a snapshot.
     */
    private var callTimeMillis: Long? = null
    /**
     * Request codes checked in onActivityResult; setupNewCallLayout uses the literal 1011, which
     * equals saveContactRequestCode.
     */
    private var contactPickRequestCode = 1010
    private var saveContactRequestCode = 1011
    private var resolver: ContentResolver? = null
    private var dateButton: ImageView? = null
    private var timeButton: ImageView? = null
    private var contactPickerButton: ImageView? = null

    private var regroup: RadioGroup? = null

    private var hoursText: TextView? = null
    private var minutesText: TextView? = null
    private var secondsText: TextView? = null
    private var dayText: TextView? = null
    private var monthText: TextView? = null
    private var yearText: TextView? = null

    private var adContainer: LinearLayout? = null
    private var bannerContainer: LinearLayout? = null

    /**
     * Sets the layout. The findViewById calls in initViews only find views once this layout is in
     * place.
     */
    override fun setupListeners() {
        setContentView(R.layout.activity_edit_calls)
    }

    override fun initViews() {

        phoneNumberField = findViewById(R.id.j3)

        bannerContainer = findViewById(R.id.e)

        backButton = findViewById(R.id.k)

        contactImage = findViewById(R.id.w1)

        contactImageBorder = findViewById(R.id.A1)


        callTypeIcon = findViewById(R.id.V)

        numberField = findViewById(R.id.j3)

        regroup = findViewById(R.id.u3)

        incomingRadio = findViewById(R.id.v3)

        outgoingRadio = findViewById(R.id.x3)

        missedRadio = findViewById(R.id.w3)

        rejectedRadio = findViewById(R.id.y3)

        detailsLayout = findViewById(R.id.s5)

        statusText = findViewById(R.id.q4)

        adContainer = findViewById(R.id.m)

        addContactText = findViewById(R.id.k5)

        saveContactLayout = findViewById(R.id.a1)

        dateButton = findViewById(R.id.x0)

        timeButton = findViewById(R.id.p4)

        dateText = findViewById(R.id.C4)

        timeText = findViewById(R.id.J4)

        yearText = findViewById(R.id.K4)

        monthText = findViewById(R.id.F4)

        dayText = findViewById(R.id.D4)

        secondsText = findViewById(R.id.g5)

        minutesText = findViewById(R.id.e5)

        hoursText = findViewById(R.id.f5)

        nameText = findViewById(R.id.T4)

        newCallLayout = findViewById(R.id.w5)

        newCallOptions = findViewById(R.id.q5)

        durationContainer = findViewById(R.id.t5)

        durationLabel = findViewById(R.id.M4)

        cancelButton = findViewById(R.id.b0)

        saveButton = findViewById(R.id.b)

        updateButton = findViewById(R.id.o5)

        closeButton = findViewById(R.id.a0)


        changeAllLayout = findViewById(R.id.Z0)

        changeAllLabel = findViewById(R.id.U4)

        hoursField = findViewById(R.id.P4)

        minutesField = findViewById(R.id.R4)

        secondsField = findViewById(R.id.a5)

        // A fresh Calendar starts at the current time, so a new record defaults to now until a
        // picker changes it. loadEditCallData overwrites it with the call's start time.
        calendar = Calendar.getInstance()

        resolver = contentResolver

        contactPickerButton = findViewById(R.id.m0)

        // Replaces any earlier content with a banner view; loadEditCallData empties this container
        // again in change-all mode.
        adContainer?.removeAllViews()
        adContainer?.addView(
            AHandler.getInstance().getBannerView(
                this,
                "EditCallLogctivity"
            )
        )

        val bannerAdPage = getBannerAdView(EngineAnalyticsConstant.bannerPageId)
        bannerContainer?.addView(bannerAdPage)

        backButton!!.setOnClickListener {
            hideKeyBoard(it)
            finish()
        }


        val hoursRow = findViewById<RelativeLayout>(R.id.P3)
        val minutesRow = findViewById<RelativeLayout>(R.id.Q3)
        val secondsRow = findViewById<RelativeLayout>(R.id.S3)

        // Hours above 59 are only shown in the warning text color and are left in place; the
        // validate methods reject them on save. Empty text restores the normal color.
        hoursField?.onTextChangeListener { input ->
            if (!hoursField?.text.isNullOrEmpty()) {
                if ((hoursField?.text?.toString()?.toInt() ?: 0) > 59) {
                    hoursField?.setTextColor(Color.parseColor("#FD3030"))
                } else {
                    hoursField?.setTextColor(Color.parseColor("#202020"))
                }
            } else {
                hoursField?.setTextColor(Color.parseColor("#202020"))
            }
        }


        // Minutes above 59 are cleared at once with a toast, so the field never keeps more than
        // 59. For example, typing 6 then 5 gives 65, which is cleared.
        minutesField?.onTextChangeListener { input ->
            if (!minutesField?.text.isNullOrEmpty()) {
                if ((minutesField?.text?.toString()?.toInt() ?: 0) > 59) {
                    Toast.makeText(
                        this@EditCallsActivity,
                        "Please enter correct duration, it would not be above 60",
                        Toast.LENGTH_SHORT
                    ).show()
                    minutesField?.setText("")
                } else {
                    minutesField?.setTextColor(Color.parseColor("#202020"))
                }
            } else {
                minutesField?.setTextColor(Color.parseColor("#202020"))
            }
        }

        // Seconds follow the same rule as minutes: a value above 59 shows a toast and empties the
        // field.
        secondsField?.onTextChangeListener { input ->
            if (!secondsField?.text.isNullOrEmpty()) {
                if ((secondsField?.text?.toString()?.toInt() ?: 0) > 59) {
                    Toast.makeText(
                        this@EditCallsActivity,
                        "Please enter correct duration, it would not be above 60",
                        Toast.LENGTH_SHORT
                    ).show()
                    secondsField?.setText("")
                } else {
                    secondsField?.setTextColor(Color.parseColor("#202020"))
                }
            } else {
                secondsField?.setTextColor(Color.parseColor("#202020"))
            }
        }

        // Opens the system contact picker; the chosen contact comes back in onActivityResult under
        // contactPickRequestCode.
        contactPickerButton?.setOnClickListener {
            AppOpenAdsHandler.canShowAppOpenAd = false
            val pickIntent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            startActivityForResult(pickIntent, contactPickRequestCode)
        }

        // The IS_TYPE_NEW_RECORD extra selects insert mode; without it the screen edits entries
        // from the passed list.
        val isNewRecord = intent.getBooleanExtra("IS_TYPE_NEW_RECORD", false)
        if (isNewRecord) {

            setupNewCallLayout()

        } else {

            loadEditCallData()

        }


        // Sets hour and minute on the shared calendar, and seconds keep whatever the calendar
        // held. An edited call keeps its original seconds, and a new one keeps the seconds of when
        // the screen opened. callTimeMillis is not updated here because the write paths reread
        // calendar.timeInMillis.
        timeButton?.setOnClickListener {
            val timeListener =
                TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    calendar?.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    calendar?.set(Calendar.MINUTE, minute)

                    val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    val formattedTime = calendar?.time?.let { dateFormat.format(it) }

                    hoursText?.text = calendar!!.get(Calendar.HOUR_OF_DAY).toString()
                    secondsText?.text = calendar!!.get(Calendar.SECOND).toString()
                    minutesText?.text = calendar!!.get(Calendar.MINUTE).toString()

                    timeText?.text = formattedTime
                }

            val hour = calendar!!.get(Calendar.HOUR_OF_DAY)
            val minute = calendar!!.get(Calendar.MINUTE)
            // The final false asks for the 12-hour picker display; the value stored is still the
            // 24-hour HOUR_OF_DAY.
            val timePickerDialog =
                TimePickerDialog(this, timeListener, hour, minute, false)
            timePickerDialog.show()
        }

        // Sets year, month and day on the shared calendar and keeps its hour, minute and second.
        dateButton?.setOnClickListener {
            val dateListener =
                DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                    calendar?.set(Calendar.YEAR, year)
                    calendar?.set(Calendar.MONTH, month)
                    calendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    callTimeMillis = calendar?.timeInMillis

                    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    // callTimeMillis was just read from calendar, so the 0 fallback applies only
                    // when calendar is null.
                    val formattedDate = dateFormat.format(Date(callTimeMillis ?: 0))


                    dateText?.text = formattedDate
                    yearText?.text = calendar!!.get(Calendar.YEAR).toString()
                    // Calendar.MONTH is zero-based, so the label adds 1. A picked March arrives as
                    // month 2 and is shown as 3.
                    monthText?.text = (calendar!!.get(Calendar.MONTH) + 1).toString()
                    dayText?.text = calendar!!.get(Calendar.DAY_OF_MONTH).toString()
                }

            val year = calendar!!.get(Calendar.YEAR)
            val month = calendar!!.get(Calendar.MONTH)
            val day = calendar!!.get(Calendar.DAY_OF_MONTH)
            val datePickerDialog = DatePickerDialog(this, dateListener, year, month, day)
            datePickerDialog.show()
        }

        // Each radio click clears the other three by hand, so only the clicked type stays checked.
        // The write paths read these flags in the order outgoing, incoming, missed, rejected.
        incomingRadio?.setOnClickListener {
            outgoingRadio?.isChecked = false
            missedRadio?.isChecked = false
            rejectedRadio?.isChecked = false
        }

        outgoingRadio?.setOnClickListener {
            incomingRadio?.isChecked = false
            missedRadio?.isChecked = false
            rejectedRadio?.isChecked = false
        }

        missedRadio?.setOnClickListener {
            outgoingRadio?.isChecked = false
            incomingRadio?.isChecked = false
            rejectedRadio?.isChecked = false
        }

        rejectedRadio?.setOnClickListener {
            outgoingRadio?.isChecked = false
            missedRadio?.isChecked = false
            incomingRadio?.isChecked = false
        }
    }

    /**
     * Insert mode hides the call-type icon and the edit buttons, shows the new-call buttons, and
     * sets a placeholder name and status.
     */
    private fun setupNewCallLayout() {
        newCallLayout?.visibility = View.GONE
        callTypeIcon?.visibility = View.GONE
        newCallOptions?.visibility = View.VISIBLE
        detailsLayout?.visibility = View.VISIBLE
        addContactText?.text = resources.getString(R.string.a)
        nameText?.text = "Unknown"
        statusText?.text = resources.getString(R.string.edit_calls_new_record)
        addContactText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(this, R.drawable.a),
            null, null, null
        )
        // Looks up the typed number in the contacts provider. A match opens that contact for
        // editing; otherwise the insert screen opens with the number filled in. Both use request
        // code 1011, whose result onActivityResult only logs.
        addContactText?.setOnClickListener {
            AppOpenAdsHandler.canShowAppOpenAd = false
            if (phoneNumberField?.text.toString().length > 0) {
                val phoneNumber = phoneNumberField?.text?.toString()
                if (phoneNumber != null) {
                    val contactId = numberField?.text?.let { getContactIdByPhoneNumber(it.toString()) }
                    if (contactId != null) {
                        val editIntent = Intent(Intent.ACTION_EDIT)
                        val contactUri =
                            Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId)
                        editIntent.data = contactUri
                        startActivityForResult(editIntent, 1011)
                    } else {
                        val insertIntent = Intent(Intent.ACTION_INSERT)
                        insertIntent.type = ContactsContract.Contacts.CONTENT_TYPE
                        insertIntent.putExtra(
                            ContactsContract.Intents.Insert.PHONE,
                            phoneNumberField?.text?.toString()
                        )
                        startActivityForResult(insertIntent, 1011)
                    }
                } else {
                    Toast.makeText(this, "Please Enter Number", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "Please Enter Number", Toast.LENGTH_SHORT).show()
            }
        }
        // Save runs only when both call log permissions are granted; otherwise it requests them,
        // and after granting the user must tap save again.
        saveButton?.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_CALL_LOG
                ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_CALL_LOG
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                validateNewCallInput(it)
            } else {
                requestCallLogPermission()
            }
        }
        cancelButton?.setOnClickListener { finish() }
    }

    /**
     * Request code 101 is matched in onRequestPermissionsResult.
     */
    private fun requestCallLogPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG
            ),
            101
        )
    }

    /**
     * The positive button opens this app's system details page, built from a package: URI with
     * packageName, so permissions can be granted there. The negative button only dismisses.
     */
    private fun showPermissionDeniedDialog() {
        showAlertDialog(
            "You must grant Call Logs Permission in order for app to work properly.",
            resources.getString(R.string.J),
            resources.getString(R.string.cancel),
            object : BaseActivity.ADialogClicked {
                override fun onNegativeClick(di: DialogInterface) {
                    di?.dismiss()
                }

                override fun onPositiveClick(di: DialogInterface) {
                    AppOpenAdsHandler.canShowAppOpenAd = false
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                    di?.dismiss()
                }
            }
        )
    }

    /**
     * Edit mode: the call's type icon and the close and update buttons show, the new-call
     * buttons do not.
     */
    private fun prepareScreen() {
        newCallLayout?.visibility = View.VISIBLE
        callTypeIcon?.visibility = View.VISIBLE
        newCallOptions?.visibility = View.GONE
        detailsLayout?.visibility = View.VISIBLE
    }

    /**
     * Edit mode reads the list, position and photo URI from the intent and fills every field from
     * the selected RecentCall. It then wires the save-contact, update and close buttons.
     */
    private fun loadEditCallData() {
        prepareScreen()
        // The cast expects CONTACT_PHOTO_LIST to hold an ArrayList of RecentCall; editPosition
        // indexes into it throughout this method.
        val contacts = intent.getSerializableExtra("CONTACT_PHOTO_LIST") as ArrayList<RecentCall>
        val concatUri = intent.getStringExtra("CONTACT_PHOTO_URI") ?: ""

        editPosition = intent.getIntExtra("EDIT_CALL_POSITION", 0)

        photoUri = concatUri

        // A non-empty passed URI is loaded directly. Otherwise an entry with a name and no '+' in
        // its number goes through AppUtils.loadCircleImage, and any other entry gets the default
        // avatar.
        if (photoUri.length > 0 && photoUri != "") {
            Glide.with(this).load(photoUri).into(contactImage!!)
        } else {
            if (contacts[editPosition].name.length > 0 && contacts[editPosition].phoneNumber.contains(
                    "+"
                ) == false
            ) {
                val uri = contacts[editPosition].photoUri
                AppUtils.loadCircleImage(
                    this,
                    uri,
                    contactImage!!,
                    contactImageBorder!!,
                    contacts[editPosition].name
                )
            } else {
                Glide.with(this)
                    .load(R.drawable.ic_default_avatar)
                    .into(contactImage!!)
            }
        }

        // Sets the type icon and checks the matching radio. For missed and rejected calls the
        // duration inputs are hidden, since those calls are saved with duration 0. Any other type
        // value leaves the radios and the duration inputs as the layout set them.
        when (contacts[editPosition].type) {
            CallLog.Calls.INCOMING_TYPE -> {
                Glide.with(this).load(R.drawable.ic_call_incoming).into(callTypeIcon!!)
                incomingRadio?.isChecked = true
                outgoingRadio?.isChecked = false
                missedRadio?.isChecked = false
                rejectedRadio?.isChecked = false
            }

            CallLog.Calls.OUTGOING_TYPE -> {
                Glide.with(this).load(R.drawable.B).into(callTypeIcon!!)
                outgoingRadio?.isChecked = true
                incomingRadio?.isChecked = false
                missedRadio?.isChecked = false
                rejectedRadio?.isChecked = false
            }

            CallLog.Calls.MISSED_TYPE -> {
                Glide.with(this).load(R.drawable.A).into(callTypeIcon!!)
                missedRadio?.isChecked = true
                incomingRadio?.isChecked = false
                outgoingRadio?.isChecked = false
                rejectedRadio?.isChecked = false

                durationLabel?.visibility = View.GONE
                durationContainer?.visibility = View.GONE
            }

            CallLog.Calls.REJECTED_TYPE -> {
                Glide.with(this).load(R.drawable.ic_call_rejected).into(callTypeIcon!!)
                rejectedRadio?.isChecked = true
                incomingRadio?.isChecked = false
                outgoingRadio?.isChecked = false
                missedRadio?.isChecked = false
                durationLabel?.visibility = View.GONE
                durationContainer?.visibility = View.GONE
            }
        }

        // contactName receives the formatted number and originalNumber the name; the rest of the
        // class uses the two fields this way.
        contactName = AppUtils.toInternationalNumber(this, contacts[editPosition].phoneNumber)
        originalNumber = contacts[editPosition].name

        // startTS is multiplied by 1000 to get milliseconds, so 5 becomes 5000. The calendar then
        // starts at the call's own time, and the pickers edit from there.
        callTimeMillis = contacts[editPosition].startTS * 1000L
        calendar?.timeInMillis = callTimeMillis!!
        val dateFormat: Format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val timeFormat: Format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val dateString = dateFormat.format(contacts[editPosition].startTS * 1000L)
        val timeString = timeFormat.format(contacts[editPosition].startTS * 1000L)
        dateText?.text = dateString
        timeText?.text = timeString

        // The labels are filled by splitting the formatted strings: '14:05:09' gives 14, 05 and 09
        // with the leading zeros kept. An exception while splitting leaves the labels as they
        // were.
        try {
            val dateParts = dateString.split("-")
            val timeParts = timeString.split(":")

            if (timeParts.isNotEmpty()) {
                hoursText?.text = timeParts[0]
                secondsText?.text = timeParts[2]
                minutesText?.text = timeParts[1]
            }

            if (dateParts.isNotEmpty()) {
                yearText?.text = dateParts[0]
                monthText?.text = dateParts[1]
                dayText?.text = dateParts[2]
            }

        } catch (e: Exception) {

        }

        nameText?.text = originalNumber
        numberField?.setText(contactName)
        // Equal values mean the entry has no separate name, so the add-contact text is shown.
        if (originalNumber == contactName) {
            addContactText?.text = resources.getString(R.string.a)
        }

        // The formatted duration is either HH:mm:ss or mm:ss
        val durationValue = contacts[editPosition].duration.toDurationText().toString()
        // An eight-character text such as '01:02:03' gives 1, 2 and 3, shown without leading
        // zeros. A part equal to zero is shown as '00'.
        if (durationValue.length == 8) {
            val timeSplit = durationValue.split(":")
            val hours = timeSplit[0].toInt()
            val minutes = timeSplit[1].toInt()
            val seconds = timeSplit[2].toInt()

            if (hours != 0) {
                hoursField?.setText(hours.toString())
            } else {
                hoursField?.setText("00")
            }

            if (minutes != 0) {
                minutesField?.setText(minutes.toString())
            } else {
                minutesField?.setText("00")
            }

            if (seconds != 0) {
                secondsField?.setText(seconds.toString())
            } else {
                secondsField?.setText("00")
            }

            Log.d("TAG", "chchhch: >>>>>>> 1111111")

        } else {
            // The shorter form, such as '05:07', has no hour part, so hours is '00', minutes 5 and
            // seconds 7.
            val timeSplit = durationValue.split(":")
            val minutes = timeSplit[0].toInt()
            val seconds = timeSplit[1].toInt()

            hoursField?.setText("00")

            if (minutes != 0) {
                minutesField?.setText(minutes.toString())
            } else {
                minutesField?.setText("00")
            }

            if (seconds != 0) {
                secondsField?.setText(seconds.toString())
            } else {
                secondsField?.setText("00")
            }

            Log.d("TAG", "chchhch: >>>>>>> 222222")
        }

        // When name and number match, this offers to insert a new contact with the typed number.
        // Otherwise it finds the existing contact by number and opens it for editing, or reports
        // that it was not found. Both cases use startActivity without a request code, so nothing
        // comes back to onActivityResult.
        saveContactLayout?.setOnClickListener {
            AppOpenAdsHandler.canShowAppOpenAd = false
            if (originalNumber == contactName) {
                if (phoneNumberField?.text.toString().length > 0) {
                    val phoneNumber = phoneNumberField?.text?.toString()
                    if (phoneNumber != null) {
                        val insertIntent = Intent(Intent.ACTION_INSERT)
                        insertIntent.type = ContactsContract.Contacts.CONTENT_TYPE
                        insertIntent.putExtra(
                            ContactsContract.Intents.Insert.PHONE,
                            phoneNumberField?.text?.toString() ?: phoneNumber
                        )
                        startActivity(insertIntent)
                    } else {
                        Toast.makeText(this, "Please Enter Number", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "Please Enter Number", Toast.LENGTH_SHORT).show()
                }
                Log.d("TAG", "checkIng Contacts: else block")
            } else {
                if (phoneNumberField?.text.toString().length > 0) {
                    val phoneNumber = phoneNumberField?.text?.toString()
                    if (phoneNumber != null) {
                        val contactId = numberField?.text?.toString()?.let { it1 ->
                            getContactIdByPhoneNumber(
                                it1
                            )
                        }
                        if (contactId != null) {
                            val editIntent = Intent(Intent.ACTION_EDIT)
                            val contactUri = Uri.withAppendedPath(
                                ContactsContract.Contacts.CONTENT_URI,
                                contactId
                            )
                            editIntent.data = contactUri
                            startActivity(editIntent)
                        } else {
                            Toast.makeText(this, "Contact Not Found!", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(this, "Please Enter Number", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "Please Enter Number", Toast.LENGTH_SHORT).show()
                }
                Log.d("TAG", "checkIng Contacts: if block")
            }
        }

        // With CHANGE_ALL_CALLS, the update button rewrites only the number on every entry of the
        // list. Otherwise it updates the selected entry's number, type, duration and date.
        val isChangeAllCalls = intent.getBooleanExtra("CHANGE_ALL_CALLS", false)
        if (isChangeAllCalls) {
            // The banner container is emptied in this mode.
            adContainer?.removeAllViews()
            changeAllLabel?.visibility = View.VISIBLE
            changeAllLayout?.visibility = View.VISIBLE
            setupUpdateAllListener(contacts)
        } else {
            setupUpdateListener(contacts)
        }

        closeButton?.setOnClickListener { finish() }
    }

    /**
     * Same permission gate as setupUpdateListener, but when both permissions are granted it calls
     * updateAllContacts.
     */
    private fun setupUpdateAllListener(contacts: ArrayList<RecentCall>) {
        updateButton?.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_CALL_LOG
                ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_CALL_LOG
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                updateAllContacts(it, contacts)
            } else {
                requestCallLogPermission()
            }
        }
    }

    /**
     * Requires a non-empty number. On an IO coroutine it writes that number into each listed entry
     * by id; back on the main thread it reports, signals the refresh and closes. Type, duration
     * and date are not changed in this mode.
     */
    private fun updateAllContacts(view: View, contacts: ArrayList<RecentCall>) {
        if (!phoneNumberField?.text.isNullOrEmpty()) {
            val mJob = CoroutineScope(Dispatchers.IO)
            mJob.launch {
                // The entries are rewritten in a child coroutine that completes before the screen closes
                async {
                    for (element in 0 until contacts.size) {
                        Log.d(
                            "TAG",
                            "updateAllContacts: >>> ${contacts.size} >> $element"
                        )
                        updateCallLogNumber(contacts[element].id.toString())
                    }
                }.await()
                // The toast, the result, the broadcast and finish touch the activity, so they run
                // on the main thread after the loop.
                withContext(Dispatchers.Main) {
                    hideKeyBoard(view)
                    Toast.makeText(
                        this@EditCallsActivity,
                        "Updated Successfully",
                        Toast.LENGTH_SHORT
                    ).show()
                    setResult(1009)
                    val refreshIntent = Intent("REFRESH_LIST")
                    refreshIntent.putExtra("listRefresh", true)
                    LocalBroadcastManager.getInstance(this@EditCallsActivity).sendBroadcast(
                        refreshIntent
                    )
                    finish()
                }
            }
        } else {
            Toast.makeText(this, "Please Enter Number", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same permission gate as the other buttons; when both are granted, the click goes to
     * validateAndUpdate with the list.
     */
    private fun setupUpdateListener(contacts: ArrayList<RecentCall>) {
        updateButton?.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_CALL_LOG
                ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_CALL_LOG
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                validateAndUpdate(it, contacts)
            } else {
                requestCallLogPermission()
            }
        }
    }

    /**
     * Rereads calendar first so callTimeMillis includes both date and time picker changes.
     * updateCallLog stores it without rereading, so this step must come before saveCallLogUpdate.
     */
    private fun validateAndUpdate(view: View, contacts: ArrayList<RecentCall>) {
        callTimeMillis = calendar?.timeInMillis

        if (phoneNumberField?.text.isNullOrEmpty()) {
            Toast.makeText(this, "Please Enter Number", Toast.LENGTH_SHORT).show()
            return
        }

        // Missed and rejected calls skip every duration check because their duration is stored as
        // 0.
        if (missedRadio?.isChecked == true || rejectedRadio?.isChecked == true) {
            saveCallLogUpdate(contacts, true)
            hideKeyBoard(view)
        } else if (hoursField?.text.isNullOrEmpty() || minutesField?.text.isNullOrEmpty() || secondsField?.text.isNullOrEmpty()) {
            Toast.makeText(this, "Please Enter All Fields", Toast.LENGTH_SHORT).show()
        } else {
            // Each part must be 0 to 59, hours included; 60 in any field stops the update with a
            // toast.
            val hour = hoursField?.text?.toString()?.toInt() ?: 0
            if (hour > 59) {
                Toast.makeText(this, "Please Enter Valid Duration", Toast.LENGTH_SHORT).show()
                return
            }

            val minute = minutesField?.text?.toString()?.toInt() ?: 0
            if (minute > 59) {
                Toast.makeText(this, "Please Enter Valid Duration", Toast.LENGTH_SHORT).show()
                return
            }

            val second = secondsField?.text?.toString()?.toInt() ?: 0
            if (second > 59) {
                Toast.makeText(this, "Please Enter Valid Duration", Toast.LENGTH_SHORT).show()
                return
            }

            saveCallLogUpdate(contacts, false)
            hideKeyBoard(view)
        }
    }

    /**
     * Same checks as validateAndUpdate, with one more: it rejects the save while the date or time
     * label still equals its pick placeholder string or is null.
     */
    private fun validateNewCallInput(view: View) {
        if (numberField?.text.isNullOrEmpty()) {
            Toast.makeText(this, "Please Enter Number", Toast.LENGTH_SHORT).show()
            return
        }

        if (dateText?.text == null || dateText?.text == resources.getString(R.string.edit_calls_pick_date) || timeText?.text == null || timeText?.text == resources.getString(
                R.string.edit_calls_pick_time
            )
        ) {
            Toast.makeText(this, "Please Enter Date & Time.", Toast.LENGTH_SHORT).show()
            return
        }

        if (missedRadio?.isChecked == true || rejectedRadio?.isChecked == true) {
            saveNewCall(true)
            hideKeyBoard(view)
        } else if (hoursField?.text.isNullOrEmpty() || minutesField?.text.isNullOrEmpty() || secondsField?.text.isNullOrEmpty()) {
            Toast.makeText(this, "Please Enter All Fields", Toast.LENGTH_SHORT).show()
        } else {
            val hour = hoursField?.text?.toString()?.toInt() ?: 0
            if (hour > 59) {
                Toast.makeText(this, "Please Enter Valid Duration", Toast.LENGTH_SHORT).show()
                return
            }

            val minute = minutesField?.text?.toString()?.toInt() ?: 0
            if (minute > 59) {
                Toast.makeText(this, "Please Enter Valid Duration", Toast.LENGTH_SHORT).show()
                return
            }

            val second = secondsField?.text?.toString()?.toInt() ?: 0
            if (second > 59) {
                Toast.makeText(this, "Please Enter Valid Duration", Toast.LENGTH_SHORT).show()
                return
            }

            saveNewCall(false)
            hideKeyBoard(view)
        }
    }

    /**
     * Passes straight through to insertCallLogEntry, which also shows the toast and finishes.
     */
    private fun saveNewCall(isMissedOrRejected: Boolean) {
        insertCallLogEntry(isMissedOrRejected)
    }

    /**
     * Passes straight through to updateCallLog with the list and the missed-or-rejected flag.
     */
    private fun saveCallLogUpdate(contacts: ArrayList<RecentCall>, isMissedOrRejected: Boolean) {
        updateCallLog(contacts, isMissedOrRejected)
    }

    /**
     * Appends the passed string to the call log URI as a path segment and writes only NUMBER from
     * the number field into that one row. updateAllContacts passes each entry's id here.
     */
    private fun updateCallLogNumber(number: String) {
        val values = ContentValues()
        values.put(CallLog.Calls.NUMBER, numberField?.text?.toString())

        val uri = CallLog.Calls.CONTENT_URI.buildUpon()
            .appendPath(number)
            .build()
        resolver?.update(uri, values, null, null)
    }

    /**
     * Rereads calendar here, so the stored DATE includes any time picker change made after the
     * date was picked.
     */
    private fun insertCallLogEntry(isMissedOrRejected: Boolean) {
        callTimeMillis = calendar?.timeInMillis

        // Duration is the total of the three fields in seconds; missed or rejected calls use 0. If
        // any field fails to give a number, the total is null.
        val totalDuration: Long? = if (isMissedOrRejected) {
            0
        } else {
            val hour = hoursField?.text?.toString()?.toInt()
            val minute = minutesField?.text?.toString()?.toInt()
            val second = secondsField?.text?.toString()?.toInt()

            if (hour != null && minute != null && second != null) {
                toDurationSeconds(hour, minute, second)
            } else {
                null
            }
        }

        // Checks in a fixed order and falls back to OUTGOING_TYPE when no radio is checked.
        val callType = when {
            outgoingRadio?.isChecked == true -> CallLog.Calls.OUTGOING_TYPE
            incomingRadio?.isChecked == true -> CallLog.Calls.INCOMING_TYPE
            missedRadio?.isChecked == true -> CallLog.Calls.MISSED_TYPE
            rejectedRadio?.isChecked == true -> CallLog.Calls.REJECTED_TYPE
            else -> CallLog.Calls.OUTGOING_TYPE
        }

        val number = numberField?.text?.toString()
        Log.d("TAG", "onCreateCall : >>> $callTimeMillis & $callType & $number")

        val values = ContentValues()
        values.put(CallLog.Calls.NUMBER, number)
        values.put(CallLog.Calls.TYPE, callType)
        // Missed or rejected calls and a zero total both store DURATION 0; otherwise the computed
        // seconds are stored, for example 3723 for 1 h 2 min 3 s.
        if (!isMissedOrRejected && (totalDuration == null || totalDuration != 0L)) {
            values.put(
                CallLog.Calls.DURATION, totalDuration
            )
        } else {
            values.put(CallLog.Calls.DURATION, 0)
        }
        values.put(CallLog.Calls.DATE, callTimeMillis)
        // NEW = 1 marks the entry as not yet acknowledged in the call log.
        values.put(CallLog.Calls.NEW, 1)

        // A null URI or an exception from the insert is only logged, and the toast and finish
        // below run in every case.
        try {
            val uri = resolver?.insert(CallLog.Calls.CONTENT_URI, values)
            if (uri != null) {
                Log.d("TAG", "onCreateCall : >>> Call record inserted: $uri")
            } else {
                Log.e("TAG", "onCreateCall : >>> Failed to insert call record")
            }
        } catch (e: Exception) {
            Log.e("TAG", "onCreateCall : >>> exxception is ${e.message}")
        }

        // Result 1009 and the local REFRESH_LIST broadcast with listRefresh set to true are the
        // same signals the update paths send before finishing.
        Toast.makeText(this, "Added Successfully", Toast.LENGTH_SHORT).show()
        setResult(1009)
        val refreshIntent = Intent("REFRESH_LIST")
        refreshIntent.putExtra("listRefresh", true)
        LocalBroadcastManager.getInstance(this@EditCallsActivity).sendBroadcast(
            refreshIntent
        )
        finish()
    }

    /**
     * Writes number, type, duration and date into the selected entry's row, found by appending its
     * id to the call log URI. The update is run on the caller's thread.
     */
    private fun updateCallLog(contacts: ArrayList<RecentCall>, isMissedOrRejected: Boolean) {
        val totalDuration: Long? = if (isMissedOrRejected) {
            0
        } else {
            val hour = hoursField?.text?.toString()?.toInt()
            val minute = minutesField?.text?.toString()?.toInt()
            val second = secondsField?.text?.toString()?.toInt()

            if (hour != null && minute != null && second != null) {
                toDurationSeconds(hour, minute, second)
            } else {
                null
            }
        }

        val callType = when {
            outgoingRadio?.isChecked == true -> CallLog.Calls.OUTGOING_TYPE
            incomingRadio?.isChecked == true -> CallLog.Calls.INCOMING_TYPE
            missedRadio?.isChecked == true -> CallLog.Calls.MISSED_TYPE
            rejectedRadio?.isChecked == true -> CallLog.Calls.REJECTED_TYPE
            else -> CallLog.Calls.OUTGOING_TYPE
        }

        val values = ContentValues()
        val number = numberField?.text?.toString()

        values.put(CallLog.Calls.NUMBER, number)
        values.put(CallLog.Calls.TYPE, callType)
        // As with the insert, DURATION is 0 for missed or rejected calls and for a zero total.
        if (!isMissedOrRejected && (totalDuration == null || totalDuration != 0L)) {
            values.put(
                CallLog.Calls.DURATION, totalDuration
            )
        } else {
            values.put(CallLog.Calls.DURATION, 0)
        }
        values.put(CallLog.Calls.DATE, callTimeMillis)

        // The row is chosen by editPosition, so the id must belong to the same list
        // loadEditCallData read.
        val uri = CallLog.Calls.CONTENT_URI.buildUpon()
            .appendPath(contacts[editPosition].id.toString())
            .build()
        resolver?.update(uri, values, null, null)

        Toast.makeText(this, "Updated Successfully", Toast.LENGTH_SHORT).show()
        setResult(1009)
        val refreshIntent = Intent("REFRESH_LIST")
        refreshIntent.putExtra("listRefresh", true)
        LocalBroadcastManager.getInstance(this@EditCallsActivity).sendBroadcast(
            refreshIntent
        )
        finish()
    }

    /**
     * Queries the PhoneLookup filter URI with the encoded number. The loop keeps the last row's
     * _ID, so when several contacts match, the last one wins. It returns null for null or empty
     * input, for no match, or when the query returns no cursor.
     */
    private fun getContactIdByPhoneNumber(phoneNumber: String?): String? {
        var contactId: String? = null
        if (phoneNumber != null && phoneNumber.isNotEmpty()) {
            val uri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber)
            )

            val projection = arrayOf(ContactsContract.PhoneLookup._ID)
            val cursor = resolver?.query(uri, projection, null, null, null)

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    contactId =
                        cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID))
                }
                cursor.close()
            }
        }
        Log.d("TAG", "contactIdByPhoneNumber: >>> $contactId")
        return contactId
    }

    /**
     * Only the contact-pick result is acted on: the returned URI is queried for _ID, which is
     * passed to loadContactDetails. A result under saveContactRequestCode is only logged, and a
     * cancelled pick does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("TAG", "calling : >> onactivityresult")
        if (requestCode == contactPickRequestCode && resultCode == RESULT_OK) {
            val selectedContactUri: Uri? = data?.data
            val cursor = selectedContactUri?.let {
                contentResolver.query(it, null, null, null, null)
            }
            cursor?.use { cur ->
                if (cur.moveToFirst()) {
                    val idIndex = cur.getColumnIndex(ContactsContract.Contacts._ID)
                    if (idIndex != -1) {
                        val id = cur.getString(idIndex)
                        Log.d("TAG", "getContactDetails: id = $id")
                        loadContactDetails(id)
                    }
                }
            }
        } else if (requestCode == saveContactRequestCode && resultCode == RESULT_OK) {
            Log.d("TAG", "calling : >> save contact result ")
        }
    }

    /**
     * Reads the display name and number of the contact's phone rows and puts them into the name
     * label and number field. It then changes the add-contact text and icon to the saved-contact
     * state.
     */
    private fun loadContactDetails(contactId: String?) {
        if (contactId == null || contactId.isEmpty()) return

        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )
        val whereClause = "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?"
        val whereArgs = arrayOf(contactId)
        val cursor = resolver?.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            projection,
            whereClause,
            whereArgs,
            null
        )

        // Only the first row is read; for a contact with several numbers, the field gets whichever
        // row the provider returns first.
        cursor?.use { cur ->
            if (cur.moveToFirst()) {
                val nameIndex =
                    cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                val phoneIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                val name = cur.getString(nameIndex)
                val phoneNumber = cur.getString(phoneIndex)
                nameText?.text = name
                phoneNumberField?.setText(phoneNumber)
                addContactText?.text = resources.getString(R.string.edit_calls_saved_contact)
                addContactText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.drawable.l),
                    null, null, null
                )
                Log.d("TAG", "getContactDetails: name = $name phone $phoneNumber")
            }
        }
    }

    /**
     * Handles the answer to requestCallLogPermission. A grant does not resume the save or update,
     * so the user taps the button again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 101) {
            // Request code 101 matches requestCallLogPermission. Only the first result is
            // checked, so the dialog appears when that permission is denied or when the request is
            // cancelled and the array is empty.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDeniedDialog()
            }
        }
    }

    /**
     * Converts to total seconds: 1, 2 and 3 give 3600 + 120 + 3 = 3723. The sum is computed as Int
     * and then widened to Long.
     */
    private fun toDurationSeconds(hour: Int, minute: Int, second: Int): Long =
        ((hour * 3600) + (minute * 60) + second).toLong()
}
