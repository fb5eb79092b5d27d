package app.tasks

// Room's query-callback wrappers, which the runnables here only name in branches that
// throw: a database, a compiled statement, a program and the interceptor itself.

class QueryInterceptorDatabase

class QueryInterceptorStatement

class QueryInterceptorProgram

class QueryInterceptor
