/*
 * Constants that identify the bridge: a user-agent suffix, a name and a version.
 */
package com.talroza.teacher.hybird;

public class WindVaneConfig {
    
    public static final String UA_SUFFIX = " WindVane/1.0.0 BKZANDROID";
    
    public static final String NAME = "BKZANDROID";
    
    public static final String VERSION = "1.0.0";
    
}
