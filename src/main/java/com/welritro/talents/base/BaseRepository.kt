/*
 * Declares an empty base repository class with no members or behaviour.
 */
package com.welritro.talents.base

class BaseRepository {}
