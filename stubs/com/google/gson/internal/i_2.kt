// Stands in for Gson's ObjectConstructor under the shrunk name i_2: e() builds a new instance.
package com.google.gson.internal

interface i_2 {
    fun e(): Any
}
