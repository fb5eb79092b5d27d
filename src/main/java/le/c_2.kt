package le

/** okdownload's BreakpointInfo under its shrunk name. */
typealias c_2 = com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
