// Stands in for a Firebase Analytics measurement flag provider (shrunk y8_2, not served); it is
// only constructed.
package com.google.android.gms.internal.measurement

class y8_2
