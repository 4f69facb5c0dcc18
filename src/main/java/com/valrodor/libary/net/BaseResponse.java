/*
 * Typed response envelope; isSuccess holds only for status 200.
 */
package com.valrodor.libary.net;

public class BaseResponse<T> {

    public int status;
    public String message;
    public T data;


    public  boolean isSuccess(){
        return status == 200 ;
    }

}
