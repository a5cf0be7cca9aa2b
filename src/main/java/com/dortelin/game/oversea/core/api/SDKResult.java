/*
 * Result handed to SDK callbacks: a numeric code from SDKStatusCode plus data and message strings.
 * The constructor stores a null data or msg as the text "null", so it never leaves either field
 * null.
 */
package com.dortelin.game.oversea.core.api;

public class SDKResult {
    public int code;
    public String data;
    public String msg;
     public SDKResult(int code,String data,String msg){
         if (data == null){
             this.data = "null";
         }else {
             this.data = data;
         }

         if (msg == null){
             this.msg = "null";
         }else {
             this.msg = msg;
         }

         this.code = code;
     }

    @Override
    public String toString() {
        return "code="+code+" | data="+data+" | msg="+msg;
    }
}
