package com.application.tutorial.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the tutorial pages and of the ad step between them: an AppCompat screen (the pages use its
 * layout inflater, window and back dispatcher).
 */
abstract class BaseActivityTutorial : AppCompatActivity()
