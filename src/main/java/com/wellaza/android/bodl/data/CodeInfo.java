package com.wellaza.android.bodl.data;

/**
 * 短信验证码信息 (the auth/sendSMS reply). WriteCodeActivity declares a field of this type but reads
 * the reply's code, id and has from the task's Bundle, so the class carries no members.
 */
public class CodeInfo {
}
