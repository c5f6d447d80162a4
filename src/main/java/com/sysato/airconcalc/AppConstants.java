package com.sysato.airconcalc;

/**
 * Implemented by the app's activities. None of them reads a member of it yet.
 */
public interface AppConstants {
}
