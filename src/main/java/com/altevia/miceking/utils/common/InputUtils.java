/*
 * Input checks for mobile and card numbers, plus an EditText filter that strips whitespace as it
 * is typed.
 */
package com.altevia.miceking.utils.common;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * 输入校验工具类。
 */
public class InputUtils
{
    /**
     * 是否为11位手机号码（1开头）。
     */
    public static boolean isMobileNumber(String mobile)
    {
        // matches needs the whole string to fit, so "13800138000" passes, while a 12-digit string
        // or one with a leading +86 fails.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * 是否为至少4位的数字串（可含空格），如银行卡号。
     */
    public static boolean isCardNumber(String value)
    {
        // Only spaces are removed first, so "6222 0200" counts as 8 digits; tabs or dashes still
        // fail, and so do fewer than 4 digits.
        return value != null && value.replace(" ", "").matches("\\d{4,}");
    }

    /**
     * 禁止输入空白字符。
     */
    public static void restrictInput(EditText editText)
    {
        // When the stripped source is as long as the inserted range, nothing was removed and
        // returning null keeps the input as typed; otherwise the range is returned without
        // whitespace. setFilters replaces any filters already on the view.
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) ->
                source.toString().replaceAll("\\s", "").length() == end - start ? null
                        : source.subSequence(start, end).toString().replaceAll("\\s", "")});
    }
}
