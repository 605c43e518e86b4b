package com.mideno.appbasicframework.beans;

/**
 * The order of a pay call; no field of it is read yet.
 */
public class CallPayRequest {
}
