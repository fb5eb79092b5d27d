// Stands in for a Firebase Analytics measurement flag provider (shrunk z8_2, not served); it is
// only constructed.
package com.google.android.gms.internal.measurement

class z8_2
