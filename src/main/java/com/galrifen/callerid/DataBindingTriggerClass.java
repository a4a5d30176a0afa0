/*
 * Empty class whose only content is the BindingBuildInfo annotation.
 */
package com.galrifen.callerid;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
