package com.zendenia.africa.exception;

/**
 * Checked exception declared by the WebServiceSDV request helpers and caught by their callers.
 */
public class CustomException extends Exception {

}
