// Stands in for a shrunk library type (a transport context, not served) that callbacks.u_2 takes.
package x6

class s_2
