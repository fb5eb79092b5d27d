package solmetor

import constraintcontrollers.ConstraintController

/** What SolmeTorTracker reports to: the constraint listener, under the name the tracker gives it. */
typealias IAPManager = ConstraintController.ConstraintListener
