/*
 * Serializable holder for one promoted app's settings, filled from remote JSON and passed whole to
 * the promotion screen as an Intent extra.
 */
package com.ixbevia.zumba;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private static final long serialVersionUID = 12457655662L;
    public String digg;
    public long diggTime;
    public String gamePackage;
    public String gamePictureUrl;
    public String updateUrl;
    public String updateDesc;
    public boolean isForce;
}
