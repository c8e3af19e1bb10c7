// Stand-in for the Kotlin extension of Firebase Analytics (com.google.firebase.analytics.ktx), an
// analytics service that is not rebuilt: it hands on to the FirebaseAnalytics stand-in.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance()
