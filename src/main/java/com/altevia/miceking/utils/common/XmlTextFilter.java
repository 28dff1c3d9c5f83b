package com.altevia.miceking.utils.common;

/** Filters out invalid XML characters from a character string.
 */
public class XmlTextFilter
{
    /**
     * Checks if the string contains one or more illegal character.
     *
     * @param s the string
     * @return true if the string contains one or more illegal character.
     */
    public static boolean containsInvalidXmlChar(String s)
    {
        boolean containsInvalidChar = false;

        final int len = s.length();
        for (int i = 0; i < len; i++)
        {
            if (isInvalidXmlChar(s.charAt(i)))
            {
                containsInvalidChar = true;
                break;
            }
        }

        return containsInvalidChar;
    }


    private static boolean isInvalidXmlChar(char ch)
    {
        return (ch != 0x9 &&
                ch != 0xA &&
                ch != 0xD &&
                !(ch >= 0x20 && ch <= 0xD7FF) &&
                !(ch >= 0xE000 && ch <= 0xFFFD) &&
                !(ch >= 0x10000 && ch <= 0x10FFFF)
        );
    }


    /**
     * Removes all invalid XML characters in the string.
     * Note: 0xFFFD is the Unicode replacement character used to replace invalid UTF-8 characters.
     *
     * @param s the input string
     * @return string with all illegal characters removed.
     */
    public static String removeInvalidXmlChars(String s)
    {
        String ret = s + "";

        if (containsInvalidXmlChar(ret))
        {
            final int len = ret.length();
            StringBuilder sb = null;
            char currentChar = 0;
            boolean invalidChar = false;

            for (int i = 0; i < len; i++)
            {
                currentChar = ret.charAt(i);
                invalidChar = isInvalidXmlChar(currentChar);

                if (!invalidChar)
                {
                    if (sb == null)
                    {
                        sb = new StringBuilder(ret.length());
                    }

                    sb.append(currentChar);
                }
            }

            if (sb == null)
            {
                ret = "";
            }
            else
            {
                if (sb.length() == len)
                {
                    ret = s;
                }
                else
                {
                    ret = sb.toString().trim();
                }
            }
        }

        return ret;
    }
}
