/*
 * One library file and the MD5s checkso expects before and after patching.
 */
package com.jj.mps.utils;

public class JJMpsPatchObj {
	public String fileName;
    public String oldMd5;
    public String newMd5;
}
