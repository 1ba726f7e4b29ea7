package com.caldavio.foot.base

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt 入口; App extends it.
 */
@HiltAndroidApp
open class BaseApplication : Application()
