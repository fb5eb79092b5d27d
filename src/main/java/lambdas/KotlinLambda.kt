package lambdas

/** Kotlin's base class of compiled lambdas (kotlin.jvm.internal.Lambda), taking the arity. */
typealias KotlinLambda = kotlin.jvm.internal.Lambda<Unit>
