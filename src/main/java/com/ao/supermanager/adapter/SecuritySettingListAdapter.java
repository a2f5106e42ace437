/*
 * Declares an empty class with no fields or methods and no supertype but Object.
 */
package com.ao.supermanager.adapter;

public class SecuritySettingListAdapter {
}
