/*
 * Package-private empty interface, visible only inside this package, with no members.
 */
package com.app.dashboardnew.interfaces;

interface CustomListener {
}
