/*
 * Empty class that only carries the data-binding BindingBuildInfo annotation.
 */
package cn.jj;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
