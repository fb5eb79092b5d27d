package me

/** okdownload's EndCause under its shrunk name. */
typealias a_2 = com.liulishuo.okdownload.core.cause.EndCause

/** okdownload's ResumeFailedCause under its shrunk name. */
typealias b_2 = com.liulishuo.okdownload.core.cause.ResumeFailedCause
