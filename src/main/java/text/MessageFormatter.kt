package text

/** Fills each "%s" of [template] with the next argument, as Guava's lenient format does. */
object MessageFormatter {
    @JvmStatic
    fun format(template: String, vararg args: Any?): String {
        val sb = StringBuilder(template.length + 16 * args.size)
        var start = 0
        var i = 0
        while (i < args.size) {
            val at = template.indexOf("%s", start)
            if (at == -1) break
            sb.append(template, start, at).append(args[i++].toString())
            start = at + 2
        }
        sb.append(template, start, template.length)
        if (i < args.size) {
            sb.append(" [").append(args.drop(i).joinToString(", ")).append(']')
        }
        return sb.toString()
    }
}
