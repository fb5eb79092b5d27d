package gate

/**
 * Being a data class, two instances with equal name and value are equal.
 */
data class GateKeeper(val name:String,val value:Boolean)
