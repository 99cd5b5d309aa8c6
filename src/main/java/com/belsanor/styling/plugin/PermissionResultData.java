/*
 * Holds one permission outcome: the request code, "YES", "NO" or "NEVER", and the denied
 * permission name, which is empty for "YES".
 */
package com.belsanor.styling.plugin;

public class PermissionResultData
{
    public int requestCode;                    // 요청 코드
    public String res;                         // 요청 결과
    public String permissionName;              // 퍼미션 이름

    public PermissionResultData(int rCode, String result, String perName)
    {
        requestCode = rCode;
        res = result;
        permissionName = perName;
    }
}
