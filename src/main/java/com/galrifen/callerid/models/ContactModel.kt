/*
 * Declares an empty class with no properties or members.
 */
package com.galrifen.callerid.models

class ContactModel
