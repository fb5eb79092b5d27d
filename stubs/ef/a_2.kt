// Stands in for Play Billing's QueryPurchasesParams.Builder (shrunk ef.a_2): [a] the product type.
package ef

class a_2 {
    @JvmField
    var a: String? = null
}
