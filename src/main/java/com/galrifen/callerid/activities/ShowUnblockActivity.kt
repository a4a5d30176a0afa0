package com.galrifen.callerid.activities

import android.app.Activity
import android.view.View
import com.galrifen.callerid.R

/**
 * Asks before a number leaves the block list: BlockFragment opens it for result 199 and unblocks
 * the selected number on RESULT_OK.
 */
class ShowUnblockActivity : BaseActivity() {
    /**
     * The layout is set here, so initViews finds its buttons only when this runs before it.
     */
    override fun setupListeners() {
        setContentView(R.layout.activity_show_unblock)
    }

    override fun initViews() {
        findViewById<View>(R.id.btn_unblock).setOnClickListener {
            // Leaving by Back also returns RESULT_CANCELED, the Activity default, so only this
            // button unblocks the number.
            setResult(Activity.RESULT_OK)
            finish()
        }
        findViewById<View>(R.id.btn_cancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }
}
