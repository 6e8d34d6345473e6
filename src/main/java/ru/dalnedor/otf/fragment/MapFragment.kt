package ru.dalnedor.otf.fragment

/**
 * Log tag for map debugging output.
 */
private const val TAG = "MapFragmentDebug"
