/*
 * Declares an empty public class with no fields or methods.
 */
package com.soltara.bandera;

public class Config {}
