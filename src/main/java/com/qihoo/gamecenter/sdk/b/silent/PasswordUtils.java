package com.qihoo.gamecenter.sdk.b.silent;

import java.security.SecureRandom;
import java.util.Random;

import com.qihoo.gamecenter.sdk.common.utils.LogUtils;

public class PasswordUtils
{
  /**
   * Returns a 20-character password accepted by isValidPassword, or null. Up to 11 candidates (the
   * first plus 10 retries) are checked, so callers must handle null.
   */
  public static String generateValidPassword()
  {
    String password = generatePassword();
    int i = 0;
    // retry until isValidPassword accepts the password, giving up after 10 attempts
    while ((i <= 10) && (!isValidPassword(password)))
    {
      if (i == 10)
      {
        password = null;
        break;
      }
      password = generatePassword();
      i++;
      LogUtils.log("RegisterSilentUtils", "getValidPwd()--> password");
      LogUtils.log("RegisterSilentUtils", "getValidPwd()--> count: " + i);
    }
    return password;
  }

  /**
   * Each character is drawn from 36 lowercase letters and digits; a length of 0 or less gives an
   * empty string.
   */
  public static String randomString(int paramInt)
  {
    Random localRandom = new SecureRandom();
    StringBuffer localStringBuffer = new StringBuffer();
    for (int i = 0; i < paramInt; i++)
    {
      String str = "abcdefghijklmnopqrstuvwxyz0123456789";
      localStringBuffer.append(str.charAt(localRandom.nextInt(str.length())));
    }
    return localStringBuffer.toString();
  }

  /**
   * Valid when the password holds at least one letter and one digit.
   */
  private static boolean isValidPassword(String paramString)
  {
    return paramString.matches(".*[a-zA-Z].*") && paramString.matches(".*[0-9].*");
  }

  private static String generatePassword()
  {
    // 20 characters from 36 symbols give 36^20 possible passwords.
    String password = randomString(20);
    LogUtils.log("RegisterSilentUtils", "getPassword()-->");
    return password;
  }
}
