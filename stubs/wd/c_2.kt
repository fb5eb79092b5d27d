// Stands in for Firebase Remote Config's ConfigContainer under its shrunk name wd.c_2.
package wd

typealias c_2 = configcache.ConfigValues
