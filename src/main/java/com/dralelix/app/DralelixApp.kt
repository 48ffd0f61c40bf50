package com.dralelix.app

import android.app.Application
import com.dralelix.app.core.AppContainer

/** Builds the one [AppContainer] of the process. */
class DralelixApp : Application() {
    val container by lazy { AppContainer(this) }
}
