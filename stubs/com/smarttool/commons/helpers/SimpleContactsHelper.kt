// Stand-in for the Simple-Mobile-Tools commons library under the package name com.smarttool.commons, which no
// registry serves: the same contacts helper as com.simplemobiletools.commons.
package com.smarttool.commons.helpers

typealias SimpleContactsHelper = com.simplemobiletools.commons.helpers.SimpleContactsHelper
