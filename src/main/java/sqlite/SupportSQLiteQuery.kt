package sqlite

/** A query with its SQL text and bind arguments (androidx.sqlite's SupportSQLiteQuery shape). */
interface SupportSQLiteQuery {
    fun getSql(): String

    fun getArgCount(): Int
}
