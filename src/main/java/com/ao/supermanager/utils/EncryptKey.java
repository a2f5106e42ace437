/*
 * Declares an empty class with no fields, methods or state.
 */
package com.ao.supermanager.utils;

public class EncryptKey {
}
