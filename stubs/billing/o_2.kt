// Stands in for Play Billing's QueryProductDetailsParams (shrunk o_2) with its builder and the
// Product entry (b_2: [b_2.a] product id, [b_2.b] product type).
package billing

class o_2(builder: a_2) {
    @JvmField
    val a: List<b_2> = ArrayList(builder.list)

    class a_2 {
        internal val list = ArrayList<b_2>()

        fun a(products: List<b_2>): a_2 {
            list.clear()
            list.addAll(products)
            return this
        }
    }

    class b_2(@JvmField val a: String, @JvmField val b: String) {
        class a_2 {
            @JvmField var a: String? = null
            @JvmField var b: String? = null

            fun a(): b_2 = b_2(a ?: "", b ?: "")
        }
    }
}
