/*
 * Declares an empty public class with no fields or methods.
 */
package com.zendenia.africa.bean;

public class Quyery {
	
}
