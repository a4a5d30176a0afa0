// Stand-in for the Simple-Mobile-Tools commons library under the package name com.smarttool.commons, which no
// registry serves: the same contact model as com.simplemobiletools.commons.
package com.smarttool.commons.models

typealias SimpleContact = com.simplemobiletools.commons.models.SimpleContact
