// Stands in for Play Billing's ProductDetails under its shrunk name: [h] the subscription offers,
// [a] the one-time offer. Offers hold pricing phases: formatted price, micros, ISO period.
package billing

class i_2(
    @JvmField val productId: String,
    @JvmField val productType: String,
    @JvmField val h: List<d_2>? = null,
    private val oneTimeOffer: a_2? = null,
) {
    /** One-time purchase offer. */
    fun a(): a_2? = oneTimeOffer

    class a_2(@JvmField val a: String?, @JvmField val b: Long)

    /** One pricing phase: [a] formatted price, [b] price in micros, [c] billing period ("P1M"). */
    class b_2(@JvmField val a: String, @JvmField val b: Long, @JvmField val c: String)

    /** The pricing phases of an offer. */
    class c_2(@JvmField val a: List<b_2>)

    /** A subscription offer: [a] offer token, [b] pricing phases. */
    class d_2(@JvmField val a: String, @JvmField val b: c_2)
}
