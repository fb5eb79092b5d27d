package common

/** A unique marker object. */
class Sentinel
