package com.x7.runtimepermissions;

/**
 * Enum to encapsulate possible permission states.
 */
enum Permissions {
    GRANTED,
    DENIED,
    /**
     * NOT_FOUND is a third state, kept separate from DENIED.
     */
    NOT_FOUND
}
