package results

/** A marker for receivers of results. */
interface ResultSink
