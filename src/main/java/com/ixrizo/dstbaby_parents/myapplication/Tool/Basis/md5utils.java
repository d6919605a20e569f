/*
 * Turns a string into its MD5 digest as 32 lowercase hex characters, or an empty string if the
 * platform has no MD5 algorithm.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Basis;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class md5utils {

    public static String md5(String str) {
        String newstr = "";
        try {

            MessageDigest digest = MessageDigest.getInstance("md5");

            //1.通过md5计算摘要
            byte[] bs = digest.digest(str.getBytes());

            StringBuffer sb = new StringBuffer();

            for (byte b : bs) {
                //&运算
                int n = b & 0xff;

                // The 0xff mask above turns a negative byte such as -1 into 255, giving ff rather
                // than ffffffff.
                String s = Integer.toHexString(n);

                // A one-digit result is zero-padded, so byte 10 becomes 0a and every byte yields
                // two characters.
                if (s.length() == 1) {
                    sb.append("0" + s);
                } else {
                    sb.append(s);
                }
            }

            newstr = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return newstr;

    }

}
