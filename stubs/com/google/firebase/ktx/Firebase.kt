// Stands in for the Firebase KTX entry object that the analytics extension hangs on.
package com.google.firebase.ktx

object Firebase
