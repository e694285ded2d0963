package com.avos.avoscloud;

/**
 * Stand-in for the cloud SDK's string helper that ArchiveRequestTask calls.
 */
public class AVUtils {
  public static boolean isBlankString(String str) {
    return str == null || str.trim().length() == 0;
  }
}
