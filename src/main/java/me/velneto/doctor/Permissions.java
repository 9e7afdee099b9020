/*
 * Holds the app's custom push-message permission name as a constant.
 */
package me.velneto.doctor;

public final class Permissions {
  public static final class JpushPermissions {
    public static final String JPUSH_MESSAGE = "me.velneto.doctor.permission.JPUSH_MESSAGE";
  }

}
